package app.invalidation

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.net.Uri
import android.view.ViewGroup
import androidx.activity.n_2
import androidx.lifecycle.P_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.n0
import app.market.ActivityHolder
import app.market.AppContext
import app.market.ForegroundListeners
import app.market.MarketInfo
import app.market.ProcessWatcher
import app.market.StartupTasks
import app.market.toHttps
import app.patcher.DownloadTarget
import app.patcher.ListData
import com.google.crypto.tink.internal.O_2
import common.IndexedHolder
import config.ServerConfig
import controller.StateController
import copypanel.CopyPanelFragment
import copyview.CopyFragment
import enqueue.EnqueueChecks
import enqueue.EnqueueHelper
import events.EventFlow
import handler.IndexedCallback
import java.io.File
import java.util.concurrent.Callable
import kidslock.KidsLockPrompt
import kotlinx.coroutines.launch
import kr.co.sysavan.SSGamePatcher
import kr.co.sysavan.cocos2dx.common.CameraProxy
import kr.co.sysavan.cocos2dx.common.MembershipProxy
import kr.co.sysavan.pinkfongid.PIDQRLoginActivity
import kr.co.sysavan.pinkfongid.PIDQRSubscriptionActivity
import membershippage.PageCloseHandler
import moreapps.MoreAppsKeyListener
import moreapps.MoreAppsView
import moreappstask.MoreAppsTasks
import ownership.OwnerObserver
import ownership.TrackedOwner
import sqlite.FrameworkHelper
import sqlite.OpenHelper
import ui.AppDialog
import work.ChainedWork
import work.SchedulerDispatch

/**
 * Runs one action chosen by type; target must have the type that branch casts to, or a
 * ClassCastException is thrown.
 */
