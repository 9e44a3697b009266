/*
 * A vertical slider that maps a sensitivity value from 0 to 28000 onto the thumb's vertical
 * position and onto the fill level of a clipped background drawable. Touches on the container move
 * the thumb, turn its position into a sensitivity, notify the listener and then redraw from the
 * stored value. Pixel bounds come from the background view's height and are recomputed on every
 * layout change of the container. Until the first layout has happened, nothing is drawn.
 */
package com.philips.lighting.hue2.view.devices;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.philips.lighting.hue2.R;

public class LightSensitivityView extends FrameLayout {
    /**
     * Current value on the 0..28000 scale; the thumb and fill are always redrawn from this field,
     * not from the raw touch position.
     */
    private int sensitivity;
    private SensitivityChangeListener listener;
    private View sliderContainer;
    private ImageView sliderThumb;
    private ImageView sliderBackground;

    /**
     * Range of the thumb's top edge in pixels; maxY stays 0 until the first layout, which makes
     * updateSlider skip drawing.
     */
    private int minY, maxY;
    /**
     * Clip levels on the ClipDrawable 0..10000 scale: minLevel is used with the thumb at maxY and
     * maxLevel with the thumb at minY.
     */
    private int minLevel, maxLevel;

    private ClipDrawable sliderClip;

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The bounds become valid when the layout of the view has changed and thus this event is a good place to update them
            updateBounds(sliderBackground);
            updateSliderPosition();
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touch Y is in the container's coordinates; clampSliderPosition centres the thumb on
            // the finger and keeps it within minY..maxY.
            int newSliderPosition = clampSliderPosition((int) event.getY());
            sliderThumb.setTranslationY(newSliderPosition);

            // The value is stored and reported first, then the thumb is redrawn from it, so the
            // visible position is the one the integer sensitivity maps back to. Example: with maxY
            // 200, a clamped position of 110 gives 28000 × (1 − 0.55) = 12600.
            applySensitivity(newSliderPosition);
            updateSliderPosition();
            // Consuming every event, down included, keeps the following move events coming to this
            // listener.
            return true;
        }
    };

    private int maxHeight = Integer.MAX_VALUE;

    /**
     * Example: with a 40 px thumb and maxY 200, a touch at y 130 gives 110; y 5 gives −15 and is
     * clamped to 0; y 300 gives 280 and is clamped to 200.
     */
    private int clampSliderPosition(int position) {
        // The image should be clamped between the min & max
        position -= sliderThumb.getHeight() / 2;

        // Clamp the position
        if (position < minY) {
            return minY;
        } else if (position > maxY) {
            return maxY;
        }
        return position;
    }

    private void updateSlider(int sensitivity) {
        // Turn sensitivity into a translation in the view
        if (maxY <= 0) {
            return;
        }
        // Example with a 240 px background and a 40 px thumb (maxY 200, levels 833..9166):
        // sensitivity 14000 gives position 100 and clip level 833 + (int)(8333 × 0.5) = 4999.
        int sliderPosition = toSliderPosition(sensitivity);
        sliderThumb.setTranslationY(sliderPosition);

        // Draw the actual intensity level
        sliderClip.setLevel(toLevel(sliderPosition));
    }

    private void applySensitivity(int newSliderPosition) {
        sensitivity = toSensitivity(newSliderPosition);

        // The listener runs on every touch event, even when the value has not changed.
        if (listener != null) {
            listener.onSensitivityChanged(sensitivity);
        }
    }

    public static interface SensitivityChangeListener {
        void onSensitivityChanged(int sensitivity);
    }

    public LightSensitivityView(Context context) {
        super(context);

        initView();
    }

    public LightSensitivityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public LightSensitivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LightSensitivityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the layout listener added in bindViews; the touch listener stays on the
        // container.
        if (null != sliderContainer) {
            sliderContainer.removeOnLayoutChangeListener(layoutChangeListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Example: a spec of 800 px with maxHeight 500 becomes AT_MOST 500; a spec at or below the
        // cap passes through unchanged, mode included.
        if (measuredHeight > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only redraws and does not call the listener; before the first layout the value is just
     * stored and is drawn later by the layout listener.
     */
    public void setCurrentSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
        updateSliderPosition();
    }

    public void setLightSensitivityInterface(SensitivityChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Negative heights become 0; no new layout is requested here, so the cap applies on the next
     * measure pass.
     */
    public void setMaxHeight(int height) {
        maxHeight = Math.max(height, 0);
    }

    public void setSliderBackgroundColor(int color) {
        sliderBackground.setColorFilter(color);
    }

    public void setSliderHandle(int drawableId) {
        sliderThumb.setImageResource(drawableId);
    }

    /**
     * Fraction of the full scale, e.g. 14000 gives 0.5.
     */
    private float fractionForPosition(int sensitivity) {
        return sensitivity / 28000.0f;
    }

    /**
     * Linear and inverted: position minY gives maxLevel and position maxY gives minLevel.
     */
    private int toLevel(int position) {
        return minLevel + (int) ((maxLevel - minLevel) * (1.0f - (position - minY) / (float) (maxY - minY)));
    }

    /**
     * Inverse of toSliderPosition while minY is 0: position 0 gives 28000 and maxY gives 0.
     */
    private int toSensitivity(float position) {
        return (int) (28000 * (1.0f - position / (float) (maxY - minY)));
    }

    /**
     * A higher sensitivity puts the thumb higher: 28000 maps to minY and 0 maps to maxY.
     */
    private int toSliderPosition(int sensitivity) {
        return minY + (int) ((maxY - minY) * (1.0f - fractionForPosition(sensitivity)));
    }

    private void updateBounds(View view) {
        // Figure out the min and max Y of the slider in the editable area
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        minY = 0;
        // The thumb's top can travel from 0 to the background height minus the thumb height, so
        // the thumb stays inside the background.
        maxY = view.getHeight() - sliderThumb.getHeight();

        // Compute the min and max level for clipping
        minLevel = ((minY + sliderThumb.getHeight() / 2) * 10000 / (view.getHeight()));
        maxLevel = ((maxY + sliderThumb.getHeight() / 2) * 10000 / (view.getHeight()));
    }

    private void updateSliderPosition() {
        updateSlider(sensitivity);
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = layoutInflater.inflate(R.layout.view_lightsensitivity, this, true);

        this.bindViews(root);
    }

    private void bindViews(View root) {
        sliderContainer = root.findViewById(R.id.relativelayout_lightsensitivity);
        sliderThumb = (ImageView) root.findViewById(R.id.imageview_lightsensitivity_sliderthumb);
        sliderBackground = (ImageView) root.findViewById(R.id.view_lightsensitivity_sliderbackground);
        // The background's drawable must be a ClipDrawable, or this cast throws.
        sliderClip = (ClipDrawable) sliderBackground.getDrawable();

        this.sliderContainer.setOnTouchListener(touchListener);

        this.sliderContainer.addOnLayoutChangeListener(layoutChangeListener);
    }
}
