package kotlinx.android.synthetic.main.scenes_list.view

import android.view.View
import hue.feature.groupdashboard.R
import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout

/** Views of layout scenes_list inside a view. */
val View.group_scenes_board: EmptyRecyclerView get() = findViewById(R.id.group_scenes_board)
val View.emptyLayout: EmptyScreenLayout get() = findViewById(R.id.emptyLayout)
