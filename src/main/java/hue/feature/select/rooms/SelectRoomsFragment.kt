/*
 * Shows a checkbox list of rooms and lets the user pick some of them, starting from rooms passed
 * in navigation arguments. On attach, the fragment builds its own SelectRoomsViewModel from the
 * activity-wide SelectViewModel and those initial room ids. Each emitted SelectRoomsState redraws
 * the list and updates a counter line that turns orange once the maximum is reached. Row taps and
 * checkbox toggles both go through setChecked, and the toolbar save item calls save on the view
 * model.
 */
package hue.feature.select.rooms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.select.resources.R
import com.philips.lighting.hue2.adk.common.room.GroupId
import hue.feature.select.GroupChoice
import hue.feature.select.SelectViewModel
import hue.libraries.hueaction.WhatToControl
import hue.libraries.uicomponents.list.ViewWithCheckBox
import hue.libraries.uicomponents.list.decoration.ListItemDecoration
import hue.libraries.uicomponents.list.item.ListItem
import hue.libraries.uicomponents.list.item.ListItems
import hue.libraries.uicomponents.text.FormatTextView

class SelectRoomsFragment : Fragment() {
    private lateinit var viewModel: SelectRoomsViewModel
    /**
     * Colors are resolved once in onAttach against the context theme and reused on every state
     * update.
     */
    private var orangeColor: Int = 0
    private var opaqueWhiteColor: Int = 0

    /**
     * The method references reach the view model only through viewModel, which is assigned in
     * onAttach, so callbacks fired after attach find it ready.
     */
    private val adapter = SelectRoomsAdapter(::groupSelected, ::onCheckbox)

    /**
     * The initial selection passed to the fragment.
     */
    private val initialSelection by navArgs<SelectRoomsFragmentArgs>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The SelectViewModel is scoped to the activity, so it is the same instance that the other
        // selection screens in that activity get.
        val selectViewModel = ViewModelProviders.of(activity!!).get(SelectViewModel::class.java)
        // The factory receives the room ids from the navigation arguments, so the new view model
        // starts with those rooms already chosen.
        viewModel = ViewModelProviders
            .of(this, SelectRoomsViewModelFactory(selectViewModel, initialSelection.asRoomIds(), context))
            .get(SelectRoomsViewModel::class.java)
        orangeColor = resources.getColor(R.color.orange, context.theme)
        opaqueWhiteColor = resources.getColor(R.color.white_opaque_50, context.theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_select_rooms, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindViewModel(view)
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.select_rooms_toolbar).inflateMenu(R.menu.menu_save)
        requireView().findViewById<Toolbar>(R.id.select_rooms_toolbar).setNavigationOnClickListener {
            activity!!.onBackPressed()
        }
        // The listener returns true for every menu item, so no item click is passed on to other
        // handlers, even if it is not save.
        requireView().findViewById<Toolbar>(R.id.select_rooms_toolbar).setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.save) {
                viewModel.save()
            }
            true
        }
    }

    private fun showGroups(groups: List<GroupChoice>) {
        // The whole GroupChoice is stored as the item's user payload, which groupSelected later
        // casts back to pass to setChecked.
        val listItems = groups.map { group -> ListItems.checkBoxItem(user = group, id = group.id, title = group.title, type = group.type, subtitle = group.subtitle) }
        adapter.updateItems(listItems)
    }

    /**
     * Any WhatToControl other than Rooms gives an empty list, so the screen opens with nothing
     * preselected.
     */
    fun SelectRoomsFragmentArgs.asRoomIds(): List<GroupId> {
        return when (val control = selectedRooms) {
            is WhatToControl.Rooms -> control.roomIds
            else -> emptyList()
        }
    }

    private fun bindViewModel(view: View) {
        // Every state first rebuilds the list and then refreshes the counter, so the list and the
        // counter always come from the same state.
        viewModel.state.observe(this, Observer { roomChoiceState ->
            showGroups(roomChoiceState.groups)
            handleState(roomChoiceState)
        })
        with(view.findViewById<RecyclerView>(R.id.select_rooms_list)) {
            adapter = this@SelectRoomsFragment.adapter
            addItemDecoration(ListItemDecoration(view.context))
        }
    }

    private fun handleState(roomState: SelectRoomsState) {
        // Orange marks that the maximum is reached; otherwise the half-opaque white is used.
        val color = if (roomState.isMaxReached) orangeColor else opaqueWhiteColor
        requireView().findViewById<FormatTextView>(R.id.select_room_max_warning)
            .apply { setTextColor(color) }

        // With selectedCount 3 the label reads "3/4 " followed by the LocationSelector_Selected2
        // string, and the limit of 4 is fixed in the text.
        val selectedText = resources.getString(R.string.LocationSelector_Selected2)
        requireView().findViewById<FormatTextView>(R.id.select_room_max_warning)
            .apply { setFormattedText("${roomState.selectedCount}/4 $selectedText") }
    }

    /**
     * A row tap is not yet reflected in the checkbox, so the new state is the inverse of the
     * current one: a checked box gives setChecked(false).
     */
    private fun groupSelected(listItem: ListItem, view: View?) {
        // With no row view there is nothing to read the checkbox state from, so the tap is
        // ignored.
        if (view != null) {
            val isChecked = !(view as ViewWithCheckBox).checkBox.isChecked
            viewModel.setChecked(listItem.payload as GroupChoice, isChecked)
        }
    }

    /**
     * The checkbox already reports its new state, so it is passed on unchanged.
     */
    private fun onCheckbox(groupChoice: GroupChoice, checked: Boolean) {
        viewModel.setChecked(groupChoice, checked)
    }
}
