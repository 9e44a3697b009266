/*
 * Shows a delete confirmation dialog and maps its outcome to two callbacks.
 */
package hue.features.roomzone.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import hue.features.roomzone.R

/**
 * Asks to confirm deleting the room or zone.
 */
object DeleteDialog {
    fun show(context: Context, message: String, onDelete: () -> Unit, onCancel: () -> Unit = {}) {
        // The Cancel button and any other cancel of the dialog both run onCancel, a no-op by
        // default.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.Button_Delete) { _, _ -> onDelete() }
            .setNegativeButton(R.string.Button_Cancel) { _, _ -> onCancel() }
            .setOnCancelListener { onCancel() }
            .show()
    }
}
