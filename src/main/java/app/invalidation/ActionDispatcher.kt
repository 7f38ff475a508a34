package app.invalidation

import android.app.Application
import android.content.ClipboardManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.market.ActivityHolder
import app.market.AppContext
import app.market.LaunchStatistics
import app.market.toHttps
import app.patcher.DownloadTarget
import app.patcher.ListData
import app.push.LazyInitializer
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kr.co.sysavan.SSGamePatcher
import kr.co.sysavan.pinkfongid.PIDQRLoginActivity
import kr.co.sysavan.pinkfongid.PIDQRSubscriptionActivity

/**
 * Runs one action chosen by type; target must have the type that branch casts to, or a
 * ClassCastException is thrown.
 */
class ActionDispatcher(
    val type: Int,
    val target: Any,
) : () -> Any? {
    override fun invoke(): Any? = when (type) {
        // ItemListFragment (4) and PtvPurchaseFragment (5) read the clipboard service.
        4, 5 -> (target as Fragment).requireContext().getSystemService("clipboard") as ClipboardManager
        7 -> {
            val app = target as Application
            AppContext.initialize(app)
            // Each flag, checked under the lock, keeps registration to once per process, even
            // across threads.
            synchronized(RegisteredOnce) {
                if (!RegisteredOnce.activityCallbacks) {
                    RegisteredOnce.activityCallbacks = true
                    app.registerActivityLifecycleCallbacks(ActivityHolder.callbacks)
                }
                if (!RegisteredOnce.processWatcher) {
                    RegisteredOnce.processWatcher = true
                    // Launch statistics run while the process is in the foreground.
                    val processOwner = ProcessLifecycleOwner.get()
                    processOwner.lifecycleScope.launch {
                        processOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { LaunchStatistics.repeatOnForeground() }
                    }
                    // So do the network-state monitor and the web log's auto logs.
                    LazyProvider(17).invoke()
                    LazyInitializer(7).invoke()
                }
            }
            Unit
        }
        11 -> (target as DownloadTarget).url.toHttps()
        15 -> SSGamePatcher.onCheckToBeUpdatedFile((target as ListData).jsonData.toString())
        18 -> {
            @Suppress("UNCHECKED_CAST")
            ((target as PIDQRLoginActivity).holder.closeEvents as MutableSharedFlow<Unit>).tryEmit(Unit)
            Unit
        }
        19 -> {
            @Suppress("UNCHECKED_CAST")
            ((target as PIDQRSubscriptionActivity).holder.closeEvents as MutableSharedFlow<Unit>).tryEmit(Unit)
            Unit
        }
        // The other types were merged library bodies (SQLite, WorkManager, views) that nothing
        // constructs, and the more-apps overlay (17) that only ShowActivityDialog, outside the
        // build, asked for.
        else -> throw IllegalArgumentException("Unknown action type $type")
    }
}

/** Registration flags for type 7. */
private object RegisteredOnce {
    var activityCallbacks = false
    var processWatcher = false
}

