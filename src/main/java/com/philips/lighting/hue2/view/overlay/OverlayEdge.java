package com.philips.lighting.hue2.view.overlay;

/** Which edge of the text lines up with the target's corner. */
public enum OverlayEdge {
    START,
    END
}
