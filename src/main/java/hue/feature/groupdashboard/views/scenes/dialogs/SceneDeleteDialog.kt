/*
 * Confirms deleting the scene held in the activity-scoped SceneListViewModel's SceneDeletion
 * state. On confirmation it broadcasts a remove request for that scene id through
 * RemoveResourceReceiver instead of calling the view model.
 */
package hue.feature.groupdashboard.views.scenes.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import common.core.android.receiver.RemoveResourceReceiver
import hue.feature.groupdashboard.R
import hue.feature.groupdashboard.views.scenes.SceneListState
import hue.feature.groupdashboard.views.scenes.SceneListViewModel

/**
 * Asks before the scene waiting for deletion is deleted; on yes it asks the scenes list to
 * delete it.
 */
class SceneDeleteDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val model = ViewModelProviders.of(requireActivity()).get(SceneListViewModel::class.java)
        // The state is read once, when the dialog is built; if it is not a SceneDeletion, Delete
        // only closes the dialog.
        val deletion = model.sceneState().value as? SceneListState.SceneDeletion
        return AlertDialog.Builder(requireContext())
                .setMessage(R.string.Scene_DeleteQuestion)
                .setPositiveButton(R.string.Button_Delete) { _, _ ->
                    deletion?.let { RemoveResourceReceiver.sendRemove(requireContext(), it.sceneId) }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
    }
}
