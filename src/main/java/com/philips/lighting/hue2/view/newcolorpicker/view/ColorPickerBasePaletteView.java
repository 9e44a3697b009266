/*
 * Shows a round colour, colour-temperature or custom palette and places indicator views over it at
 * the points that match their states. A dragged indicator reports the colour of the pixel beneath
 * it. After a layout change, onLayout records the palette's centre and radius and loads bitmaps of
 * the colour and temperature palettes, sized to the image, in the background; every indicator is
 * repositioned once they arrive. To place an indicator, its point is computed from the mode's
 * bitmap off the main thread, and the view is moved back on the main thread. Subclasses get
 * protected touch helpers, and events go to a PaletteListener.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.colorpicker.ColorPickerMode;
import com.philips.lighting.hue2.view.colorpicker.PaletteColorMath;
import com.philips.lighting.hue2.view.geometry.ColorPoint;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorBrightnessOnlyView;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorColorView;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorState;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorView;

import platform.hue.core.tasks.BackgroundRunner;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public abstract class ColorPickerBasePaletteView extends FrameLayout {

    protected ImageView paletteImageView;

    protected ColorPickerMode colorPickerMode;

    private Bitmap customBitmap;
    private Bitmap colorBitmap;
    private Bitmap temperatureBitmap;

    /**
     * The two lists are kept apart. findIndicator, refreshIndicators and the nearby search only
     * use indicators, while selectChildIndicator and updateChildIndicatorState only use
     * childIndicators.
     */
    protected List<IndicatorView> indicators = new ArrayList<>();
    protected List<IndicatorView> childIndicators = new ArrayList<>();

    protected HashMap<Integer, ColorPoint> indicatorPositions = new HashMap<>();
    /**
     * Maps each brightness-only indicator's identifier to its top-left position. savePosition
     * writes it every time such an indicator is placed.
     */
    protected HashMap<Integer, ColorPoint> brightnessOnlyPositions = new HashMap<>();

    private IndicatorView selectedIndicator;
    private IndicatorView selectedChildIndicator;
    private IndicatorView touchedIndicator;
    private IndicatorView touchedChildIndicator;

    /**
     * Tracks the running top elevation. New indicators start at it, and each selection raises it
     * by one so that the selected indicator draws above the rest.
     */
    private float topElevation;

    protected float spacingX;
    protected float spacingY;

    protected float scaleValue;

    protected int longAnimationDuration;

    protected double radius;
    protected ColorPoint center = new ColorPoint(0, 0);

    /**
     * saveDragStart resets dragStarted and records the indicator's top-left corner, and
     * hasMovedPastThreshold measures the drag from those values.
     */
    protected boolean dragStarted;
    protected float dragStartX;
    protected float dragStartY;

    protected boolean animating;
    int indicatorMoveThreshold;
    /**
     * Within this class only checkTouchRadius writes this flag, and it only ever sets it to true.
     */
    protected boolean touchInside;
    /**
     * This is subtracted from every distance limit in isWithinDistance. In projectOntoDeadzone it
     * also shifts the palette centre on each axis.
     */
    int radiusDeadzone;
    protected int shortAnimationDuration;

    protected BackgroundRunner taskRunner = new BackgroundRunner();

    int indicatorNearbyThreshold;

    /**
     * Starts as a no-op listener, so callbacks can be made without null checks until
     * setPaletteListener replaces it.
     */
    protected PaletteListener paletteListener = new EmptyPaletteListener();

    public ColorPickerBasePaletteView(Context context) {
        super(context);
    }

    public ColorPickerBasePaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerBasePaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getView inflates the palette layout into this frame before ButterKnife fills the bound
     * fields, such as paletteImageView, which most methods here dereference.
     */
    protected void initViews(Context context) {
        ButterKnife.bind(this, getView());

        setClipChildren(false);
        setClipToPadding(false);
    }

    protected void saveDragStart(IndicatorView indicatorView) {
        dragStarted = false;
        dragStartX = indicatorView.getX();
        dragStartY = indicatorView.getY();
    }

    /**
     * Drops only the first list entry with this identifier. The matching child view is found by
     * its view id, which createIndicator sets to the identifier. It is shrunk to zero and removed
     * when the animation ends, but only while the palette is shown.
     */
    public void removeIndicator(final int identifier) {
        for (int i = 0; i < indicators.size(); i++) {
            if (indicators.get(i).getIdentifier() == identifier) {
                indicators.remove(i);
                break;
            }
        }

        if (isShown()) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getId() == identifier) {
                    final View child = getChildAt(i);

                    child.animate()
                            .scaleX(0.0f)
                            .scaleY(0.0f)
                            .setDuration(shortAnimationDuration)
                            .withEndAction(() -> removeView(child))
                            .start();
                    break;
                }
            }
        }
    }

    public int getPaletteHeight() {
        return paletteImageView.getHeight();
    }

    public IndicatorView getSelectedChildIndicator() {
        return selectedChildIndicator;
    }

    public IndicatorView getSelectedIndicator() {
        return selectedIndicator;
    }

    public IndicatorView getTouchedChildIndicator() {
        return touchedChildIndicator;
    }

    public IndicatorView getTouchedIndicator() {
        return touchedIndicator;
    }

    protected View getView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.view_color_picker_palette, this, true);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example: an image at x 40 with width 600 and height 601 gives centre x 340, and a radius
        // of 300 because the height is halved by integer division.
        if (changed) {
            int centerX = (int) (paletteImageView.getX() + paletteImageView.getWidth() / 2);
            int centerY = (int) (paletteImageView.getY() + paletteImageView.getHeight() / 2);

            center = new ColorPoint(centerX, centerY);

            radius = paletteImageView.getHeight() / 2;

            loadBitmaps();
        }
    }

    public void setColorPickerMode(ColorPickerMode mode) {
        if (colorPickerMode == mode) {
            return;
        }

        colorPickerMode = mode;
        applyPaletteImage();

        // Raises the indicators of the active mode above the others
        float maxNonPaletteIndicatorX = 0;
        // This starts at the largest float so the loop ends with the lowest elevation among all
        // indicators. The other variable ends with the highest elevation among indicators outside
        // the new mode. Both loop variables hold elevations.
        float maxOnPaletteIndicatorX = Float.MAX_VALUE;

        for (IndicatorView indicatorView : indicators) {
            float indicatorX = ViewCompat.getElevation(indicatorView);

            if (indicatorView.getState().mode != colorPickerMode && indicatorX > maxNonPaletteIndicatorX) {
                maxNonPaletteIndicatorX = indicatorX;
            }

            if (ViewCompat.getElevation(indicatorView) < maxOnPaletteIndicatorX) {
                maxOnPaletteIndicatorX = indicatorX;
            }
        }

        // Example: active-mode elevations 1 and 2, other elevations 3 and 5. The highest other
        // elevation is 5 and the lowest overall is 1, so the active indicators become 5 and 6 and
        // the others become 2 and 4. topElevation then rises to at least 11, because 5 is added to
        // the new elevation 6.
        for (IndicatorView indicatorView : indicators) {
            if (indicatorView.getState().mode == colorPickerMode) {
                ViewCompat.setElevation(indicatorView, ViewCompat.getElevation(indicatorView) + maxNonPaletteIndicatorX - maxOnPaletteIndicatorX);

                if (ViewCompat.getElevation(indicatorView) + maxNonPaletteIndicatorX > topElevation) {
                    topElevation = ViewCompat.getElevation(indicatorView) + maxNonPaletteIndicatorX;
                }
            } else {
                ViewCompat.setElevation(indicatorView, ViewCompat.getElevation(indicatorView) - maxOnPaletteIndicatorX);
            }
        }
    }

    /**
     * The bitmap is always stored, since getBitmapForMode samples it in custom mode. It is only
     * drawn now if custom mode is already active.
     */
    public void setCustomSpectrumBitmap(Bitmap bitmap) {
        customBitmap = bitmap;

        if (colorPickerMode == ColorPickerMode.CUSTOM) {
            applyPaletteImage();
        }
    }

    public void setPaletteListener(PaletteListener paletteListener) {
        this.paletteListener = paletteListener;
    }

    /**
     * Does nothing when given the same reference. Otherwise each child's selected flag is set by
     * comparing identifiers, and setIndicatorSelected raises the match above the others.
     */
    public void setSelectedChildIndicator(IndicatorView selectedChildIndicator) {
        if (this.selectedChildIndicator == selectedChildIndicator) {
            return;
        }

        this.selectedChildIndicator = selectedChildIndicator;

        for (IndicatorView indicatorView : childIndicators) {
            setIndicatorSelected(indicatorView, selectedChildIndicator != null && selectedChildIndicator.getIdentifier() == indicatorView.getIdentifier());
        }
    }

    public void setSelectedIndicator(IndicatorView selectedIndicator) {
        if (this.selectedIndicator == selectedIndicator) {
            return;
        }

        this.selectedIndicator = selectedIndicator;

        for (IndicatorView indicatorView : indicators) {
            setIndicatorSelected(indicatorView, selectedIndicator != null && selectedIndicator.getIdentifier() == indicatorView.getIdentifier());
        }
    }

    public void setTouchedChildIndicator(IndicatorView touchedChildIndicator) {
        this.touchedChildIndicator = touchedChildIndicator;
    }

    public void setTouchedIndicator(IndicatorView touchedIndicator) {
        this.touchedIndicator = touchedIndicator;
    }

    /**
     * -1 clears the selection. An identifier with no matching child also clears it, because
     * foundChild stays null.
     */
    public void selectChildIndicator(int identifier) {
        if (identifier != -1) {
            IndicatorView foundChild = null;

            for (IndicatorView child : childIndicators) {
                if (child.getIdentifier() == identifier) {
                    foundChild = child;
                    break;
                }
            }

            setSelectedChildIndicator(foundChild);
        } else {
            setSelectedChildIndicator(null);
        }
    }

    protected void loadBitmaps() {
        // Allows a 10-pixel tolerance. A bitmap 600 wide still counts for an image 605 wide, but
        // not for one 620 wide. If either bitmap is missing or outdated, both are reloaded.
        final boolean isColorNonExistingOrOutdated = colorBitmap == null || Math.abs(colorBitmap.getWidth() - paletteImageView.getWidth()) > 10;
        final boolean isTemperatureNonExistingOrOutdated = temperatureBitmap == null || Math.abs(temperatureBitmap.getWidth() - paletteImageView.getWidth()) > 10;

        if (isColorNonExistingOrOutdated || isTemperatureNonExistingOrOutdated) {
            BackgroundRunner bgRunner = new BackgroundRunner();
            // This runs off the main thread because loadBitmap blocks until Glide has decoded the
            // image. refreshIndicators is posted back to the UI thread because it moves views.
            bgRunner.run(() -> {
                colorBitmap = loadBitmap(R.drawable.cp_palette_color, paletteImageView.getWidth(), paletteImageView.getHeight());
                temperatureBitmap = loadBitmap(R.drawable.cp_palette_temperature, paletteImageView.getWidth(), paletteImageView.getHeight());

                post(this::refreshIndicators);
            });
        }
    }

    /**
     * Returns whether the touch has been inside the palette radius; once inside, it stays true.
     */
    protected boolean checkTouchRadius(ColorPoint touchPoint) {
        // Example: with radius 300 and radiusDeadzone 20, a touch 290 from the centre returns
        // false unless an earlier touch had already been inside.
        touchInside = isWithinDistance(touchPoint, center, radius) || touchInside;
        return touchInside;
    }

    /**
     * Collects the identifiers of the indicators near the specified indicator.
     */
    protected List<Integer> findNearbyIdentifiers(int identifierTocompare) {
        // For an unknown identifier the result is empty, because areNearby rejects a null
        // indicator. With a positive indicatorNearbyThreshold the result includes the compared
        // indicator itself, since its distance to itself is 0.
        List<Integer> identifiersInGroup = new ArrayList<>();
        IndicatorView touchIndicator = findIndicator(identifierTocompare);

        for (IndicatorView pc : indicators) {
            if (areNearby(touchIndicator, pc)) {
                identifiersInGroup.add(pc.getIdentifier());
            }
        }

        return identifiersInGroup;
    }

    /**
     * Places each top-level indicator again from its current state, because new bitmaps can change
     * where a value falls on the palette.
     */
    private void refreshIndicators() {
        for (int i = 0; i < indicators.size(); i++) {
            placeIndicator(indicators.get(i), indicators.get(i).getState(), false);
        }
    }

    private Bitmap loadBitmap(int colorPaletteResId, int paletteWidth, int paletteHeight) {
        // Requests the resource decoded at the palette's size. future.get blocks, so this must not
        // run on the main thread. Any failure is logged and returns null, which getColorAt treats
        // as a missing bitmap.
        Future future = Glide.with(this).asBitmap().load(Integer.valueOf(colorPaletteResId)).submit(paletteWidth, paletteHeight);
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) future.get();
        } catch (Exception e) {
            timber.log.Timber.d("Bitmap retrieving for specified resource failed.");
        }
        return bitmap;
    }

    /**
     * COLOR and COLOR_TEMPERATURE set a tag and their drawable. CUSTOM shows customBitmap and
     * leaves the tag unchanged, and any other mode changes nothing.
     */
    private void applyPaletteImage() {
        switch (colorPickerMode) {
            case COLOR:
                paletteImageView.setTag("ColorPalette");
                paletteImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cp_palette_color));
                break;
            case CUSTOM:
                paletteImageView.setImageBitmap(customBitmap);
                break;
            case COLOR_TEMPERATURE:
                paletteImageView.setTag("ColorTemperaturePalette");
                paletteImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cp_palette_temperature));
                break;
            default:
                break;
        }
    }

    protected boolean hasSize() {
        return paletteImageView.getWidth() > 0 && paletteImageView.getHeight() > 0;
    }

    public void selectIndicator(int identifier) {
        if (identifier != -1) {
            IndicatorView foundIndicator = null;

            for (IndicatorView child : indicators) {
                if (child.getIdentifier() == identifier) {
                    foundIndicator = child;
                    break;
                }
            }

            setSelectedIndicator(foundIndicator);
        } else {
            setSelectedIndicator(null);
        }
    }

    public void placeIndicator(IndicatorView indicator, IndicatorState state, boolean hasChildren) {
        placeIndicatorWithCallback(indicator, state, hasChildren, null);
    }

    public void placeIndicatorWithCallback(IndicatorView indicator, IndicatorState state, boolean hasChildren, IndicatorCallback partingsCallback) {
        if (indicator == null) {
            return;
        }

        // The point lookup reads the mode's bitmap in the background. Moving the view has to
        // happen on the main thread, so that step is handed back there. Both lambdas return
        // Kotlin's Unit.INSTANCE as the runner expects.
        taskRunner.runInBackground(() -> {
            ColorPoint colorPoint = getPointForValue(state.mode, state.value);

            taskRunner.runOnMain(() -> {
                placeIndicatorAt(indicator, state, colorPoint, hasChildren);

                if (partingsCallback != null) {
                    partingsCallback.onIndicatorPlaced(indicator);
                }

                return Unit.INSTANCE;
            });

            return Unit.INSTANCE;
        });
    }

    public void placeIndicatorAt(IndicatorView indicator, IndicatorState state, ColorPoint coordinate, boolean hasChildren) {
        // Subtracts the focus point so that this point, and not the view's top-left corner, lands
        // on the coordinate. Example: coordinate (200, 150) with focus (24, 60) moves the view to
        // (176, 90). A null coordinate leaves both the state and the position unchanged.
        ColorPoint indicatorCenter = indicator.getFocusPointInsideIndicator();

        if (coordinate != null) {
            int x = (int) (coordinate.x - indicatorCenter.x);
            int y = (int) (coordinate.y - indicatorCenter.y);

            indicator.setState(state);
            indicator.moveTo(x, y, hasChildren);

            savePosition(indicator);
        }
    }

    public void addIndicator(int identifier, IndicatorState state, boolean hasChildren) {
        // paletteImageView is null until binding, and any call made before then is ignored.
        if (paletteImageView == null) {
            return;
        }

        IndicatorView indicatorView = createIndicator(identifier, state, hasChildren);

        // This sets the field directly, so there is no elevation raise and the other indicators'
        // selected flags are left as they are.
        if (hasChildren) {
            selectedIndicator = indicatorView;
        }

        addView(indicatorView);
        indicators.add(indicatorView);

        // Before the image has a size, the indicator is only added and left unplaced.
        // refreshIndicators places it after the bitmaps load. Placement here is asynchronous,
        // whereas addIndicatorAt places the indicator immediately at the given point.
        if (paletteImageView.getWidth() > 0 && paletteImageView.getHeight() > 0) {
            placeIndicator(indicatorView, state, false);
        }
    }

    public void addIndicatorAt(int identifier, IndicatorState state, boolean hasChildren, ColorPoint point) {
        if (paletteImageView == null) {
            return;
        }

        IndicatorView indicatorView = createIndicator(identifier, state, hasChildren);

        if (hasChildren) {
            selectedIndicator = indicatorView;
        }

        addView(indicatorView);
        indicators.add(indicatorView);

        if (paletteImageView.getWidth() > 0 && paletteImageView.getHeight() > 0) {
            placeIndicatorAt(indicatorView, state, point, false);
        }
    }

    /**
     * The view's id is set to the identifier so that removal by child id finds it. It starts
     * transparent and invisible, at the current top elevation, so it draws above the existing
     * indicators.
     */
    public IndicatorView createIndicator(int identifier, IndicatorState colorPickerState, boolean isChild) {
        IndicatorView view = null;

        if (colorPickerState.isBrightnessOnly()) {
            view = new IndicatorBrightnessOnlyView(getContext());
        } else {
            view = new IndicatorColorView(getContext());
        }

        view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        view.setIdentifier(identifier);
        view.setId(identifier);
        view.setState(colorPickerState);
        view.setSelected(isChild);
        view.setAlpha(0.0f);
        view.setVisibility(INVISIBLE);

        ViewCompat.setElevation(view, topElevation);

        return view;
    }

    /**
     * Updates only the first top-level indicator with this identifier; unknown identifiers are
     * ignored.
     */
    public void updateIndicatorState(int identifier, IndicatorState colorPickerState) {
        for (IndicatorView indicatorView : indicators) {
            if (identifier == indicatorView.getIdentifier()) {
                indicatorView.setState(colorPickerState);
                return;
            }
        }
    }

    public void updateChildIndicatorState(int identifier, IndicatorState colorPickerState) {
        for (IndicatorView childIndicator : childIndicators) {
            if (identifier == childIndicator.getIdentifier()) {
                childIndicator.setState(colorPickerState);
                return;
            }
        }
    }

    /**
     * Removes the views in both lists and then empties the lists.
     */
    public void clearIndicators() {
        removeIndicatorViews(indicators);
        removeIndicatorViews(childIndicators);
    }

    /**
     * Projects the touch point onto the palette edge, taking the deadzone into account.
     * Returns null if there is no such point.
     */
    private ColorPoint projectOntoDeadzone(ColorPoint touchPoint) {
        double r = radius;

        double x0 = touchPoint.x;
        double y0 = touchPoint.y;

        // The vector runs from the touch to the middle of this view, using halves of getWidth and
        // getHeight by integer division. Each component is then shifted by radiusDeadzone, which
        // moves the circle's centre away from the side the touch is on.
        double paletteCenterX = getWidth() / 2;
        double paletteCenterY = getHeight() / 2;
        paletteCenterY -= y0;
        paletteCenterX -= x0;

        paletteCenterX += x0 < center.x ? radiusDeadzone : -radiusDeadzone;
        paletteCenterY += y0 < center.y ? radiusDeadzone : -radiusDeadzone;

        double a = paletteCenterX * paletteCenterX + paletteCenterY * paletteCenterY;
        // u is 1 for any non-zero a, so the discriminant reduces to r²/a and uNew to r/√a − 1. The
        // result is the point at distance r from the shifted centre on the line through the touch.
        // Example with no deadzone: centre (300, 300), r 250, touch (700, 300) gives the vector
        // (−400, 0) and uNew −0.375, so the result is (550, 300).
        double u = a / a;

        double uNew = u * u - (a - r * r) / a;
        if (uNew < 0) {
            return null;
        } else {
            uNew = -u + Math.sqrt(uNew);
        }
        double intersX = x0 - paletteCenterX * uNew;
        double intersY = y0 - paletteCenterY * uNew;

        return new ColorPoint(intersX, intersY);
    }

    /**
     * Turns a window-space point into the view's local space by subtracting its window location
     * and adding its margins. The view's layout params must be FrameLayout.LayoutParams, or the
     * casts throw.
     */
    protected ColorPoint toLocalPoint(View view, ColorPoint point) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        int leftMargin = ((LayoutParams) view.getLayoutParams()).leftMargin;
        int topMargin = ((LayoutParams) view.getLayoutParams()).topMargin;

        return new ColorPoint(point.x - location[0] + leftMargin,
                point.y - location[1] + topMargin);
    }

    /**
     * A touch less than distance minus radiusDeadzone from lastPoint is kept as it is. Any other
     * touch is projected onto the palette edge, which can give null, so callers must handle null
     * as handleIndicatorTouch does.
     */
    protected ColorPoint clampToDeadzone(ColorPoint touchPoint, ColorPoint lastPoint, double distance) {
        boolean withinXBoundaries = isWithinDistance(touchPoint, lastPoint, distance);

        touchPoint = !withinXBoundaries ? projectOntoDeadzone(touchPoint) : touchPoint;

        return touchPoint;
    }

    /**
     * Saves the position of a brightness-only indicator within the palette.
     */
    private void savePosition(IndicatorView indicatorView) {
        // Stores the view's top-left corner, not its focus point. Indicators that are not
        // brightness-only are not recorded.
        if (indicatorView.getState().isBrightnessOnly()) {
            brightnessOnlyPositions.put(indicatorView.getIdentifier(), new ColorPoint(indicatorView.getX(), indicatorView.getY()));
        }
    }

    /**
     * Retrieve the pixel color under the specified point.
     */
    protected int getPixelColor(ColorPoint point) {
        return getColorAt((float) point.x, (float) point.y);
    }

    /**
     * Retrieves the hue / temperature color from the specified point in the palette.
     *
     * @param x point on the X axis.
     * @param y point on the Y axis.
     * @return color found on the location, or Color.WHITE if the location was out of bounds.
     */
    protected int getColorAt(float x, float y) {
        // A coordinate of zero or less returns white, as does a point past the bitmap or a missing
        // bitmap. Example: x 0 gives white, while x 0.5 passes and is truncated to pixel column 0.
        if (!(x > 0 && y > 0)) {
            return Color.WHITE;
        }

        Bitmap bitmap = getBitmapForMode(colorPickerMode);
        if (bitmap == null) {
            timber.log.Timber.d("Bitmap is null");
            return Color.WHITE;
        }

        if (x >= bitmap.getWidth()) {
            timber.log.Timber.d("X %f coordinate is greater than bitmap width %d", x, bitmap.getWidth());
            return Color.WHITE;
        }

        if (y >= bitmap.getHeight()) {
            timber.log.Timber.d("Y %f coordinate is greater than bitmap height %d", y, bitmap.getHeight());
            return Color.WHITE;
        }

        return bitmap.getPixel((int) x, (int) y);
    }

    /**
     * Retrieve the scaled bitmap that belongs to the ColorPickerMode.
     */
    protected Bitmap getBitmapForMode(ColorPickerMode mode) {
        // CUSTOM returns null until setCustomSpectrumBitmap has supplied a bitmap. Any mode not
        // listed falls back to the temperature bitmap.
        switch (mode) {
            case COLOR:
                return colorBitmap;
            case CUSTOM:
                return customBitmap;
            case COLOR_TEMPERATURE:
            default:
                return temperatureBitmap;
        }
    }

    /**
     * The bitmap handed to PaletteColorMath can be null before loadBitmaps has finished.
     */
    protected ColorPoint getPointForValue(ColorPickerMode mode, int value) {
        if (mode == ColorPickerMode.COLOR_TEMPERATURE) {
            return PaletteColorMath.Companion.pointForTemperature(getBitmapForMode(mode), value);
        } else {
            return PaletteColorMath.Companion.pointForColor(getBitmapForMode(mode), value);
        }
    }

    /**
     * Notify listeners of any groups for the specified touch
     */
    protected void notifyIndicatorChanged(IndicatorView touchedPosition, int color) {
        // White is what getColorAt returns for every failed lookup, so a white colour stops the
        // group update from being sent.
        if (Color.WHITE == color) {
            return;
        }

        paletteListener.onNearbyIndicatorsChanged(touchedPosition.getIdentifier(), color, findNearbyIdentifiers(touchedPosition.getIdentifier()));
    }

    /**
     * Drags the touched indicator (its focus point kept inside the palette) and tells the listener
     * of the colour under it once it moved past the threshold; true while an indicator is held.
     */
    protected boolean handleIndicatorTouch(MotionEvent event, ColorPoint touchPoint) {
        IndicatorView touched = getTouchedIndicator();
        if (touched == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the drag began, so that later moves can be measured against it.
                saveDragStart(touched);
                paletteListener.onIndicatorTouched(touched.getIdentifier());
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger within radius minus radiusDeadzone of the centre is used as it is.
                // Further out, it is projected onto the edge. A null projection leaves the
                // indicator where it is.
                ColorPoint target = clampToDeadzone(touchPoint, center, radius);
                if (target != null) {
                    ColorPoint focus = touched.getFocusPointInsideIndicator();
                    touched.setX(target.x - focus.x);
                    touched.setY(target.y - focus.y);
                    // Once the threshold is passed, dragStarted stays true, so later small moves
                    // still report the colour sampled at the target point.
                    if (hasMovedPastThreshold(touched)) {
                        dragStarted = true;
                        int color = getPixelColor(target);
                        paletteListener.onIndicatorMoved(touched.getIdentifier(), color);
                        notifyIndicatorChanged(touched, color);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The touched indicator is not cleared here; the listener only learns that the
                // touch ended.
                paletteListener.onPaletteTouchEnded();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * findIndicator returns null for an unknown identifier, so the identifier must be in
     * indicators. The focus point is added back, which reverses the offset applied by
     * placeIndicatorAt.
     */
    public ColorPoint getIndicatorPosition(int identifier) {
        IndicatorView indicator = findIndicator(identifier);

        ColorPoint indicatorCenter = indicator.getFocusPointInsideIndicator();

        return new ColorPoint(indicator.getX() + indicatorCenter.x, indicator.getY() + indicatorCenter.y);
    }

    /**
     * The test is strict and uses the deadzone-reduced limit. With distance 300 and radiusDeadzone
     * 20, a point 279.9 away counts as within and one 280 away does not.
     */
    protected boolean isWithinDistance(ColorPoint point1, ColorPoint point2, double distance) {
        double calculatedDistance = Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
        return calculatedDistance < applyDeadzone(distance);
    }

    public IndicatorView findIndicator(int identifier) {
        for (IndicatorView indicatorView : indicators) {
            if (indicatorView.getIdentifier() == identifier) {
                return indicatorView;
            }
        }

        return null;
    }

    /**
     * Matches child views by id and removes only the first match for each entry, then empties the
     * list that was passed in.
     */
    protected void removeIndicatorViews(List<IndicatorView> removables) {
        for (IndicatorView removable : removables) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getId() == removable.getIdentifier()) {
                    removeViewAt(i);
                    break;
                }
            }
        }

        removables.clear();
    }

    /**
     * Among the visible indicators whose hit rectangle contains the point, picks the one with the
     * highest elevation. Because the comparison is strict, a tie keeps the earlier one in the
     * list. highestZ starts at -1 so an elevation of 0 still qualifies. Returns null when nothing
     * is hit.
     */
    protected IndicatorView findIndicatorAt(List<IndicatorView> indicators, ColorPoint touchPoint) {
        IndicatorView foundPaletteColor = null;
        float highestZ = -1;

        for (IndicatorView indicatorView : indicators) {
            if (indicatorView.getVisibility() == VISIBLE) {
                Rect hitRect = new Rect();
                indicatorView.getHitRect(hitRect);
                if (hitRect.contains((int) touchPoint.x, (int) touchPoint.y) && ViewCompat.getElevation(indicatorView) > highestZ) {
                    foundPaletteColor = indicatorView;
                    highestZ = ViewCompat.getElevation(indicatorView);
                }
            }
        }

        return foundPaletteColor;
    }

    /**
     * Compares the focus points, truncated to ints. Example: focus points at (100, 100) and (130,
     * 140) are 50 apart, so they are nearby for a threshold of 60 but not for a threshold of 50.
     */
    protected boolean areNearby(IndicatorView touchedIndicator, IndicatorView compareIndicator) {
        if (touchedIndicator == null || compareIndicator == null) {
            return false;
        }

        int touchedIndicatorX = (int) (touchedIndicator.getX() + touchedIndicator.getFocusPointInsideIndicator().x);
        int touchedIndicatorY = (int) (touchedIndicator.getY() + touchedIndicator.getFocusPointInsideIndicator().y);
        int compareIndicatorX = (int) (compareIndicator.getX() + compareIndicator.getFocusPointInsideIndicator().x);
        int compareIndicatorY = (int) (compareIndicator.getY() + compareIndicator.getFocusPointInsideIndicator().y);

        return Math.sqrt(Math.pow(touchedIndicatorX - compareIndicatorX, 2) + Math.pow(touchedIndicatorY - compareIndicatorY, 2)) < indicatorNearbyThreshold;
    }

    /**
     * Either axis on its own is enough. With a threshold of 10, moving 12 pixels in x and 0 in y
     * counts, and after that dragStarted keeps the result true.
     */
    protected boolean hasMovedPastThreshold(IndicatorView indicatorView) {
        return dragStarted || Math.abs(indicatorView.getX() - dragStartX) > indicatorMoveThreshold || Math.abs(indicatorView.getY() - dragStartY) > indicatorMoveThreshold;
    }

    protected double applyDeadzone(double distance) {
        return distance - radiusDeadzone;
    }

    /**
     * Only selecting an indicator raises its elevation; deselecting one leaves its elevation
     * unchanged.
     */
    private void setIndicatorSelected(IndicatorView indicatorView, boolean selected) {
        indicatorView.setSelected(selected);

        if (selected) {
            topElevation++;
            ViewCompat.setElevation(indicatorView, topElevation);
        }
    }

    private static class EmptyPaletteListener implements PaletteListener {
        @Override public void onPaletteCleared() {
        }

        @Override public void onIndicatorAdded(int identifier) {
        }

        @Override public void onIndicatorMoved(int identifier, int color) {
        }

        @Override public void onNearbyIndicatorsChanged(int identifier, int color, List<Integer> nearbyIds) {
        }

        @Override public void onNearbyIdentifiersFound(int identifier, List<Integer> nearbyIds) {
        }

        @Override public void onIndicatorSelected(int identifier) {
        }

        @Override public void onChildIndicatorSelected(int identifier) {
        }

        @Override public void onIndicatorTouched(int identifier) {
        }

        @Override public void onPaletteTouchEnded() {
        }
    }

    /** A palette's events; a listener hears those it needs. */
    public interface PaletteListener {
        default void onPaletteCleared() {
        }

        default void onIndicatorAdded(int identifier) {
        }

        default void onIndicatorMoved(int identifier, int color) {
        }

        default void onIndicatorReleased(int identifier, List<Integer> nearbyIds) {
        }

        default void onNearbyIndicatorsChanged(int identifier, int color, List<Integer> nearbyIds) {
        }

        default void onNearbyIdentifiersFound(int identifier, List<Integer> nearbyIds) {
        }

        default void onIndicatorSelected(int identifier) {
        }

        default void onChildIndicatorSelected(int identifier) {
        }

        default void onIndicatorTouched(int identifier) {
        }

        default void onPaletteTouchEnded() {
        }
    }

    /**
     * Called on the main thread after placeIndicatorAt has run, even when the computed point was
     * null and the indicator did not move.
     */
    public interface IndicatorCallback {
        void onIndicatorPlaced(IndicatorView indicatorView);
    }
}
