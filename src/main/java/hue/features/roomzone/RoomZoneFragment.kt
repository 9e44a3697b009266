/*
 * Runs a screen for setting up or editing a light group: its name, its group class icon, which
 * lights belong to it, a default-scenes option, and deletion. onViewCreated builds a
 * RoomZoneViewModel from the room repository, the bridge connection state, the navigation mode and
 * resources, then wires every input to it. Text edits, light taps, checkbox toggles and activity
 * results flow into the view model. Its viewState LiveData flows back to enable saving, show or
 * hide delete, label the icon and trigger navigation or dialogs. The view model must be assigned
 * before any listener or observer fires, which holds because all of them are registered after the
 * assignment.
 */
package hue.features.roomzone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass
import com.philips.lighting.hue2.adk.common.room.RoomClassLabels
import com.philips.lighting.hue2.adk.common.room.RoomRepositoryProvider
import com.philips.lighting.hue2.error.ErrorMessage

import app.core.arch.livedata.LiveDataBinder

import hue.features.roomzone.dialog.DeleteDialog
import hue.features.roomzone.dialog.NoLightsDialog
import hue.features.roomzone.edit.LightSelection
import hue.features.roomzone.edit.LightSelectionAdapter
import hue.libraries.hueaction.HueActionLauncher
import hue.libraries.sdkwrapper.bridgeconnectivity.ProxyBridgeConnectionState
import hue.libraries.uicomponents.base.BaseFragment
import hue.libraries.uicomponents.list.ViewWithCheckBox
import hue.libraries.uicomponents.list.adapter.ListItemAdapter
import hue.libraries.uicomponents.list.decoration.ListItemDecoration
import hue.libraries.uicomponents.list.item.ListItems
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder

import kotlinx.android.synthetic.main.fragment_create_room_zone.*

class RoomZoneFragment : BaseFragment() {

    // Request codes tell apart the two activities started through HueActionLauncher, and the key
    // names the extra that holds the chosen GroupClass.
    companion object {
        /**
         * Used by the room_zone_type click, whose OK result carries the selected GroupClass.
         */
        private const val ICON_SELECTION_FOR_ROOM_FOR_RESULT = 200
        /**
         * Used by the delete path that launches an action for the group id; an OK result leads
         * straight to finalize.
         */
        private const val ICON_SELECTION_COMPLETED_FOR_ROOM_FOR_RESULT = 201
        private const val GROUP_ICON_SELECTION_RESULT = "GROUP_ICON_SELECTION_RESULT"
    }

    private val roomZoneArgs: RoomZoneFragmentArgs by navArgs()
    lateinit var viewModel: RoomZoneViewModel
    // The adapter is built with the fragment, before viewModel is set, but its lambdas read
    // viewModel only when a row is tapped, which happens after onViewCreated.
    private val lightAdapter: ListItemAdapter = LightSelectionAdapter(
            onLightSelected = { listItem, view ->
                if (view != null) {
                    // A row tap reports the inverse of the checkbox's current state, because the
                    // click lands on the row and not on the box: tapping an unchecked row sends
                    // true.
                    val isChecked = !(view as ViewWithCheckBox).checkBox.isChecked
                    val light = listItem.value as LightSelection
                    viewModel.updateLightSelection(light, isChecked)
                }
            },
            onCheckboxClick = ::onCheckbox
    )

