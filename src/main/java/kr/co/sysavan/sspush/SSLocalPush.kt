package kr.co.sysavan.sspush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.market.AppContext
import app.market.Logger
import app.push.handleLocalPush
import kotlinx.coroutines.launch

/**
 * The alarm receiver of local pushes (SSGameLocalPush sets the alarms): the pending broadcast is
 * kept open while app.push's handleLocalPush shows the push and finishes it.
 */
class SSLocalPush : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val pendingResult = goAsync()
        AppContext.scope.launch { handleLocalPush(intent, pendingResult) }
    }

    companion object {
        @JvmField
        val loggerLazy: Lazy<Logger> = lazy { Logger("SSLocalPush") }

        @JvmStatic
        val logger: Logger get() = loggerLazy.value

        /** The scheduled pushes, as JSON under their request codes. */
        @JvmStatic
        val pref: SharedPreferences
            get() = AppContext.application.getSharedPreferences("kr.co.sysavan.sspush.localpush", Context.MODE_PRIVATE)
    }
}
