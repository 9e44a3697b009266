/*
 * Holds the settings of one hint: its fixed target view, text and id, and a changeable alignment,
 * edge, x and y offsets and rounded flag. These are only stored here; how they are used is up to
 * the code that shows the hint.
 */
package com.philips.lighting.hue2.view.overlay;

import android.view.View;

/**
 * A hint shown over the screen, next to the view it explains.
 */
public class OverlayItem {
    private final View target;
    private final CharSequence text;
    private final int id;
    /**
     * By default the text sits at the target's bottom-left corner.
     */
    private OverlayAlignment alignment = OverlayAlignment.BOTTOM_LEFT;
    /**
     * By default the text's start edge is lined up with that corner.
     */
    private OverlayEdge edge = OverlayEdge.START;
    /**
     * Both offsets start at 0 and can be negative, since any int is accepted.
     */
    private int offsetX;
    private int offsetY;
    /**
     * False unless set.
     */
    private boolean rounded;

    public OverlayItem(View target, CharSequence text, int id) {
        this.target = target;
        this.text = text;
        this.id = id;
    }

    public View getTarget() {
        return target;
    }

    public CharSequence getText() {
        return text;
    }

    public int getId() {
        return id;
    }

    public OverlayAlignment getAlignment() {
        return alignment;
    }

    public void setAlignment(OverlayAlignment alignment) {
        this.alignment = alignment;
    }

    public OverlayEdge getEdge() {
        return edge;
    }

    public void setEdge(OverlayEdge edge) {
        this.edge = edge;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public boolean isRounded() {
        return rounded;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }
}
