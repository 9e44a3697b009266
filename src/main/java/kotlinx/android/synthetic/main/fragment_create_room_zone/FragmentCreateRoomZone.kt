/*
 * Extension properties giving any Fragment typed access to the views of layout
 * fragment_create_room_zone, with ids from hue.features.roomzone.R. Nothing is cached: each read
 * runs findViewById on requireView() again. Reading one before the view exists or after it is
 * destroyed therefore throws, and code that reads one often can keep it in a local.
 */
package kotlinx.android.synthetic.main.fragment_create_room_zone

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import hue.features.roomzone.R
import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView
import hue.libraries.uicomponents.text.input.TextInput

// The views of layout fragment_create_room_zone, looked up in the fragment's view.
val Fragment.rooms_zone_create_toolbar: Toolbar get() = requireView().findViewById(R.id.rooms_zone_create_toolbar)
/**
 * TextInput is the uicomponents widget, not a platform class.
 */
val Fragment.name_form_field: TextInput get() = requireView().findViewById(R.id.name_form_field)
val Fragment.room_zone_type: LeftIconTitleSubtitleView get() = requireView().findViewById(R.id.room_zone_type)
val Fragment.default_scenes: View get() = requireView().findViewById(R.id.default_scenes)
val Fragment.default_scenes_checkbox: CheckBox get() = requireView().findViewById(R.id.default_scenes_checkbox)
val Fragment.icon_default_scene_divider: View get() = requireView().findViewById(R.id.icon_default_scene_divider)
val Fragment.room_zone_create_recycle_view: RecyclerView get() = requireView().findViewById(R.id.room_zone_create_recycle_view)
val Fragment.delete_button: Button get() = requireView().findViewById(R.id.delete_button)
val Fragment.blocking_ui_overlay: View get() = requireView().findViewById(R.id.blocking_ui_overlay)
