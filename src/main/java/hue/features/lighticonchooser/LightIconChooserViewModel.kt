/*
 * Builds the rows for choosing a light's archetype icon once, at construction, and exposes them as
 * LiveData that nothing here changes later. The factory hands the view model provider a model
 * bound to the given context and current archetype.
 */
package hue.features.lighticonchooser

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.device.light.LightArcheTypeKt
import com.philips.lighting.hue.sdk.wrapper.domain.clip.LightArchetype
import com.philips.lighting.hue2.R
import hue.libraries.uicomponents.list.item.GroupClassListItem
import hue.libraries.uicomponents.list.item.HeaderListItem
import hue.libraries.uicomponents.list.item.ListItem

/** The icons a light can take (its archetypes): its current one first, then the others. */
class LightIconChooserViewModel(context: Context, current: LightArchetype) : ViewModel() {
    val items: LiveData<List<ListItem>>

    init {
        // Turns an archetype into a row carrying the archetype itself, its enum name, a localized
        // description and its icon.
        val cell = { archetype: LightArchetype ->
            GroupClassListItem(archetype, archetype.name, context.getString(LightArcheTypeKt.getIconDescription(archetype)), LightArcheTypeKt.getIcon(archetype))
        }
        val list = mutableListOf<ListItem>()
        // An UNKNOWN current archetype gets no "current" section, so the list then starts with the
        // "others" header.
        if (current != LightArchetype.UNKNOWN) {
            list.add(HeaderListItem(context.getString(R.string.IconChooser_Current)))
            list.add(cell(current))
        }
        list.add(HeaderListItem(context.getString(R.string.IconChooser_Others)))
        // Appends each archetype except the current one and UNKNOWN, in enum declaration order, so
        // no icon is listed twice.
        LightArchetype.values().filter { it != current && it != LightArchetype.UNKNOWN }.mapTo(list, cell)
        items = MutableLiveData(list)
    }
}

class LightIconChooserViewModelFactory(private val context: Context, private val current: LightArchetype) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LightIconChooserViewModel(context, current) as T
}
