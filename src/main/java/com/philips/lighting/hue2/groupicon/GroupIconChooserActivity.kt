/*
 * Shows a grid of group-class icons under section headers and returns the icon the user taps to
 * the caller. onCreate reads the GroupListIconArgs from the intent, builds the view model through
 * a factory that receives those args, and fills a ListAdapter once with the view model's items. A
 * three-column grid uses GroupIconSpanSizeLookup to make headers fill a row. A tap on an icon goes
 * to onItemClick, which sets a RESULT_OK Intent holding the chosen GroupClass and closes the
 * screen.
 */
package com.philips.lighting.hue2.groupicon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass
import com.philips.lighting.hue2.R
import com.philips.lighting.hue2.model.connection.ConnectionState2
import hue.libraries.hueaction.GroupListIconArgs
import hue.libraries.uicomponents.list.adapter.ListAdapter
import hue.libraries.uicomponents.list.item.GroupClassListItem
import hue.libraries.uicomponents.list.item.HeaderListItem
import hue.libraries.uicomponents.list.item.ListItem
import hue.libraries.uicomponents.base.BaseActivity

class GroupIconChooserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Screen setup
        setContentView(R.layout.activity_group_icon_chooser)
        // Both non-null assertions mean the launching Intent must carry a parcelable under
        // "GROUP_ICON_ARGS". Without it, onCreate throws a NullPointerException.
        val inputArgs = intent.extras!!.getParcelable<GroupListIconArgs>("GROUP_ICON_ARGS")!!
        findViewById<Toolbar>(R.id.group_icon_chooser_toolbar).apply {
            // Any tap on the toolbar closes the screen without calling setResult.
            setOnClickListener { finish() }
        }

        // View Model
        val viewModel = ViewModelProviders.of(this, GroupIconViewModelFactory(inputArgs)).get(GroupIconViewModel::class.java)

        // Recycle View setup
        val listAdapter = ListAdapter(this::onItemClick)
        val gridLayoutSpanLookup = GroupIconSpanSizeLookup(listAdapter)
        // The column count of 3 must match the span of 3 that the lookup returns for headers. If
        // only one of them changes, headers stop filling a row.
        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.spanSizeLookup = gridLayoutSpanLookup
        findViewById<RecyclerView>(R.id.group_icon_chooser_recycle_view).apply {
            layoutManager = gridLayoutManager
            adapter = listAdapter
        }
        // Items are loaded once here and are not observed afterwards, so later changes in the view
        // model are not shown.
        listAdapter.updateItems(viewModel.createListItems(this))
    }

    /**
     * The base activity's request callback is given a handler that ignores every item and
     * connection state.
     */
    override fun createRequestCallback(): (item: Any, connectionState: ConnectionState2) -> Unit = NoOpSelectionHandler

    // region No-op callback handed to the base activity
    private object NoOpSelectionHandler : (Any, ConnectionState2) -> Unit {
        override fun invoke(item: Any, connectionState: ConnectionState2) {
        }
    }
    // endregion

    // region Span sizes: headers fill a whole row, icons take one column
    private class GroupIconSpanSizeLookup(val adapter: ListAdapter) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Any item that is neither a header nor a group class throws an
            // IllegalArgumentException during layout.
            val listItem = adapter.items[position] as ListItem
            return when (listItem) {
                is HeaderListItem -> 3
                is GroupClassListItem -> 1
                else -> throw IllegalArgumentException("Unexpected List Item")
            }
        }
    }
    // endregion

    // region React to user interaction

    private fun onItemClick(item: ListItem, view: View) {
        // Taps on headers are ignored.
        if (!(item is GroupClassListItem)) return
        // The item's data must be a GroupClass, otherwise this cast throws.
        val resultData = Intent().putExtra("GROUP_ICON_SELECTION_RESULT", item.data as GroupClass)
        setResult(Activity.RESULT_OK, resultData)
        finish()
    }

    // endregion
}
