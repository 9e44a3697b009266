/*
 * A grid of a group's scenes that can be reordered by dragging, and that turns scene list states
 * into dialogs. The init block inflates the layout and gets a SceneListViewModel built from the
 * activity-scoped GroupDashboardViewModel and the current bridge. It passes the model's click,
 * bottom-sheet and reorder handlers to the adapter. Each sceneState emission may open a dialog and
 * then always refreshes the adapter. sceneAdded events scroll to the new scene and save the order,
 * and a receiver registered only while the view is attached deletes scenes by id.
 */
package hue.feature.groupdashboard.views.scenes

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import com.philips.lighting.hue2.adk.common.room.RoomRepositoryProvider
import com.philips.lighting.hue2.model.bridge.store.BridgeModelStore
import common.core.android.receiver.RemoveResourceReceiver
import common.util.android.event.EventWrapper
import hue.feature.groupdashboard.GroupDashboardViewModel
import hue.feature.groupdashboard.R
import hue.feature.groupdashboard.views.scenes.dialogs.SceneCreationDialog
import hue.feature.groupdashboard.views.scenes.dialogs.SceneDeleteDialog
import hue.feature.groupdashboard.views.scenes.dialogs.SceneNameDialogs
import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView
import hue.libraries.uicomponents.emptyscreen.EmptyScreenConfig
import hue.libraries.uicomponents.list.item.ListItem
import hue.libraries.uicomponents.list.item.ListItems
import hue.libraries.uicomponents.widgets.TouchInterceptLayout
import kotlinx.android.synthetic.main.scenes_list.view.*

class ScenesList @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyle : Int = 0) : TouchInterceptLayout(context, attrs, defStyle) {

    private val groupViewModel : GroupDashboardViewModel
    val model : SceneListViewModel
    private val adapter : SceneListAdapter

    init {
        setClipChildren(false)
        LayoutInflater.from(context).inflate(R.layout.scenes_list, this, true)

        // The context must be a FragmentActivity or this cast throws. Both view models are scoped
        // to that activity, so every ScenesList in it shares them.
        val activity = context as FragmentActivity
        groupViewModel = ViewModelProviders.of(activity).get(GroupDashboardViewModel::class.java)
        val bridgeWrapper = CurrentBridgeProvider.INSTANCE.bridgeWrapper
        val bridgeModelStore = BridgeModelStore(CurrentBridgeProvider.INSTANCE.bridgeWrapper)
        val adk_roomList = RoomRepositoryProvider.get()

        val factory = SceneListViewModelFactory(bridgeWrapper, groupViewModel, bridgeModelStore, adk_roomList, context)
        // The factory is only used when the activity has no SceneListViewModel yet. Otherwise the
        // existing instance is returned and these arguments are ignored.
        model = ViewModelProviders.of(activity, factory).get(SceneListViewModel::class.java)

        val dragCallback = SceneDragCallback()
        // This same callback instance goes to the adapter and to the ItemTouchHelper below, so the
        // model hears about the end of any drag the helper runs.
        dragCallback.setOnDragEnded { model.onDragFinished() }

        // The click handler casts the item's data to SceneData, so every item must wrap a
        // SceneData, as the refresh in the state observer does. The fourth argument persists the
        // order of the reordered items.
        adapter = SceneListAdapter(context, model::showBottomSheetDialog, { listItem, view -> {
            model.onSceneClicked(listItem.data as SceneData)
            Unit
        }.invoke()
        }, { items : List<ListItem> -> model.saveSceneOrder(context, items) }, dragCallback)
        group_scenes_board.adapter = adapter
        group_scenes_board.layoutManager = GridLayoutManager(context, 2)
        // emptyLayout is shown in place of the grid when the adapter has no items.
        group_scenes_board.setEmptyView(emptyLayout)

        val spacing = activity.resources.getDimensionPixelOffset(R.dimen.scene_grid_item_spacing)
        group_scenes_board.addItemDecoration(SceneGridSpacingDecoration(spacing))
        val emptyScreenConfig = EmptyScreenConfig(
                R.id.empty_add_first_scene,
                context.getString(R.string.EmptyScreen_ScenesZonesHeading),
                context.getString(R.string.EmptyScreen_ScenesZonesSubtext),
                R.drawable.empty_scenes,
                "")


        // The view itself is the lifecycle owner, so observation follows this view's lifecycle
        // rather than the activity's.
        model.sceneAdded().observe(this, SceneNameObserver(this, context))

        model.sceneState().observe(this, object : Observer<SceneListState> {
            override fun onChanged(sceneState: SceneListState) {
                // Only three state types open a dialog. Any other state just refreshes the list
                // below.
                when(sceneState) {
                    is SceneListState.CreationFailed -> {
                        val r = SceneCreationDialog(context)
                        r.show(sceneState.title(), sceneState.message())
                    }

                    is SceneListState.SceneOptions -> {
                        {
                            showRenameSceneDialog(sceneState.sceneId())
                        }.invoke()
                    }

                    is SceneListState.SceneDeletion -> {
                        // The state's own data is ignored here, so the delete dialog is opened
                        // without a scene id.
                        sceneState.let { showDeleteDialog() }
                    }
                }
                // The list is refreshed after every state, including ones that only open a
                // dialog. Items are keyed by scene id.
                adapter.updateItems(sceneState.scenes().map { sd -> ListItems.of(sd, sd.id()) })
            }
        })

        // With no view model bound and the call-to-action hidden, the empty screen only shows the
        // heading, subtext and image.
        emptyLayout.bindViewModel(null, emptyScreenConfig)
        emptyLayout.hideCtaButton()

        val touchHelper = ItemTouchHelper(dragCallback)

        touchHelper.attachToRecyclerView(group_scenes_board)
    }

