/*
 * Shows the first-connection-failed dialog on the owner's activity.
 */
package app.download

class ActivityLoadTask(private val owner: ActivityState) {
    suspend fun run() {
        PatchManager.showFirstConnectionFailedDialog(owner.activity)
    }
}
