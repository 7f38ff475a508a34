/*
 * Runs a version check on the default dispatcher for the current activity, with the confirm and
 * cancel handlers set to the two PatchListParser singletons. It then queues LazyInitializer(10) on
 * the shared GL queue.
 */
package app.startup

import app.download.ActivityState
import app.download.PatchManager
import app.download.VersionCheckTask
import app.push.LazyInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.SSGamePatcher
import kr.co.sysavan.ssgamelib.SharedGLQueue
import org.cocos2dx.lib.Cocos2dxActivity

class PatcherStarter{
    suspend fun run() {
        val activity = Cocos2dxActivity.getActivity() ?: return
        val ds = ActivityState()
        ds.activity = activity
        ds.required = true
        ds.onConfirm = PatchListParser.obj
        ds.onCancel = PatchListParser.secondary
        // This overrides the earlier true, so required ends as the negation of
        // startableWithoutVersionInfo.
        ds.required =
            !SSGamePatcher.startableWithoutVersionInfo

        withContext(Dispatchers.Default) {
            VersionCheckTask(ds).run()
        }

        // Queued only after the version check returns, and never reached when no activity exists.
        SharedGLQueue.enqueue(LazyInitializer(10))
    }
}
