package hue.feature.groupdashboard.views.scenes

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The same space around each card of the scenes grid. */
class SceneGridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
    }
}
