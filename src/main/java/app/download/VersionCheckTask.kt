/*
 * Starts the patch check. It picks the version URL based on the test-mode setting, builds a
 * callback that queues downloads from the fetched list data, and runs the patch process. The
 * cleanup task always runs afterwards, even when the coroutine is cancelled.
 */
package app.download

import app.market.AppConfig
import app.market.AppContext
import app.market.ShowTestModeToastAction
import app.settings.PatchSettings
import app.state.StateCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VersionCheckTask(
    private val patchState: ActivityState
) {
    suspend fun run() {
        PatchManager.log().debug("startPatch")
        val appPatch = PatchSettings.appPatch
        // In test mode, a toast is launched on the main thread, and the check does not wait for
        // it.
        if (appPatch) {
            AppContext.scope.launch(Dispatchers.Main) { ShowTestModeToastAction.show() }
        }
        val cmsId = AppConfig.cmsId
        val ssVariant = AppConfig.ssVariant

        // Test mode uses the api host and normal mode uses the files host. Both URLs end in
        // cmsId_ssVariant.
        val baseUrl = if (appPatch) {
            "https://api.service.example/version/${cmsId}_${ssVariant}"
        } else {
            "https://files.vendor.example/app/version/${cmsId}_${ssVariant}"
        }

        // The check start hands the list data to the confirm handler, which queues its files.
        val listData = Ref.ObjectRef<StateCallback?>()
        listData.element = StateCallback { request, queue ->
            PatchManager.listData?.let { request.onConfirm?.enqueueDownloads(it, queue) }
        }
        try {
            PatchManager.processPatch(baseUrl, listData.element!!, patchState)
        } finally {
            kotlinx.coroutines.withContext(kotlinx.coroutines.NonCancellable) {
                EmptyResultTask(listData).run()
            }
        }
    }
}