    // Kotlin runs initializers in declaration order, so this is created after the init block. It
    // is first used in onAttachedToWindow.
    private val removeReceiver = RemoveResourceReceiver { sceneIdentifier ->
        deleteScene(sceneIdentifier)
    }

    // Registration is tied to window attachment and undone in onDetachedFromWindow, so the
    // receiver lives no longer than the attached view.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeReceiver.register(context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeReceiver.unregister(context)
    }

    fun createScene(sceneName : String) {
        {
            model.createScene(sceneName)
        }.invoke()
    }

    fun recallScene(sceneId : String) {
        {
            model.recallScene(sceneId)
        }.invoke()
    }

    fun reloadScenes() {
        {
            model.reloadScenes()
        }.invoke()
    }

    private fun showRenameSceneDialog(sceneId : String) {
        val d = SceneNameDialogs.newInstance(sceneId);
        d.show((context as AppCompatActivity).supportFragmentManager,
            "rename_scene_dialog")
    }

    private fun deleteScene(sceneId : String) {
        {
            model.deleteScene(sceneId)
        }.invoke()
    }

    private fun showDeleteDialog() {
        val d = SceneDeleteDialog()
        d.show((context as AppCompatActivity).supportFragmentManager,
            "delete_scene_dialog")
    }

    // The model handles the new scene before the scroll, and the order saved afterwards comes from
    // the adapter's current items. The scroll target is the item count, so with 5 items it scrolls
    // to position 5.
    private fun onSceneAdded(sceneId: String, context : Context) {
        model.handleNewScene(sceneId)
        group_scenes_board.smoothScrollToPosition(adapter.getItemCount());
        model.saveSceneOrder(context, adapter.currentItems())
    }

    // A zero width or height means the board has not been laid out yet.
    private fun hasNonZeroSize(view: EmptyRecyclerView): Boolean {
        return view.height > 0 && view.width > 0
    }

    // Scrolls to a newly added scene, waiting for the first layout if the board has no size yet.
    private class SceneNameObserver(val outer: ScenesList, val context : Context) : Observer<EventWrapper<String>> {
        override fun onChanged(event : EventWrapper<String>) {
            {
                // A null result skips the event, so the same added-scene id is not handled twice.
                event.getContentIfNotHandled()?.let { id ->
                    run {
                        if (outer.hasNonZeroSize(outer.group_scenes_board)) {
                            outer.onSceneAdded(id, context)
                        } else {
                            // Scrolling before the first layout would have no size to work with,
                            // so the scroll and the order save wait for the next global layout.
                            outer.group_scenes_board.viewTreeObserver.addOnGlobalLayoutListener(SceneNameLayoutListener(id, this))
                        }
                    }
                }
            }.invoke()
        }

        private class SceneNameLayoutListener(private val s: String, private val observer: SceneNameObserver) : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // Global layout fires on every layout pass, so the listener removes itself first
                // to handle the scene exactly once.
                observer.outer.group_scenes_board.viewTreeObserver.removeOnGlobalLayoutListener(this)
                observer.outer.onSceneAdded(s, observer.context)
            }
        }
    }

    companion object {
        fun inflate(activity: Activity, root: ViewGroup): ScenesList {
            // The root of screen_scenes_list must be a ScenesList or the cast throws. attachToRoot
            // is false, so the caller must add the view to root.
            return LayoutInflater.from(activity).inflate(R.layout.screen_scenes_list, root, false) as ScenesList
        }
    }
}
