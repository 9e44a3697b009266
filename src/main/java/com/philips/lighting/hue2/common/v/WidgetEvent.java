package com.philips.lighting.hue2.common.v;

/**
 * What happened to a widget's action that the widget tells its user.
 */
public enum WidgetEvent {
    /** The widget's scene is no longer on the bridge: the widget has nothing to do. */
    SceneDeleted
}
