/*
 * A custom list view that shows a group's lights, sensors and plugs and forwards user actions to
 * LightsListViewModel. When it is constructed, it inflates its layout, takes the activity-scoped
 * GroupDashboardViewModel, and builds the list view model from it. The view also observes two
 * streams, with itself as the lifecycle owner. Each uiState emission is mapped card by card into
 * list items that replace the adapter contents. A Syncing banner state shows a notification bar
 * offering to stop streaming. The hosting context must be a FragmentActivity that also implements
 * NotifBarHost.
 */
package hue.feature.groupdashboard.views.lights

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.arch.livedata.LiveDataBinder
import common.base.android.observer.ObserverWrapper
import hue.feature.groupdashboard.GroupDashboardViewModel
import hue.feature.groupdashboard.R
import hue.libraries.uicomponents.list.item.ExtraColoredListItem
import hue.libraries.uicomponents.list.item.LightListItem
import hue.libraries.uicomponents.list.item.ListItem
import hue.libraries.uicomponents.list.item.PlaceholderListItem
import hue.libraries.uicomponents.notifbar.MessageData
import com.philips.lighting.hue2.activity.NotifBarHost
import hue.libraries.uicomponents.widgets.TouchInterceptLayout

class LightsList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TouchInterceptLayout(context, attrs, defStyleAttr) {

    private val lightsAdapter: LightsListAdapter
    private val groupViewModel: GroupDashboardViewModel
    private val listViewModel: LightsListViewModel

    val model: LightsListViewModel
        get() = listViewModel

    companion object Factory {
        fun inflate(activity: Activity, root: ViewGroup): LightsList {
            // Because attachToRoot is false, the caller must add the returned view itself. The
            // layout's root must be a LightsList, or this cast throws.
            return LayoutInflater.from(activity).inflate(R.layout.screen_lights_list, root, false) as LightsList
        }
    }

    init {
        // The adapter's click, toggle and brightness callbacks all forward straight to the list
        // view model.
        lightsAdapter = LightsListAdapter(
                this::itemClicked,
                this::toggleLight,
                this::changeBrightness)
        LayoutInflater.from(context).inflate(R.layout.lights_list, this, true)

        // Because both view models are scoped to the activity, other views in the same activity
        // get these same instances. groupViewModel must exist before the next line, because the
        // factory takes it.
        groupViewModel = ViewModelProviders.of(activity).get(GroupDashboardViewModel::class.java)
        listViewModel = ViewModelProviders.of(activity, LightsListViewModelFactory(groupViewModel, context)).get(LightsListViewModel::class.java)

        val lightsRecyclerView = findViewById<RecyclerView>(R.id.rv_group_lights)
        lightsRecyclerView.layoutManager = LinearLayoutManager(context)
        lightsRecyclerView.adapter = lightsAdapter

        // updateUi runs on each uiState emission.
        LiveDataBinder.bind(listViewModel.uiState(), this, this::updateUi)
        listViewModel.bannerState().observe(this, ObserverWrapper { handleBannerState(it) })
    }

    /**
     * This getter is computed on each access, so it can be used inside init even though it is
     * declared later.
     */
    private val activity: FragmentActivity
        get() = context as FragmentActivity

    private fun showSyncBanner() {
        // This cast throws if the activity does not implement NotifBarHost.
        val notifBar = (activity as NotifBarHost).notifBar()
        // The banner is tied to this view's lifecycle, and its button calls
        // stopEntertainmentStreaming.
        notifBar.showMessageBanner(lifecycle,
                MessageData.NotifBarMessageBuilder()
                        .build(resources.getString(R.string.ConnorSetup_CurrentlyInSync),
                                resources.getString(R.string.Button_StopSync),
                                listViewModel::stopEntertainmentStreaming,
                                "STOP_SYNC_BANNER"))
    }

    private fun itemClicked(item: ListItem, view: View) {
        listViewModel.lightClicked(item.data as LightCard)
    }

    /**
     * The when is used as an expression, so it must cover every BannerState. Syncing is the only
     * case.
     */
    private fun handleBannerState(bannerState: BannerState) = when (bannerState) {
        is BannerState.Syncing -> showSyncBanner()
    }

    private fun updateUi(listModel: LightListUIState) {
        // Each emission rebuilds the full item list.
        val items = listModel.lightCards().map { toListItem(it) }
        lightsAdapter.updateItems(items)
    }

    private fun toggleLight(light: LightCard, onOff: Boolean) {
        listViewModel.toggleLight(light, onOff)
    }

    private fun changeBrightness(light: LightCard, delta: Int, onOff: Boolean) {
        listViewModel.changeBrightness(light, delta, onOff)
    }

    private fun toListItem(light: LightCard): ListItem {
        // There is no else branch, so LightCard's cases are exactly Light, Sensor and Plug. Only
        // lights carry reachability and brightness. Plugs keep an on/off state, and sensors get a
        // placeholder item with neither.
        return when (light) {
            is LightCard.Light -> LightListItem(data = light, selectable = true,
                    id = light.id(), label = light.title(), description = light.subtitle(),
                    enabled = light.enabled(), reachable = light.reachable(), color = light.color(),
                    brightness = light.brightness())
            is LightCard.Sensor -> PlaceholderListItem(data = light, selectable = true,
                    id = light.id(), label = light.title(), description = light.subtitle(),
                    color = -0x20719)
            is LightCard.Plug -> ExtraColoredListItem(data = light, selectable = true,
                    id = light.id(), label = light.title(), description = light.subtitle(),
                    enabled = light.enabled(), color = -0x20719)
        }
    }
}
