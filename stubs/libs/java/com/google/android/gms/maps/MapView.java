/*
 * Stand-in for the maps library's MapView (see model/LatLng): only the members the app calls. It
 * shows its map's camera and markers as text and a my-location button; the map is handed to the
 * callbacks of getMapAsync on the main thread once the view is created.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the lifecycle calls, only onCreate and onDestroy do anything here, while the library's
 * MapView passes each of them on to its map.
 */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final TextView description;
    private final Button myLocationButton;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean created;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        description = new TextView(context);
        addView(description, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        myLocationButton = new Button(context);
        myLocationButton.setText("\u25CE");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(v -> map.clickMyLocationButton());
        addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * The saved bundle is ignored, so no earlier camera or markers come back.
     */
    public final void onCreate(Bundle savedInstanceState) {
        created = true;
        for (OnMapReadyCallback callback : waiting) {
            deliver(callback);
        }
        waiting.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (created) {
            deliver(callback);
        } else {
            waiting.add(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    void render(GoogleMap map) {
        description.setText(map.describe());
        myLocationButton.setVisibility(map.isMyLocationButtonShown() ? View.VISIBLE : View.GONE);
    }

    public final void onStart() {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onStop() {
    }

    public final void onDestroy() {
        waiting.clear();
        created = false;
    }

    public final void onLowMemory() {
    }

    /**
     * Stores nothing in the bundle, unlike the library's MapView, which saves its map's state
     * there.
     */
    public final void onSaveInstanceState(Bundle outState) {
    }
}
