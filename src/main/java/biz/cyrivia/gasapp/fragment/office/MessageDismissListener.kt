/*
 * A dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package biz.cyrivia.gasapp.fragment.office

import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener

class MessageDismissListener : OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
