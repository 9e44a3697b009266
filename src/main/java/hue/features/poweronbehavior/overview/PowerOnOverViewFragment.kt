/*
 * Lists the power-on behaviour entries for the current bridge and forwards taps to a view model.
 * Two view models share the bridge wrapper: one scoped to the host activity, and an overview model
 * scoped to this fragment that also receives the shared one. They are built in onCreate, so the
 * lateinit fields are set before onViewCreated and onResume read them. After that, every state
 * emission becomes list items, and onResume asks for fresh state.
 */
package hue.features.poweronbehavior.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import hue.features.poweronbehavior.PowerOnIconUtils
import hue.features.poweronbehavior.PowerOnSharedModel
import hue.features.poweronbehavior.PowerOnSharedModelFactory
import hue.features.poweronbehavior.R
import hue.libraries.uicomponents.list.adapter.ListAdapter
import hue.libraries.uicomponents.list.decoration.ListItemDecoration
import hue.libraries.uicomponents.list.item.ListItem

/**
 * Power On behavior overview screen.
 */
open class PowerOnOverViewFragment : Fragment() {

    lateinit var sharedModel: PowerOnSharedModel
    lateinit var model: PowerOnOverviewViewModel

    /**
     * This is open so subclasses can supply other models. The non-null assertion on activity
     * throws if the fragment is not attached.
     */
    open fun initViewModels() {
        val bridge = CurrentBridgeProvider.INSTANCE.bridgeWrapper
        val requestedActivity = activity!!
        val sharedModelFactory= PowerOnSharedModelFactory(bridge)
        // Because it is scoped to the activity, other fragments of the same activity get this same
        // instance.
        sharedModel = ViewModelProviders.of(requestedActivity, sharedModelFactory)
            .get(PowerOnSharedModel::class.java)
        val viewModelFactory = PowerOnOverviewViewModelFactory(bridge, sharedModel)
        model = ViewModelProviders.of(this, viewModelFactory)
            .get(PowerOnOverviewViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViewModels()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_power_on_overview, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Refreshing on each resume reloads state when the user comes back from another screen.
        model.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.power_on_overview_recycle_view).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.power_on_overview_recycle_view).addItemDecoration(ListItemDecoration(view.context))

        val adapter = ListAdapter(::onItemClick, PowerOnOverviewItemDiffer())

        requireView().findViewById<RecyclerView>(R.id.power_on_overview_recycle_view).adapter = adapter

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // recreating the view adds no duplicates. Null state or a detached context throws at the
        // assertions.
        model.state.observe(viewLifecycleOwner, Observer { state ->
            adapter.setItems(PowerOnIconUtils.createItems(state!!, context!!, sharedModel.powerOnState))
        })
        // Nested scrolling is turned off for the list.
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.power_on_overview_recycle_view), false)

        requireView().findViewById<Toolbar>(R.id.power_on_overview_toolbar).setNavigationOnClickListener {
            activity!!.onBackPressed()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The safe cast makes taps on items whose value is not a PowerOnOverviewModel do nothing.
     */
    private fun onItemClick(listItem: ListItem, view: View) {
        (listItem.value as? PowerOnOverviewModel)?.let(model::onModelSelected)
    }

}
