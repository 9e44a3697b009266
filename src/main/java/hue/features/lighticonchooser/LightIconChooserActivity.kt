/*
 * Shows a three-column grid of light icons and returns the tapped one to the calling activity as
 * its result. The starting archetype comes from the intent's "GROUP_ICON_ARGS" parcelable and goes
 * through a factory into the view model. Each list the view model emits replaces the adapter's
 * items, and the span lookup reads those same items to lay out each row. Tapping an icon sets
 * RESULT_OK with the chosen archetype under the same "GROUP_ICON_ARGS" key and closes the screen.
 */
package hue.features.lighticonchooser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.philips.lighting.hue.sdk.wrapper.domain.clip.LightArchetype
import com.philips.lighting.hue2.R
import com.philips.lighting.hue2.model.connection.ConnectionState2
import hue.libraries.hueaction.LightIconChooserArgs
import hue.libraries.uicomponents.base.BaseActivity
import hue.libraries.uicomponents.list.adapter.ListAdapter
import hue.libraries.uicomponents.list.item.GroupClassListItem
import hue.libraries.uicomponents.list.item.HeaderListItem
import hue.libraries.uicomponents.list.item.ListItem

class LightIconChooserActivity : BaseActivity() {

    private lateinit var viewModel: LightIconChooserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            R.layout.activity_light_chooser
        )

        val applicationContext = applicationContext
        val lightArchetype = readArchetype(intent)
        val factory = LightIconChooserViewModelFactory(applicationContext, lightArchetype)
        // The factory hands the archetype to the view model, which is scoped to this activity and
        // so outlives configuration changes.
        viewModel = ViewModelProviders.of(this, factory).get(LightIconChooserViewModel::class.java)

        val toolbar: Toolbar = findViewById(R.id.light_icon_chooser_toolbar)
        toolbar.setOnClickListener {
            finish()
        }

        val adapter = ListAdapter(::onIconPressed)
        val lookup = IconSpanSizeLookup(adapter)
        // The column count of 3 must match the header span in IconSpanSizeLookup, or headers would
        // not fill a row.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = lookup

        val recycleView: RecyclerView = findViewById(R.id.light_icon_chooser_recycle_view)
        recycleView.layoutManager = layoutManager
        recycleView.adapter = adapter

        val itemsObserver = ItemsObserver(adapter)
        viewModel.items.observe(this, itemsObserver)
    }

    /**
     * Missing extras or a missing parcelable throw at the non-null assertions, and an ordinal
     * outside LightArchetype.values() throws an index error; for example, ordinal 0 picks the
     * first enum constant.
     */
    private fun readArchetype(intent: Intent) = LightArchetype.values()[intent.extras!!.getParcelable<LightIconChooserArgs>("GROUP_ICON_ARGS")!!.lightArchetypeOrdinal]

    // Connection changes are not handled on this screen.
    override fun createRequestCallback(): (Any, ConnectionState2) -> Unit = { _, _ -> }

    /**
     * Taps on headers are ignored; only a GroupClassListItem ends the screen, and its value must
     * be a LightArchetype or the cast throws.
     */
    private fun onIconPressed(listItem: ListItem, view: View) {
        if (listItem is GroupClassListItem) {
            setResult(Activity.RESULT_OK, Intent().putExtra("GROUP_ICON_ARGS", listItem.value as LightArchetype))
            finish()
        }
    }

    /**
     * Each emitted list replaces the adapter's whole item list.
     */
    private class ItemsObserver(private val adapter: ListAdapter) :
        Observer<List<ListItem>> {

        override fun onChanged(items: List<ListItem>) {
            adapter.setItems(items)
        }
    }

    // Headers fill the whole row of three columns, icons take one column each.
    private class IconSpanSizeLookup(private val adapter: ListAdapter) :
        GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            // Any item type other than a header or an icon throws, so the view model may emit only
            // those two kinds.
            val listItem = adapter.items[position]

            return when (listItem) {
                is HeaderListItem -> 3
                is GroupClassListItem -> 1
                else -> throw IllegalArgumentException("Unexpected List Item")
            }
        }
    }
}
