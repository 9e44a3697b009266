/*
 * Stand-in for the maps library's GoogleMap (see model/LatLng): only the members the app calls.
 * It keeps the camera's target and the markers and shows them in its MapView as text; its
 * my-location button shows while the layer and the button are both enabled.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings(this);
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float zoom;
    private boolean myLocationEnabled;
    private boolean myLocationButtonEnabled = true;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    /** Told when the my-location button is clicked; true when it handled the click. */
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.render(this);
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        zoom = update.zoom;
        view.render(this);
    }

    public void clear() {
        markers.clear();
        view.render(this);
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.render(this);
    }

    void setMyLocationButtonShown(boolean enabled) {
        myLocationButtonEnabled = enabled;
        view.render(this);
    }

    boolean isMyLocationButtonShown() {
        return myLocationEnabled && myLocationButtonEnabled;
    }

    void clickMyLocationButton() {
        if (myLocationButtonClickListener != null) {
            myLocationButtonClickListener.onMyLocationButtonClick();
        }
    }

    /** What the map shows: its camera and its markers. */
    String describe() {
        StringBuilder text = new StringBuilder();
        if (cameraTarget != null) {
            text.append(String.format(java.util.Locale.ROOT, "%.5f, %.5f (zoom %.0f)", cameraTarget.latitude, cameraTarget.longitude, zoom));
        }
        for (MarkerOptions marker : markers) {
            text.append(String.format(java.util.Locale.ROOT, "\nMarker at %.5f, %.5f", marker.getPosition().latitude, marker.getPosition().longitude));
        }
        return text.toString();
    }
}
