package hue.libraries.uicomponents.list

/**
 * A row that names the background resource it is drawn on.
 */
interface ItemBackgroundAware {
    val itemBackgroundRes: Int
}
