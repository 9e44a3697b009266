package kotlinx.android.synthetic.main.scenes_list.view

import android.view.View
import hue.feature.groupdashboard.R
import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Views of layout scenes_list inside a view, each looked up once per view and kept, so a view
 * found stays found when its id changes later.
 */
private val found = WeakHashMap<View, MutableMap<Int, WeakReference<View>>>()

@Suppress("UNCHECKED_CAST")
private fun <T : View> View.cached(id: Int): T {
    val views = found.getOrPut(this) { mutableMapOf() }
    val view = views[id]?.get() ?: findViewById<View>(id).also { views[id] = WeakReference(it) }
    return view as T
}

val View.group_scenes_board: EmptyRecyclerView get() = cached(R.id.group_scenes_board)
val View.emptyLayout: EmptyScreenLayout get() = cached(R.id.emptyLayout)
