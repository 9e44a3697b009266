package hue.features.roomzone.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import hue.features.roomzone.R

/**
 * Warns that the room or zone has no lights; saving goes on only when confirmed.
 */
object NoLightsDialog {
    fun show(context: Context, text: String, onSaveWithNoLights: () -> Unit, onCancel: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(text)
            .setPositiveButton(R.string.Button_Save) { _, _ -> onSaveWithNoLights() }
            .setNegativeButton(R.string.Button_Cancel) { _, _ -> onCancel() }
            .setOnCancelListener { onCancel() }
            .show()
    }
}
