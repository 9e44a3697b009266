/*
 * Draws one entertainment light as a filled disc with its name centred over it. The light's
 * position lives in its PlacementLayoutParams, so moving a light means changing those params and
 * asking for a new layout. setLightLocation and getLightLocation convert between those params and
 * the bridge's GroupLightLocation.
 */
package com.philips.lighting.hue2.fragment.entertainment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatTextView;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;

/**
 * A light of an entertainment area in the placement: a coloured disc with the light's name where
 * the light stands.
 */
public class LightPlacementView extends AppCompatTextView {
    /**
     * Opaque disc colour used until setColor is first called.
     */
    private static final int DEFAULT_COLOR = 0xFFFFB74D;

    private final String lightIdentifier;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LightPlacementView(Context context, String lightIdentifier, String name) {
        super(context);
        this.lightIdentifier = lightIdentifier;
        setText(name);
        setGravity(android.view.Gravity.CENTER);
        setMaxLines(2);
        // onDraw paints the disc, so drawing must not be skipped for this view.
        setWillNotDraw(false);
        paint.setColor(DEFAULT_COLOR);
        // getPlacement casts the layout params to this type, so any params set later must be
        // PlacementLayoutParams as well.
        setLayoutParams(new EntertainmentPlacementLayout.PlacementLayoutParams());
    }

    public String getLightIdentifier() {
        return lightIdentifier;
    }

    public EntertainmentPlacementLayout.PlacementLayoutParams getPlacement() {
        return (EntertainmentPlacementLayout.PlacementLayoutParams) getLayoutParams();
    }

    /** Puts the light where the location says. */
    public void setLightLocation(GroupLightLocation location) {
        // The bridge's double coordinates are narrowed to float.
        getPlacement().setX((float) location.getX());
        getPlacement().setY((float) location.getY());
        requestLayout();
    }

    public GroupLightLocation getLightLocation() {
        // A new location is built from the current params on each call; changing it does not move
        // the view.
        return new GroupLightLocation(lightIdentifier, getPlacement().getX(), getPlacement().getY());
    }

    /** The disc's colour; at once or on the next frame. */
    public void setColor(int color, boolean animate) {
        paint.setColor(color);
        if (animate) {
            // postInvalidateOnAnimation redraws on the next animation frame, which suits a run of
            // colour changes.
            postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The disc fills the smaller side and is centred: an 80 by 60 view gets radius 30 at (40,
        // 30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        // The text is drawn after the disc, so the name stays on top of it.
        super.onDraw(canvas);
    }
}
