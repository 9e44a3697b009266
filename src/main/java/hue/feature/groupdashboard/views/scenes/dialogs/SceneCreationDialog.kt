package hue.feature.groupdashboard.views.scenes.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Tells why a scene could not be made. */
class SceneCreationDialog(private val context: Context) {
    fun show(title: String, message: String) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
