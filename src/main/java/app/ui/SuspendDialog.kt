package app.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * An alert dialog that is awaited: show() suspends until a button is pressed or the dialog is
 * dismissed, and returns true only for the positive button. Buttons without text are left out.
 */
class SuspendDialog(val activity: Activity) {
    @JvmField
    val builder = AlertDialog.Builder(activity)
    var positiveText: CharSequence? = null
    var positiveListener: (() -> Unit)? = null
    var negativeText: CharSequence? = null
    var negativeListener: (() -> Unit)? = null

    fun setPositiveButton(text: CharSequence) {
        positiveText = text
    }

    suspend fun show(): Boolean = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { cont ->
            positiveText?.let {
                builder.setPositiveButton(it) { _, _ ->
                    positiveListener?.invoke()
                    if (cont.isActive) cont.resume(true)
                }
            }
            negativeText?.let {
                builder.setNegativeButton(it) { _, _ ->
                    negativeListener?.invoke()
                    if (cont.isActive) cont.resume(false)
                }
            }
            builder.setOnDismissListener { if (cont.isActive) cont.resume(false) }
            val dialog = builder.show()
            cont.invokeOnCancellation { dialog.dismiss() }
        }
    }

    companion object {
        @JvmStatic
        suspend fun show(dialog: SuspendDialog): Boolean = dialog.show()
    }
}
