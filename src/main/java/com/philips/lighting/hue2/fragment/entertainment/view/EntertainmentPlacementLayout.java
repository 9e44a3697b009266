/*
 * Lays out light views on a square placement area whose side is the view width. Each child's [-1,
 * 1] position is mapped to pixels so that lights at the edges stay fully inside. Every constructor
 * adds one indicator view, and reset removes all children and adds that indicator back. Touches go
 * to a DragGestureDetector unless dragging is disabled, and light positions are read from a
 * LightPositionTracker built around this layout. Each child's position and size come from its
 * PlacementLayoutParams.
 */
package com.philips.lighting.hue2.fragment.entertainment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.entertainment.Color;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.view.PlacementMeasurer;
import com.philips.lighting.hue2.fragment.entertainment.placement.LightPositionTracker;
import core.lib.android.display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class EntertainmentPlacementLayout extends ViewGroup {
    /**
     * Light diameter as a fraction of the layout width: 0.1 on tablets and 0.125 otherwise.
     */
    public static float lightRadiusRatio = DisplayUtils.isTablet() ? 0.1f : 0.125f;
    /**
     * Span of the coordinate range after padding it by half a light on each side. With ratio 0.125
     * this is 2 / 0.875 ≈ 2.2857, which makes halfScaledSize ≈ 1.1429. It is computed once when
     * the class loads, so later writes to lightRadiusRatio do not change it.
     */
    public static final float scaledSize = 2.0f / (1.0f - lightRadiusRatio);
    public static final float halfScaledSize = scaledSize / 2.0f;

    PlacementMeasurer measurer = new PlacementMeasurer();
    DragGestureDetector dragDetector = new DragGestureDetector(this,
            getResources().getDimensionPixelSize(R.dimen.cp_indicator_movement_threshold));
    LightPositionTracker positionTracker = new LightPositionTracker(this);

    private boolean dragEnabled = true;

    public EntertainmentPlacementLayout(Context context) {
        super(context);
        addIndicator();
    }

    public EntertainmentPlacementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addIndicator();
    }

    public EntertainmentPlacementLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addIndicator();
    }

    public EntertainmentPlacementLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addIndicator();
    }

    private void addIndicator() {
        IndicatorViewFactory indicatorViewFactory = new IndicatorViewFactory(getContext());
        addView(indicatorViewFactory.createView());
    }

    public void reset() {
        // Removes the children in-layout and then adds a fresh indicator, which leaves it as the
        // only child.
        removeAllViewsInLayout();
        addIndicator();
    }

    /**
     * Builds a new list on each call, in child order, holding only the LightPlacementView
     * children.
     */
    public List<LightPlacementView> getLightPlacementViews() {
        List<LightPlacementView> views = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child instanceof LightPlacementView) {
                views.add((LightPlacementView) child);
            }
        }

        return views;
    }

    public List<GroupLightLocation> getLightPositions() {
        return this.positionTracker.getLightPositions();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        // Only the width is used, and vertical positions are scaled by it too, so the placement
        // area is treated as a width-by-width square.
        int width = r - l;

        final int placementDimension = (int) (lightRadiusRatio * width);

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            // A child without PlacementLayoutParams keeps all the zeros below, so it is centred at
            // (0, 0) with the default light size.
            PlacementLayoutParams layoutParams = null;
            if ((child.getLayoutParams() != null) && (child.getLayoutParams() instanceof PlacementLayoutParams)) {
                layoutParams = (PlacementLayoutParams) child.getLayoutParams();
            }

            float x = 0.0f;
            float y = 0.0f;
            float w = 0.0f;
            float h = 0.0f;
            int xpos = 0;
            int ypos = 0;
            int paramWidth = 0;
            int paramHeight = 0;

            if (layoutParams != null) {
                x = layoutParams.getX();
                y = layoutParams.getY();
                paramWidth = ((ViewGroup.LayoutParams) layoutParams).width;
                paramHeight = ((ViewGroup.LayoutParams) layoutParams).height;
                w = layoutParams.getWidth();
                h = layoutParams.getHeight();
            }
            // Map the [-1, 1] position to a fraction of the view, with y pointing up
            x = (x + halfScaledSize) / scaledSize;
            // With ratio 0.125, x = -1 maps to 0.1429 / 2.2857 = 0.0625 and x = 1 maps to 0.9375,
            // leaving half a light of margin. Because y is flipped, y = 1 lands 0.0625 from the
            // top.
            y = 1 - (y + halfScaledSize) / scaledSize;

            // Pixel sizes from ViewGroup.LayoutParams are used whenever either one is nonzero.
            // Otherwise the fractional width and height are multiplied by the layout width, and if
            // those are also zero the light gets a square of placementDimension.
            if ((paramWidth == 0) && (paramHeight == 0)) {
                if ((w == 0.0f) && (h == 0.0f)) {
                    paramHeight = paramWidth = placementDimension;
                } else {
                    paramWidth = (int) (w * width);
                    paramHeight = (int) (h * width);
                }
            }

            // Centres the child on the mapped point. With width 800 and ratio 0.125, position (0,
            // 0) gives a 100-pixel square laid out at (350, 350, 450, 450).
            ypos = (int) (y * width);
            xpos = (int) (x * width) - paramWidth / 2;
            ypos -= (paramHeight / 2);
            child.layout(xpos, ypos, xpos + paramWidth, ypos + paramHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int margin = DisplayUtils.getMargin(getResources());

        // The measurer's pair replaces both incoming specs before ViewGroup's default measuring
        // runs.
        Pair<Integer, Integer> measures = measurer.measure(widthMeasureSpec, heightMeasureSpec, margin);
        super.onMeasure(measures.first, measures.second);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When dragging is disabled the event is still reported as consumed, so it goes no
        // further, but the detector never sees it.
        return !dragEnabled || dragDetector.handleTouchEvent(event);
    }

    public void setDraggingListener(DragGestureDetector.DraggingListener listener) {
        dragDetector.setDraggingListener(listener);
    }

    /**
     * Stops at the first light view whose identifier matches, so at most one view is recoloured. A
     * null identifier throws NullPointerException once a LightPlacementView is reached.
     */
    public void updateLightColor(String identifier, Color color) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof LightPlacementView && identifier.equals(((LightPlacementView) view).getLightIdentifier())) {
                // Each component is scaled by 255 and rounded, so 0.5 becomes 128; alpha is fixed
                // at 254.
                int colorAsArgb = android.graphics.Color.argb(254, (int) Math.round(color.getRed() * 255), (int) Math.round(color.getGreen() * 255), (int) Math.round(color.getBlue() * 255));
                ((LightPlacementView) view).setColor(colorAsArgb, false);
                return;
            }
        }
    }

    /**
     * Each getter returns the field its matching setter writes; for example, setX and getX both
     * use the field height. Go by the accessors, not the field names.
     */
    public static class PlacementLayoutParams extends LayoutParams {
        private float height;
        private float width;
        private float x;
        private float y;
        private float alignment;

        public PlacementLayoutParams() {
            // Zero pixel width and height make onLayout fall back to the fractional size or the
            // default light size.
            super(0, 0);
        }

        public float getHeight() {
            return this.alignment;
        }

        public float getWidth() {
            return this.y;
        }

        /**
         * Gets the horizontal origin in the placement container, from -1 to 1.
         */
        public float getX() {
            return this.height;
        }

        /**
         * Gets the vertical origin in the placement container, from -1 to 1.
         */
        public float getY() {
            return this.width;
        }

        public float getAlignment() {
            return this.x;
        }

        public void setHeight(float height) {
            this.alignment = height;
        }

        public void setWidth(float width) {
            this.y = width;
        }

        /**
         * Sets the horizontal origin, clamped to [-1, 1].
         */
        public void setX(float origx) {
            this.height = Math.min(Math.max(-1.0f, origx), 1.0f);
        }

        /**
         * Sets the vertical origin, clamped to [-1, 1].
         */
        public void setY(float origy) {
            this.width = Math.min(Math.max(-1.0f, origy), 1.0f);
        }

        public void setAlignment(float alignment) {
            // Stores only exactly -1, 0 or 1. Any other value is ignored and the previous
            // alignment, 0 by default, stays.
            if ((alignment == -1.0f) || (0.0f == alignment) || (1.0f == alignment)) {
                this.x = alignment;
            }
        }
    }
}
