/*
 * Shows a scene's options dialog, built from the scene id passed as an argument and the
 * activity-scoped SceneListViewModel. Rename sends the trimmed text to the bridge and tells a host
 * activity that implements SceneNameListener. Edit and Delete hand the id to the view model;
 * Delete only sets the deletion state that SceneDeleteDialog reads.
 */
package hue.feature.groupdashboard.views.scenes.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import hue.feature.groupdashboard.R
import hue.feature.groupdashboard.views.scenes.SceneListViewModel
import hue.feature.groupdashboard.views.scenes.scenesmodel.SceneNameCallbacks

/**
 * The options of a scene: a new name, the scene editor or deleting it. A new name is stored on
 * the bridge and the host is told.
 */
class SceneNameDialogs : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // newInstance always sets this argument; a fragment created any other way fails here.
        val sceneId = requireArguments().getString(ARG_SCENE_ID)!!
        val model = ViewModelProviders.of(requireActivity()).get(SceneListViewModel::class.java)
        val name = EditText(requireContext())
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.Scene_Options)
                .setView(name)
                .setPositiveButton(R.string.Button_Rename) { _, _ ->
                    if (name.text.isNotBlank()) {
                        // Blank input changes nothing, and the listener is told at once, before
                        // the bridge answers.
                        model.renameScene(sceneId, name.text.toString().trim())
                        (activity as? SceneNameCallbacks.SceneNameListener)?.onSceneNameChanged()
                    }
                }
                .setNeutralButton(R.string.Button_Edit) { _, _ -> model.editScene(sceneId) }
                .setNegativeButton(R.string.Button_Delete) { _, _ -> model.requestDelete(sceneId) }
                .create()
    }

    companion object {
        private const val ARG_SCENE_ID = "SCENE_ID"

        fun newInstance(sceneId: String) = SceneNameDialogs().apply {
            arguments = Bundle().apply { putString(ARG_SCENE_ID, sceneId) }
        }
    }
}
