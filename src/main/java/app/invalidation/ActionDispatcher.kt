package app.invalidation

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.market.ActivityHolder
import app.market.AppContext
import app.coroutines2.MoreAppsCoroutine
import app.market.LaunchStatistics
import app.market.MarketLauncher
import app.market.toHttps
import app.patcher.DownloadTarget
import app.patcher.ListData
import app.push.LazyInitializer
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kidslock.KidsLockPrompt
import kr.co.sysavan.SSGamePatcher
import kr.co.sysavan.cocos2dx.common.MembershipProxy
import kr.co.sysavan.pinkfongid.PIDQRLoginActivity
import kr.co.sysavan.pinkfongid.PIDQRSubscriptionActivity
import membershippage.PageCloseHandler
import torveno.web.BackKeyListener
import torveno.web.BrowserView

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
        // The more-apps page over the activity (target), after the grown-ups quiz that
        // ShowActivityDialog shows: the catalog with utm parameters, the kids lock before an
        // action that leaves the app, back and close handlers. The test catalog host
        // (moreapps-test.catalog.example) was chosen by a server setting that is not in the tree.
        17 -> {
            // Throws NullPointerException if no launcher has been set.
            val launcher = MembershipProxy.membershipPageLauncher.get()!!
            val activity = target as Activity
            val baseUrl = "https://moreapps.catalog.example/"
            val kidsLockPrompt = KidsLockPrompt(activity)
            val closeHandler = PageCloseHandler(launcher)
            val moreAppsView = BrowserView(activity)
            // utm_source is the package name without the "kr.co.sysavan." prefix and the store
            // suffix.
            var packageName = AppContext.application().packageName!!
            if (packageName.startsWith("kr.co.sysavan.")) {
                packageName = packageName.substring(14)
            }
            if (packageName.endsWith("_android_googlemarket")) {
                packageName = packageName.substring(0, packageName.length - 21)
            }
            val source = "app_" + packageName
            val medium = "app_" + MarketLauncher.currentMarket().marketId
            val builder = Uri.parse(baseUrl).buildUpon()
            builder.appendQueryParameter("utm_source", source)
            builder.appendQueryParameter("utm_medium", medium)
            moreAppsView.setStartUrl(builder.build().toString())
            // The view must hold focus for its key listener to receive key events.
            moreAppsView.isFocusableInTouchMode = true
            moreAppsView.isFocusable = true
            moreAppsView.requestFocus()
            moreAppsView.setShowKidsLockDelegate(kidsLockPrompt)
            moreAppsView.setOnKeyListener(BackKeyListener(moreAppsView))
            moreAppsView.setOnCloseMoreAppsHandler(closeHandler)
            // Added over the activity's existing content root.
            activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(moreAppsView)
            MembershipProxy.mainScope.launch { MoreAppsCoroutine() }
            Unit
        }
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
        // constructs.
        else -> throw IllegalArgumentException("Unknown action type $type")
    }
}

/** Registration flags for type 7. */
private object RegisteredOnce {
    var activityCallbacks = false
    var processWatcher = false
}

