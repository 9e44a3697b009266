/*
 * Stand-in for the maps library's MarkerOptions (see LatLng): only the members the app calls.
 */
package com.google.android.gms.maps.model;

/** Where a marker stands and whether it can be dragged. */
public final class MarkerOptions {
    private LatLng position;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
