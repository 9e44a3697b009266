package hue.libraries.uicomponents.list

/**
 * A room or zone card: whether a click on it plays the shake animation before it is passed on.
 */
interface Wiggleable {
    var shouldWiggle: Boolean
}
