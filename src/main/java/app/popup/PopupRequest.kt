package app.popup

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import app.download.PatchManager
import app.patcher.DialogType
import app.patcher.PatcherEvent
import app.records.EventRecord
import app.worker.SyncTask

/**
 * The popup of one event: an image popup shows the downloaded image, a text popup its title and
 * message; both have the OK and close buttons. Status 1 is OK, 0 is close. OK counts an action
 * and opens the event's link (with its store referrer) when there is one.
 */
class PopupRequest(override val event: PatcherEvent, private val activity: Activity) : SyncTask {
    private var dialog: Dialog? = null

    override val sender = SyncTask.Sender { e, onClosed ->
        if (activity.isFinishing) return@Sender false
        val d = e.dialog
        val builder = AlertDialog.Builder(activity).setCancelable(false)
        val image = d.imageDownloadElement?.getFile()?.takeIf { it.isFile }
        if (d.type == DialogType.Image && image != null) {
            builder.setView(ImageView(activity).apply { setImageBitmap(BitmapFactory.decodeFile(image.absolutePath)) })
        } else {
            builder.setTitle(d.title).setMessage(d.message)
        }
        builder.setPositiveButton(d.okBtn.ifEmpty { activity.getString(android.R.string.ok) }) { _, _ -> onClosed(1) }
        builder.setNegativeButton(d.closeBtn.ifEmpty { activity.getString(android.R.string.cancel) }) { _, _ -> onClosed(0) }
        dialog = builder.show()
        true
    }

    override fun onRequestDone() {
        dialog?.dismiss()
        dialog = null
    }

    override fun onRequestEnd(statusCode: Int) {
        if (statusCode != 1) return
        EventRecord.recordAction(event.eventId)
        val url = event.buildReferrerUrl()
        if (url.isEmpty()) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            PatchManager.getLogger().error("", e)
        }
    }

    override fun scheduleSync(event: PatcherEvent) {
        EventRecord.recordExpose(event.eventId)
    }

    override fun cancelSync() {
        onRequestDone()
    }
}
