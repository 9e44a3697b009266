/*
 * Shows a list of zones and lets the user select one, starting from a zone that may be passed in
 * navigation arguments. On attach, the fragment builds a SelectZoneViewModel from the
 * activity-wide SelectViewModel, the current bridge wrapper and that optional zone id. The
 * fragment observes the view model's zone list and maps each ZoneSelectionState to a plain list
 * item. A row tap sends that zone's groupId to selectZone, and the toolbar save item calls save.
 */
package hue.feature.select.zone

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
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.select.resources.R
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import com.philips.lighting.hue2.adk.common.room.GroupId
import hue.feature.select.SelectViewModel
import hue.libraries.hueaction.WhatToControl
import hue.libraries.uicomponents.list.adapter.ListAdapter
import hue.libraries.uicomponents.list.decoration.ListItemDecoration
import hue.libraries.uicomponents.list.item.ListItem
import hue.libraries.uicomponents.list.item.ListItems
import arrow.core.None
import arrow.core.Option
import arrow.core.Some

class SelectZoneFragment : Fragment() {

    private lateinit var viewModel: SelectZoneViewModel

    /**
     * The initial selection passed to the fragment.
     */
    private val initialSelection by navArgs<SelectZoneFragmentArgs>()

    /**
     * ZoneDiffCallback lets the adapter tell which rows moved or changed between updates, instead
     * of treating each new list as entirely new.
     */
    private val adapter = ListAdapter(::zoneSelected, ZoneDiffCallback())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val selectViewModel = ViewModelProviders.of(activity!!).get(SelectViewModel::class.java)
        viewModel = ViewModelProviders.of(this, createViewModelFactory(selectViewModel, context)).get(SelectZoneViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_select_zone, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindViews(context!!)
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.zone_toolbar).inflateMenu(R.menu.menu_save)
        requireView().findViewById<Toolbar>(R.id.zone_toolbar).setNavigationOnClickListener {
            activity!!.onBackPressed()
        }
        // Only the save item is consumed; any other item returns false so the toolbar can pass it
        // on.
        requireView().findViewById<Toolbar>(R.id.zone_toolbar).setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.save) {
                viewModel.save()
                true
            } else {
                false
            }
        }
    }

    private fun showZones(zones: List<ZoneSelectionState>) {
        // The ZoneSelectionState is kept as the payload, which both zoneSelected and
        // ZoneDiffCallback cast back.
        val listItems = zones.map { zone -> ListItems.listItem(user = zone, id = zone.id, title = zone.title, subtitle = zone.subtitle) }
        adapter.updateItems(listItems)
    }

    /**
     * Only a WhatToControl.Zone selection gives Some(zoneId); any other kind gives None, so no
     * zone is preselected.
     */
    private fun SelectZoneFragmentArgs.toZoneIds(): Option<GroupId> {
        return when (val control = selectedZone) {
            is WhatToControl.Zone -> Some(control.zoneId)
            else -> None
        }
    }

    private fun bindViews(context: Context) {
        with(requireView().findViewById<RecyclerView>(R.id.select_zones_list)) {
            adapter = this@SelectZoneFragment.adapter
        }
        requireView().findViewById<RecyclerView>(R.id.select_zones_list).addItemDecoration(ListItemDecoration(context))
        // The fragment itself is passed as the lifecycle owner, so updates arrive only while it is
        // at least started.
        viewModel.zones.observe(this, Observer<List<ZoneSelectionState>> { zones ->
            showZones(zones)
        })
    }

    /**
     * The tap is ignored when no row view is given; otherwise the zone is chosen by its groupId,
     * not by its list item id.
     */
    private fun zoneSelected(listItem: ListItem, view: View?) {
        if (view != null) {
            val zoneChoice = listItem.payload as ZoneSelectionState
            viewModel.selectZone(zoneChoice.groupId)
        }
    }

    private fun createViewModelFactory(selectViewModel: SelectViewModel, context: Context): ZoneViewModelFactory {
        // The bridge wrapper is read from the provider at attach time, so the view model works
        // with whichever bridge is current then.
        val bridgeResources = CurrentBridgeProvider.INSTANCE.bridgeWrapper
        val maybeGroupId = initialSelection.toZoneIds()
        return ZoneViewModelFactory(selectViewModel, bridgeResources, maybeGroupId, context)
    }

    private class ZoneDiffCallback : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Contents match when the two ZoneSelectionState payloads are equal, so a changed title or
         * subtitle redraws the row.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return oldItem.payload as ZoneSelectionState == newItem.payload as ZoneSelectionState
        }

        /**
         * Rows count as the same item when their groupId is equal, even if other fields changed.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return (oldItem.payload as ZoneSelectionState).groupId == (newItem.payload as ZoneSelectionState).groupId
        }
    }
}
