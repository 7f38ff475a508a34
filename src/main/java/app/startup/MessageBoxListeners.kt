package app.startup

import android.content.DialogInterface
import android.widget.EditText
import kr.co.sysavan.SSGameMsgBox

/**
 * The buttons of MessageBoxTask's dialog, by their place in SSGameMsgBox.arrBtns: the positive
 * button is 0, the neutral one 1, the negative one lastIdx (the last button).
 */
class ButtonListener(
    private val inputType: String, private val cancelCode: Int, private val et: EditText?,
    private val lastIdx: Int, private val msgId: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val btnId = when (which) {
            DialogInterface.BUTTON_POSITIVE -> 0
            DialogInterface.BUTTON_NEUTRAL -> 1
            else -> lastIdx
        }
        SSGameMsgBox.msgBoxMessageInternal(inputType, btnId, msgId, et?.text?.toString() ?: "")
    }
}

/** A cancelled dialog (back key, touch outside) answers with cancelCode as its button. */
class DialogCancelListener(
    private val inputType: String, private val cancelCode: Int, private val et: EditText?, private val msgId: Int,
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        SSGameMsgBox.msgBoxMessageInternal(inputType, cancelCode, msgId, et?.text?.toString() ?: "")
    }
}