class ActionDispatcher(
    val type: Int,
    val target: Any,
) : () -> Any? {
    override fun invoke(): Any? = when (type) {
        0 -> (target as Callable<*>).call()
        1 -> (target as Runnable).run()
        2 -> (target as O_2).e(":memory:")
        3 -> {
            val owner = target as TrackedOwner
            owner.lifecycle.a(OwnerObserver(0, owner))
            Unit
        }
        4 -> (target as CopyFragment).requireContext().getSystemService("clipboard") as ClipboardManager
        5 -> (target as CopyPanelFragment).requireContext().getSystemService("clipboard") as ClipboardManager
        6 -> (target as FrameworkHelper).run {
            // The no-backup directory is used only for a named database; otherwise the name is
            // passed on unchanged.
            val helper = if (name != null && useNoBackupDirectory) {
                OpenHelper(
                    context,
                    File(context.noBackupFilesDir, name).absolutePath,
                    IndexedHolder(9),
                    callback,
                    allowDataLossOnRecovery,
                )
            } else {
                OpenHelper(context, name, IndexedHolder(9), callback, allowDataLossOnRecovery)
            }
            helper.setWriteAheadLoggingEnabled(writeAheadLoggingEnabled)
            helper
        }
        7 -> {
            val app = target as Application
            AppContext.initialize(app)
            StartupTasks.queue.add(ActionCallback(17))
            val activityLock = ActivityHolder.lock
            // Each initialized flag, checked under its lock, keeps registration to once per
            // process, even across threads.
            synchronized(activityLock) {
                if (!activityLock.initialized) {
                    activityLock.initialized = true
                    app.registerActivityLifecycleCallbacks(ActivityHolder.callbacks)
                }
            }
            val processLock = ProcessWatcher.lock
            synchronized(processLock) {
                if (!processLock.initialized) {
                    processLock.initialized = true
                    val processOwner = P_2.i_2
                    c0_2.e(processOwner).launch { ProcessWatcher.watch(processOwner) }
                    ForegroundListeners.listeners.add(ActionListener(13))
                }
            }
            Unit
        }
        8 -> (target as AppDialog).show()
        9 -> {
            (target as n_2).reportFullyDrawn()
            // Returns null rather than Unit.
            null
        }
        10 -> c0_2.f(target as n0)
        11 -> (target as DownloadTarget).url.toHttps()
        12 -> {
            StateController.update(target as StateController)
            Unit
        }
        13 -> {
            // Any of the chain's own ids among its prerequisites aborts with IllegalStateException
            // before the database is touched.
            val chain = target as ChainedWork
            // A chain whose own ids appear among its prerequisites has a cycle.
            val ids = HashSet<String>()
            ids.addAll(chain.ids)
            val prerequisites = ChainedWork.prerequisitesOf(chain)
            var hasCycles = false
            for (id in ids) {
                if (prerequisites.contains(id)) {
                    hasCycles = true
                    break
                }
            }
            if (!hasCycles) {
                ids.removeAll(chain.ids)
            }
            if (hasCycles) {
                throw IllegalStateException("WorkContinuation has cycles ($chain)")
            }
            val runtime = chain.runtime
            val database = runtime.database
            val configuration = runtime.configuration
            // The check and the insert share one transaction; if either throws, endTransaction
            // runs without setTransactionSuccessful, so nothing commits.
            database.beginTransaction()
            val needsScheduling = try {
                EnqueueChecks.check(database, configuration, chain)
                val added = EnqueueHelper.addToDatabase(chain)
                database.setTransactionSuccessful()
                added
            } finally {
                database.endTransaction()
            }
            // Scheduling runs after the commit, and only when addToDatabase reported true.
            if (needsScheduling) {
                SchedulerDispatch.schedule(configuration, runtime.database, runtime.schedulers)
            }
            Unit
        }
        14 -> {
            (target as () -> Any?).invoke()
            Unit
        }
        15 -> SSGamePatcher.onCheckToBeUpdatedFile((target as ListData).jsonData.toString())
        16 -> CameraProxy.registerPhotoAlbumAction(target as String)
        17 -> {
            // Throws NullPointerException if no launcher has been set.
            val launcher = MembershipProxy.membershipPageLauncher.get()!!
            val activity = target as Activity
            val baseUrl = if (ServerConfig.isTest()) "https://moreapps-test.catalog.example/"
            else "https://moreapps.catalog.example/"
            val kidsLockPrompt = KidsLockPrompt(activity)
            val closeHandler = PageCloseHandler(launcher)
            val moreAppsView = MoreAppsView(activity)
            // utm_source is the package name without the store prefix and suffix.
            var packageName = AppContext.application().packageName!!
            if (packageName.startsWith("kr.co.sysavan.")) {
                packageName = packageName.substring(17)
            }
            if (packageName.endsWith("_android_googlemarket")) {
                packageName = packageName.substring(0, packageName.length - 21)
            }
            var source = "app_" + packageName
            val medium = "app_" + MarketInfo.current().id
            val builder = Uri.parse(baseUrl).buildUpon()
            if (source.isBlank()) {
                var fallbackName = AppContext.application().packageName!!
                if (fallbackName.startsWith("kr.co.sysavan.")) {
                    fallbackName = fallbackName.substring(17)
                }
                if (fallbackName.endsWith("_android_googlemarket")) {
                    fallbackName = fallbackName.substring(0, fallbackName.length - 21)
                }
                source = "app_" + fallbackName
            }
            builder.appendQueryParameter("utm_source", source)
            if (medium.length > 0) {
                builder.appendQueryParameter("utm_medium", medium)
            }
            moreAppsView.setStartUrl(builder.build().toString())
            // The view must hold focus for its key listener to receive key events.
            moreAppsView.isFocusableInTouchMode = true
            moreAppsView.isFocusable = true
            moreAppsView.requestFocus()
            moreAppsView.setShowKidsLockDelegate(kidsLockPrompt)
            moreAppsView.setOnKeyListener(MoreAppsKeyListener(moreAppsView))
            moreAppsView.setOnCloseMoreAppsHandler(IndexedCallback(3, closeHandler))
            // Added over the activity's existing content root.
            activity.findViewById<ViewGroup>(android.R.id.content).addView(moreAppsView)
            MembershipProxy.mainScope.launch { MoreAppsTasks.afterShown() }
            Unit
        }
        18 -> {
            ((target as PIDQRLoginActivity).holder.closeEvents as EventFlow).post(Unit)
            Unit
        }
        else -> {
            ((target as PIDQRSubscriptionActivity).holder.closeEvents as EventFlow).post(Unit)
            Unit
        }
    }
}
