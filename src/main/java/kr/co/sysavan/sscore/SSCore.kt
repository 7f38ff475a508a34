package kr.co.sysavan.sscore

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import app.market.AppConfig
import app.market.Logger

public class SSCore {

    class AndroidXStartUpInitializer : Initializer<AppConfig> {

        override fun dependencies(): List<Class<out Initializer<*>>> {
            return emptyList()
        }

        override fun create(context: Context): AppConfig {
            (AppConfig.lazyHolder.value as Logger).verbose("AndroidXStartUpInitializer:create()")
            AppConfig.init(context.applicationContext as Application)
            return AppConfig.INSTANCE
        }
    }

}
