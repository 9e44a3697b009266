/*
 * Shows a reorderable list of rooms followed by zones, and an empty screen with a create button
 * when there are none. After the view is created, a view model built with the RoomRepository
 * instance emits group state. Each emission is turned into room items and zone items, which are
 * passed together to the adapter. The adapter reports drag moves, drops and clicks back to this
 * fragment. Moves and drops go to the view model to reorder and save, and clicks open the group
 * editor. The view model must be assigned before observing or handling adapter callbacks, since
 * every path reads it.
 */
package hue.features.roomzone.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group
import com.philips.lighting.hue2.adk.common.room.RoomGroupType
import com.philips.lighting.hue2.common.repository.RoomRepository
import com.philips.lighting.hue2.analytics.Analytics
import com.philips.lighting.hue2.analytics.AnalyticsEvent
import hue.features.roomzone.Mode
import hue.features.roomzone.R
import hue.libraries.uicomponents.RoundedButton
import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView
import hue.libraries.uicomponents.emptyscreen.EmptyScreenConfig
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout
import hue.libraries.uicomponents.list.decoration.ListItemDecoration
import hue.libraries.uicomponents.list.item.ListItem

class RoomZoneOverviewFragment : Fragment() {

    private lateinit var viewModel: RoomZoneOverviewViewModel
    /**
     * Created with the fragment rather than the view, so it outlives each view; its three
     * callbacks all reach the lateinit view model and only work after onViewCreated.
     */
    private val adapter = RoomZoneOverviewAdapter(::onGroupMoved, ::onItemClick, ::onItemDroppedAfterReorder)

    private fun setupEmptyScreen() {
        val emptyScreenLayout = requireView().findViewById<EmptyScreenLayout>(R.id.empty_zone_room_layout)
        emptyScreenLayout.bindViewModel(
            View.OnClickListener { findNavController().navigate(R.id.action_roomZoneOverviewFragment_to_roomZoneOptionFragment) },
            EmptyScreenConfig(
                R.id.empty_zone_room_layout,
                getString(R.string.EmptyScreen_RoomsZonesHeading),
                getString(R.string.EmptyScreen_RoomsZonesSubtext),
                R.drawable.empty_room,
                getString(R.string.ZoneRoom_CreateNew)
            )
        )
        // Hands the empty layout to the recycler view, so it has a view to show in place of the
        // list.
        requireView().findViewById<EmptyRecyclerView>(R.id.room_zone_overview_recycle_view).setEmptyView(requireView().findViewById(R.id.empty_zone_room_layout))
    }

    private fun observeRooms() {
        // Bound to the view lifecycle so the observer is dropped with the view; every emission
        // rebuilds both sections from scratch.
        viewModel.groups.observe(viewLifecycleOwner) { state ->
            val resources = context!!.resources
            requireView().findViewById<Button>(R.id.room_zone_create_new_button)
                .visibility = if (state.hasGroups()) View.GONE else View.VISIBLE

            val roomsList = viewModel.buildListItems(
                context!!,
                state.rooms(),
                RoomZoneSubheaderStrings(
                    resources.getString(R.string.Subheader_YourRoom),
                    resources.getString(R.string.RoomsDetails_MultipleLights),
                    resources.getString(R.string.RoomsDetails_OneLight)
                ),
                RoomGroupType.Room
            )
            val zonesList = viewModel.buildListItems(
                context!!,
                state.zones(),
                RoomZoneSubheaderStrings(
                    resources.getString(R.string.Subheader_YourZones),
                    resources.getString(R.string.RoomsDetails_MultipleLights),
                    resources.getString(R.string.RoomsDetails_OneLight)
                ),
                RoomGroupType.Zone
            )
            // Rooms come first, and the room count marks where zones start, e.g. 4 room items plus
            // 3 zone items give a list of 7 with zones from index 4.
            adapter.setGroups(roomsList + zonesList, roomsList.size)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_room_zone_overview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A factory is needed because the view model takes the repository; this must run before
        // observeRooms, which reads viewModel.
        viewModel = ViewModelProviders.of(
            this,
            RoomZoneOverviewViewModelFactory(RoomRepository.getInstance())
        ).get(RoomZoneOverviewViewModel::class.java)

        setupEmptyScreen()
        setupRecyclerView(view)
        observeRooms()
        // Tracks the analytics event, then opens the same option screen as the empty screen's
        // button.
        view.findViewById<RoundedButton>(R.id.room_zone_create_new_button).setOnClickListener {
            Analytics.track(AnalyticsEvent.CREATE_NEW_ROOM_ZONE)
            findNavController().navigate(R.id.action_roomZoneOverviewFragment_to_roomZoneOptionFragment)
        }

        // A click anywhere on the toolbar acts as back.
        view.findViewById<Toolbar>(R.id.rooms_zone_overview_toolbar).setOnClickListener {
            activity!!.onBackPressed()
        }
    }

    private fun setupRecyclerView(view: View) {
        // Drag-and-drop reordering of the list items
        val itemTouchHelper = ItemTouchHelper(adapter.createDragCallback())
        view.findViewById<EmptyRecyclerView>(R.id.room_zone_overview_recycle_view).addItemDecoration(ListItemDecoration(view.context))
        view.findViewById<EmptyRecyclerView>(R.id.room_zone_overview_recycle_view).adapter = adapter
        itemTouchHelper.attachToRecyclerView(view.findViewById<EmptyRecyclerView>(R.id.room_zone_overview_recycle_view))
    }

    /**
     * The pair holds the kind of group being moved and the item list to apply for that kind.
     */
    private fun onGroupMoved(move: Pair<RoomZoneGroupKind, List<ListItem>>) {
        viewModel.moveGroups(context!!, move.first, move.second)
    }

    /**
     * Saving happens once per drop, not on each intermediate move.
     */
    private fun onItemDroppedAfterReorder() {
        viewModel.saveReorder()
    }

    private fun onItemClick(item: ListItem, view: View) {
        // Items without a group, such as subheaders, ignore clicks.
        if (item.hasGroup()) {
            val groupId = (item.group as Group).identifier.toInt()
            val action = RoomZoneOverviewNavigator.toGroupEditor(Mode.Edit(groupId))
            findNavController().navigate(action)
        }
    }

    override fun onDestroyView() {
        // Detaches the longer-lived adapter so the destroyed RecyclerView is not kept reachable
        // through it.
        view?.findViewById<EmptyRecyclerView>(R.id.room_zone_overview_recycle_view)?.adapter = null
        super.onDestroyView()
    }
}
