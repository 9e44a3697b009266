package com.philips.lighting.hue2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.philips.lighting.hue2.view.overlay.OverlayAlignment;
import com.philips.lighting.hue2.view.overlay.OverlayEdge;
import com.philips.lighting.hue2.view.overlay.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay that dims the main screen while it waits (for the bridge, say); dismissing it shows
 * the screen's content again. It also shows hints over the screen, each next to the view it
 * explains, until they are tapped away.
 */
public class OverlayManager {
    private final MainActivity activity;
    private final List<OverlayItem> items = new ArrayList<>();
    private FrameLayout layer;
    private Runnable onDismiss;

    public OverlayManager(MainActivity activity) {
        this.activity = activity;
    }

    public void dismiss() {
        if (activity.isContentOverlayVisible()) {
            activity.setContentOverlay(false);
        }
    }

    public void show(List<OverlayItem> overlays) {
        items.clear();
        items.addAll(overlays);
    }

    /** Shows the hints given last over the activity's content; a tap hides them. */
    public void show() {
        hide();
        ViewGroup content = activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(160, 0, 0, 0));
        layer.setOnClickListener(v -> {
            hide();
            if (onDismiss != null) {
                onDismiss.run();
            }
        });
        int[] origin = new int[2];
        content.getLocationInWindow(origin);
        for (OverlayItem item : items) {
            TextView hint = new TextView(activity);
            hint.setId(item.getId());
            hint.setText(item.getText());
            hint.setTextColor(Color.WHITE);
            if (item.isRounded()) {
                GradientDrawable bubble = new GradientDrawable();
                bubble.setColor(Color.DKGRAY);
                bubble.setCornerRadius(16f);
                hint.setBackground(bubble);
            }
            int[] at = new int[2];
            item.getTarget().getLocationInWindow(at);
            int x = at[0] - origin[0] + item.getOffsetX()
                    + (item.getAlignment() == OverlayAlignment.BOTTOM_RIGHT ? item.getTarget().getWidth() : 0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = at[1] - origin[1] + item.getTarget().getHeight() + item.getOffsetY();
            if (item.getEdge() == OverlayEdge.END) {
                hint.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                params.rightMargin = Math.max(0, content.getWidth() - x);
                params.gravity = android.view.Gravity.END;
            } else {
                params.leftMargin = Math.max(0, x);
            }
            layer.addView(hint, params);
        }
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Whether the hints are on show. */
    public boolean isShowing() {
        return layer != null;
    }

    public void hide() {
        if (layer != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
            layer = null;
        }
    }

    public void setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    /** The hints of a screen, shown once each; the key marks them shown in the preferences. */
    public enum OverlayType {
        LIGHT("overlay_lights"),
        EDIT_ROOM("overlay_edit_room");

        private final String key;

        OverlayType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
