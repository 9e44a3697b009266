package hue.libraries.uicomponents.list.items

import hue.libraries.uicomponents.list.item.ListItem

/**
 * A row with an info icon, standing for its model; showDivider: a line under the row.
 */
class InfoIconListItem<T>(val model: T, id: String, title: String, subtitle: String, val showDivider: Boolean)
    : ListItem(model, true, id, title, subtitle)
