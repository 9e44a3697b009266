package hue.feature.groupdashboard.views.scenes

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drags scene cards in the grid; tells each move while dragging and the end of a drag to all
 * that listen for it.
 */
class SceneDragCallback : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {

    private var onMove: (Int, Int) -> Unit = { _, _ -> }
    private val onDragEnded = mutableListOf<() -> Unit>()

    fun setOnMove(listener: (Int, Int) -> Unit) {
        onMove = listener
    }

    fun setOnDragEnded(listener: () -> Unit) {
        onDragEnded.add(listener)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        onMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        onDragEnded.forEach { it() }
    }
}
