package com.philips.lighting.hue2.view.overlay;

/** Which corner of its target an overlay's text is placed at. */
public enum OverlayAlignment {
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
