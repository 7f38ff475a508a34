package kr.co.sysavan.sscore

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import app.market.AppConfig

public class SSCore {

    class AndroidXStartUpInitializer : Initializer<AppConfig> {

        override fun dependencies(): List<Class<out Initializer<*>>> {
            return emptyList()
        }

        override fun create(context: Context): AppConfig {
            AppConfig.logger.verbose("AndroidXStartUpInitializer:create()")
            AppConfig.init(application = context.applicationContext as Application)
            return AppConfig
        }
    }

}
