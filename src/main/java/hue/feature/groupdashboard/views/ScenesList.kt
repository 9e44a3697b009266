/*
 * A custom view that shows scenes in a two-column grid and hands user actions to
 * ScenesListViewModel. On construction it inflates its layout, gets activity-scoped view models,
 * and builds an adapter whose callbacks forward scene clicks, option taps and item updates to the
 * model. One ScenesTouchHelperCallback is shared by the adapter and the ItemTouchHelper. The
 * model's scene list is then observed and fed into the adapter.
 */
package hue.feature.groupdashboard.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import com.philips.lighting.hue2.common.data.bridge.BridgeDataSource
import com.philips.lighting.hue2.common.data.scenes.ScenesRepository
import hue.feature.groupdashboard.GroupDashboardViewModel
import hue.feature.groupdashboard.R
import hue.libraries.uicomponents.emptyscreen.EmptyScreenDataModel
import hue.libraries.uicomponents.list.items.toListItem
import hue.libraries.uicomponents.widgets.LifecycleView
import kotlinx.android.synthetic.main.scenes_list.*

class ScenesList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LifecycleView(context, attrs, defStyle) {

    private val groupDashboardViewModel: GroupDashboardViewModel
    val model: ScenesListViewModel

    init {
        LayoutInflater.from(context).inflate(R.layout.scenes_list, this, true)

        // The context must be a FragmentActivity, or construction fails with a ClassCastException.
        // Both view models are scoped to that activity, so views in the same activity share the
        // same instances.
        val appCompatActivity = context as FragmentActivity

        groupDashboardViewModel = ViewModelProviders.of(appCompatActivity).get(GroupDashboardViewModel::class.java)

        // The factory is used only when no ScenesListViewModel exists yet for this activity; later
        // ScenesList instances get the existing one.
        model = ViewModelProviders.of(appCompatActivity,
            ScenesListViewModelFactory(groupDashboardViewModel, BridgeDataSource(CurrentBridgeProvider.getBridgeWrapper()), ScenesRepository.getInstance())
        ).get(ScenesListViewModel::class.java)

        // The same instance is later attached through ItemTouchHelper, so touch gestures and the
        // adapter work with one callback object.
        val touchHelperCallback = ScenesTouchHelperCallback()

        val adapter = ScenesAdapter(
            onOptionsClicked = {
                SceneActionsView(context).show(it.options, ::optionCallback)
            },
            onItemAction = { sceneItem, _ ->
                model.onSceneClicked(sceneItem.sceneId)
            },
            onItemsUpdated = { updatedItems ->
                model.onItemsUpdated(context, updatedItems)
            },
            touchHelperCallback = touchHelperCallback)

        group_scenes_board.adapter = adapter
        group_scenes_board.layoutManager = GridLayoutManager(context, 2)
        group_scenes_board.setEmptyView(emptyLayout)
        val emptyScreenDataModel = EmptyScreenDataModel(
            R.id.empty_add_first_scene,
            context.getString(R.string.EmptyScreen_ScenesZonesHeading),
            context.getString(R.string.EmptyScreen_ScenesZonesSubtext),
            R.drawable.empty_scenes,
            ""
        )
        emptyLayout.bind(null, emptyScreenDataModel)

        emptyLayout.refresh()

        ItemTouchHelper(touchHelperCallback).attachToRecyclerView(group_scenes_board)

        // The view is the lifecycle owner, so updates follow its lifecycle. Each emission maps
        // every scene to a list item, passing true and the scene's own status.
        model.getScenes(context).observe(this, Observer {
            adapter.updateItems(it.map { sceneItem -> toListItem(sceneItem, true, sceneItem.status) })
        })
    }

    // Routes the option picked in SceneActionsView to its handler.
    private fun optionCallback(option: Option) {
        when (option) {
            Option.RENAME -> showRenameDialog()
            Option.DELETE -> handleDelete()
            Option.EDIT -> handleEdit()
        }
    }

    private fun showRenameDialog() {
        ScenesOptionsDialog(context, model).show()
    }

    private fun handleDelete() {
    }

    private fun handleEdit() {
    }

    companion object {
        /**
         * The view is inflated without being attached to the container, so the caller must add it.
         * The cast succeeds only if the layout's root is a ScenesList.
         */
        fun create(parentActivity: Activity, container: ViewGroup): ScenesList =
            LayoutInflater.from(parentActivity).inflate(R.layout.screen_scenes_list, container, false) as ScenesList
    }
}
