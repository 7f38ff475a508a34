/*
 * Builds and shows an alert dialog from the given title and message, adding an inflated text field
 * when inputType is "inputbox". Button labels come from the shared SSGameMsgBox.arrBtns array, so
 * it must be filled before run is called, and its size picks the button layout. Cancelling and
 * every button press go to listener objects that carry the input type, cancel code, optional text
 * field and message id.
 */
package app.startup

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import app.market.ActivityHolder
import app.market.AppContext
import kr.co.sysavan.SSGameMsgBox
import kr.co.sysavan.torveno123numbers.R

class MessageBoxTask(
    private val title: String, private val message: String, private val inputType: String,
        private val cancelCode: Int, private val msgId: Int){
    suspend fun run(){
        val mContext = ActivityHolder.getCurrentActivity()

        val b = AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
        var et: EditText? = null

        if(inputType == "inputbox")
        {
            val inflater = AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.msginputbox, null)
            b.setView(view)

            et = view.findViewById(R.id.editTextDialogUserInput)

        }

        b.setOnCancelListener(DialogCancelListener(inputType, cancelCode, et, msgId));

        // Only sizes one to three add buttons; any other size, including zero, shows a dialog with
        // no buttons.
        when(SSGameMsgBox.arrBtns.size)
        {
            1 ->
            {
                // The fourth argument is the button count minus one, shared by all buttons of this
                // dialog.
                val dl = ButtonListener(inputType, cancelCode, et, 0, msgId)
                b.setPositiveButton(SSGameMsgBox.arrBtns[0], dl)
            }
            2 ->
            {
                val dl = ButtonListener(inputType, cancelCode, et, 1, msgId)
                b.setPositiveButton(SSGameMsgBox.arrBtns[0], dl)
                b.setNegativeButton(SSGameMsgBox.arrBtns[1], dl)
            }
            3 ->
            {
                val dl = ButtonListener(inputType, cancelCode, et, 2, msgId)
                b.setPositiveButton(SSGameMsgBox.arrBtns[0], dl)
                b.setNeutralButton(SSGameMsgBox.arrBtns[1], dl)
                b.setNegativeButton(SSGameMsgBox.arrBtns[2], dl)
            }
        }
        b.show()
    }
}
