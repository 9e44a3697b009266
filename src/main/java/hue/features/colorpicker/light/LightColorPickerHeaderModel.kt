package hue.features.colorpicker.light

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.feature.colorpicker.ColorPickerAction
import common.util.android.event.EventWrapper
import hue.libraries.hueaction.ColorPickerResult
import hue.libraries.uicomponents.headerbar.HeaderBarState

/**
 * The part of a light picker's model that its activity and header bar use: the header's state,
 * the actions for the activity, and the result handed back when the screen closes.
 */
interface LightColorPickerHeaderModel {
    val headerState: LiveData<HeaderBarState>
    val actions: MutableLiveData<EventWrapper<ColorPickerAction>>
    val result: ColorPickerResult
}