    // Only RESULT_OK acts, so a cancelled picker or delete action leaves the screen unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ICON_SELECTION_FOR_ROOM_FOR_RESULT && resultCode == Activity.RESULT_OK) {
            // An OK result without an intent throws on the non-null assertion, and a missing or
            // different extra fails the cast.
            val groupIcon = data!!.getSerializableExtra(GROUP_ICON_SELECTION_RESULT) as GroupClass
            viewModel.updateGroupClass(groupIcon, context!!)
        }

        if (requestCode == ICON_SELECTION_COMPLETED_FOR_ROOM_FOR_RESULT && resultCode == Activity.RESULT_OK) {
            goToFinalize()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_room_zone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val roomRepository = RoomRepositoryProvider.get()
        val proxyBridgeConnectionState = ProxyBridgeConnectionState(context!!)
        // ViewModelProviders scopes the view model to this fragment, so the factory arguments
        // apply only when no instance exists yet.
        viewModel = ViewModelProviders
                .of(this, RoomZoneViewModelFactory(roomRepository, proxyBridgeConnectionState.bridgeConnectionState, roomZoneArgs.mode, resources))
                .get(RoomZoneViewModel::class.java)
        // These calls follow the viewModel assignment because each of them reads it.
        configureSoftInput(activity!!)
        setupToolbar()
        setupNameField()
        observeViewState()
        room_zone_type.setOnClickListener {
            startActivityForResult(HueActionLauncher.INSTANCE.createIntent(context!!, viewModel.groupClass()), ICON_SELECTION_FOR_ROOM_FOR_RESULT)
        }
        // Visibility is decided once here and is not re-evaluated on later view states.
        updateDefaultScenesVisibility()
        setupLightList(view)

        delete_button.setOnClickListener {
            // There are two delete routes: an external action keyed by group id whose result is
            // handled in onActivityResult, or a confirm dialog whose deleteRoom outcome comes back
            // through viewState.
            if (viewModel.shouldLaunchDeleteAction(context!!)) {
                startActivityForResult(HueActionLauncher.INSTANCE.createIntent(context!!, viewModel.groupId()), ICON_SELECTION_COMPLETED_FOR_ROOM_FOR_RESULT)
            } else {
                val onDelete = { viewModel.deleteRoom() }
                DeleteDialog.show(context!!, viewModel.deleteMessage(), onDelete)
            }
        }
    }

    private fun setupLightList(view: View) {
        // The list also refreshes from LightsUpdated view states, so both routes end in
        // updateLightSelectionList.
        LiveDataBinder.bind(viewModel.lightSelections(), viewLifecycleOwner, ::updateLightSelectionList)
        room_zone_create_recycle_view.adapter = lightAdapter
        room_zone_create_recycle_view.addItemDecoration(ListItemDecoration(view.context))
    }

    // The checkbox passes its new state directly, unlike a row tap, which inverts the displayed
    // state.
    private fun onCheckbox(light: LightSelection, isChecked: Boolean) {
        viewModel.updateLightSelection(light, isChecked)
    }

    // The keyboard stays hidden when the screen opens, even though the name field is editable.
    private fun configureSoftInput(activity: Activity) {
        activity.window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun setupToolbar() {
        rooms_zone_create_toolbar.title = viewModel.roomName()
        // Save starts disabled until the first view state sets it through handleViewState.
        rooms_zone_create_toolbar.inflateMenu(R.menu.menu_save)
        rooms_zone_create_toolbar
                .menu
                .findItem(R.id.save).isEnabled = false
        rooms_zone_create_toolbar
                .setNavigationOnClickListener {
                    activity!!.onBackPressed()
                }
        rooms_zone_create_toolbar
                .setOnMenuItemClickListener { menuItem ->
                    if (menuItem.itemId == R.id.save) {
                        // The default-scenes choice is read at the moment of the tap, not tracked
                        // as state.
                        viewModel.saveRoom(activity!!, default_scenes_checkbox.isChecked)
                    }
                    true
                }
    }

    private fun updateDefaultScenesVisibility() {
        val defaultScenesVisibility = if (viewModel.showDefaultScenes()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        default_scenes.visibility = defaultScenesVisibility
        icon_default_scene_divider.visibility = defaultScenesVisibility
    }

    // Each edit is pushed as a draft, while commitName runs only on focus loss or DONE, so the
    // view model sees both kinds of update.
    private fun setupNameField() {
        /* Update name on view model when user input changes */
        name_form_field.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateName("$s")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        /* Commit name when the field loses focus */
        name_form_field.findViewById<View>(R.id.text_input_field).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.commitName(name_form_field.getText())
            }
        }

        /* Commit name and dismiss keyboard on DONE button */
        name_form_field.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.commitName(name_form_field.getText())
                dismissKeyboard()
                // Returning true consumes DONE, and false leaves other IME actions to their
                // default handling.
                true
            } else {
                false
            }
        }

        /* Observe view model name field state changes */
        viewModel.nameFieldState().observe(viewLifecycleOwner, name_form_field.stateObserver)
    }

    private fun observeViewState() {
        // handleViewState runs for every state before the state-specific branch, so toolbar and
        // delete controls always match the latest state.
        viewModel.viewState().observe(viewLifecycleOwner, Observer<RoomZoneViewState> { viewState ->
            handleViewState(viewState)

            when (viewState) {
                is RoomZoneViewState.Saving -> showBlockingState()
                is RoomZoneViewState.Finalize -> goToFinalize()
                is RoomZoneViewState.LightsUpdated -> updateLightSelectionList(viewState.lights())
                is RoomZoneViewState.Close -> navigateBackToGroupDashboard()
                is RoomZoneViewState.NoLightsWarning -> {
                    // The string resource is a format pattern that receives the room name from the
                    // state.
                    val noLightsSelectedMessage = context!!.getString(R.string.EditRoom_NoLightsWarning)
                    val savedRoomName = viewState.roomName()

                    // Confirming saves through confirmSaveRoom with the checkbox value read at
                    // that time, and cancelling tells the view model to drop the warning.
                    NoLightsDialog.show(
                            context = context!!,
                            text = String.format(noLightsSelectedMessage, savedRoomName),
                            onSaveWithNoLights = { viewModel.confirmSaveRoom(activity!!, default_scenes_checkbox.isChecked) },
                            onCancel = { viewModel.cancelWarning() }
                    )
                }
                else -> {
                }
            }
        })
    }

    // Copies the state's flags onto the save item, the delete button and the icon subtitle. The
    // delete button's visibility and enabled state are set independently.
    private fun handleViewState(viewState: RoomZoneViewState) {
        rooms_zone_create_toolbar
                .menu
                .findItem(R.id.save)
                .isEnabled = viewState.isSaveEnabled()

        delete_button.visibility = if (viewState.isDeleteVisible()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        room_zone_type.setSubtitle(RoomClassLabels.labelFor(viewState.roomClass()))

        delete_button.isEnabled = viewState.isDeleteEnabled()

    }

    // The bundle flags the group as deleted, so the same destination reached by finalize can tell
    // the two cases apart.
    private fun navigateBackToGroupDashboard() {
        val directions = BackToGroupDashboardFragmentArgs
                .Builder()
                .setGroupDeleted(true)
                .build()
                .toBundle()
        // This uses the same action as goToFinalize, but the bundle tells the target the group was
        // deleted.
        findNavController().navigate(R.id.action_roomZoneFragment_finalize, directions)
    }

    // Maps each LightSelection to a list item that carries its name, subtitle, light id and
    // selection flag, replacing the adapter's items wholesale.
    private fun updateLightSelectionList(list: List<LightSelection>) {
        val lightItems = list.map { light ->
            ListItems.create(light, light.name(), light.subtitle(), light.light().lightId(), light.isSelected, true)
        }
        lightAdapter.setItems(lightItems)
    }

    // The overlay and the hidden save item stop further input while the save is in progress.
    private fun showBlockingState() {
        dismissKeyboard()
        blocking_ui_overlay.visibility = View.VISIBLE
        name_form_field.clearFocus()
        showProgress()
    }

    private fun goToFinalize() {
        notifBarHost().notifBar().hideMessageBanner()
        findNavController().navigate(R.id.action_roomZoneFragment_finalize)
    }

    // The spinner takes the place of the save item in the toolbar.
    private fun showProgress() {
        rooms_zone_create_toolbar.menu.findItem(R.id.save).isVisible = false
        rooms_zone_create_toolbar.findViewById<ProgressBar>(R.id.progress_spinner).visibility = View.VISIBLE
    }

    // Restores the save item, reversing showProgress.
    private fun hideProgress() {
        rooms_zone_create_toolbar.menu.findItem(R.id.save).isVisible = true
        rooms_zone_create_toolbar.findViewById<ProgressBar>(R.id.progress_spinner).visibility = View.GONE
    }

    // Reverses showBlockingState and shows the error as a notification bar message built from
    // resources.
    private fun showSaveResult(errorMessage: ErrorMessage) {
        blocking_ui_overlay.visibility = View.GONE
        hideProgress()

        notifBarHost().notifBar().showMessage(NotifBarMessageBuilder().build(errorMessage, resources))
    }

    // The window token is null-safe here, for the case where the view is already gone; the banner
    // is hidden along with the keyboard.
    private fun dismissKeyboard() {
        notifBarHost().notifBar().hideMessageBanner()
        val input = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        input.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}
