/*
 * A room color-picker palette view that adds a paged group mode to the base picker. In group mode,
 * group indicators sit in eight slots per page on an ellipse inside a circle whose diameter is 65%
 * of the palette width. onLayout computes the slot positions that addIndicatorToGroup reads, so
 * indicators can only be added to a group after a layout pass. onTouchEvent sends each touch
 * either to palette handling or, once enterGroupMode has run, to group handling. Touches that hit
 * no indicator go to a gesture detector that pages through the group. While the brightness-only
 * overlay's tag marks it as shown, indicator activation updates are skipped.
 */
package com.philips.lighting.hue2.view.newcolorpicker.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.common.util.concurrent.Runnables;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.colorpicker.ColorPickerBaseView;
import com.philips.lighting.hue2.view.colorpicker.ColorPickerMode;
import com.philips.lighting.hue2.view.geometry.ColorPoint;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorBrightnessOnlyView;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorView;
import com.philips.lighting.hue2.view.newcolorpicker.indicator.IndicatorState;

import hue.libraries.uicomponents.spectrum.indicator.PageIndicatorsView;
import hue.libraries.uicomponents.spectrum.indicator.GestureDetectorListener;

import java.util.Collections;

public class ColorPickerRoomPaletteView extends ColorPickerBaseView {
    ImageView brightnessOnlyOverlayImageView;
    FrameLayout groupView;
    PageIndicatorsView groupPageIndicatorsView;

    /**
     * Read each time the one-shot palette layout callback in init fires, so it must be set before
     * the palette's first global layout to be notified.
     */
    private ViewTreeObserver.OnGlobalLayoutListener paletteLayoutListener;
    private GestureDetector gestureDetector;
    /**
     * Eight slot points for one group page. They stay null until onLayout runs with a changed
     * layout, and are recomputed on every later change.
     */
    private ColorPoint[] slotPositions;
    /**
     * Zero-based index of the group page on screen; exitGroupMode resets it to 0.
     */
    private int groupPage = 0;
    /**
     * Horizontal pixel distance between pages. An indicator on page n is placed n offsets to the
     * right, and each page change shifts every group indicator by one offset. The view binding
     * sets it from a dimension resource.
     */
    int groupPageIndicatorOffset;
    /**
     * Group circle stroke in pixels, also set by the binding. Half of it is subtracted from the
     * circle radius, which pulls the slots inward.
     */
    int groupStroke;

    public ColorPickerRoomPaletteView(Context context) {
        super(context);
        init(context);
    }

    public ColorPickerRoomPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorPickerRoomPaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected View getView() {
        // attachToRoot is true, so the layout's children become children of this view and the
        // returned view is this view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.view_color_picker_palette_room, this, true);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Children are not clipped, so indicators that are moved, scaled or translated past this
        // view's bounds are still drawn.
        setClipChildren(false);
        setClipToPadding(false);

        // Swipe left advances one group page and swipe right goes back one. A tap advances only
        // when there are at least two pages. The paging methods stop at the first and last page,
        // so extra swipes do nothing.
        gestureDetector = new GestureDetector(context, new GestureDetectorListener(new GestureDetectorListener.PageSwipeCallback() {
            @Override
            public void onTap() {
                if (!hasMultiplePages()) return;
                showNextGroupPage();
            }

            @Override
            public void onSwipeRight() {
                showPreviousGroupPage();
            }

            @Override
            public void onSwipeLeft() {
                showNextGroupPage();
            }
        }));

        paletteImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first global layout. The overlay is therefore
                // sized once from the palette image's measured size, and later size changes are
                // not followed.
                paletteImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) brightnessOnlyOverlayImageView.getLayoutParams();
                layoutParams.width = paletteImageView.getWidth();
                layoutParams.height = paletteImageView.getHeight();
                brightnessOnlyOverlayImageView.setLayoutParams(layoutParams);

                // The external listener is told only after the overlay has been sized.
                if (paletteLayoutListener != null) {
                    paletteLayoutListener.onGlobalLayout();
                }
            }
        });
    }

    public void setPaletteLayoutListener(ViewTreeObserver.OnGlobalLayoutListener paletteLayoutListener) {
        this.paletteLayoutListener = paletteLayoutListener;
    }

    /**
     * True when the group needs at least two pages, which takes more than eight indicators; e.g. 9
     * indicators give 2 pages.
     */
    private boolean hasMultiplePages() {
        return getTotalPageCount() >= 1 + 1;
    }

    private boolean isBrightnessOverlayShown() {
        // The overlay counts as shown only while its tag equals the Integer 0 set by
        // hideBrightnessOverlayAndShow. A null tag or the 4 set by hideBrightnessOverlay count as
        // not shown.
        return brightnessOnlyOverlayImageView.getTag() != null && brightnessOnlyOverlayImageView.getTag().equals(0);
    }

    @Override
    public void updateGroupIndicatorState(int identifier, IndicatorState state) {
        super.updateGroupIndicatorState(identifier, state);

        // After the base update, only the first group indicator with a matching identifier is
        // refreshed; an unknown identifier refreshes nothing.
        for (IndicatorView indicatorView : groupIndicators) {
            if (identifier == indicatorView.getIdentifier()) {
                refreshIndicator(indicatorView);
                break;
            }
        }
    }

    @Override
    public void updatePaletteIndicatorState(int identifier, IndicatorState state) {
        super.updatePaletteIndicatorState(identifier, state);

        for (IndicatorView indicatorView : paletteIndicators) {
            if (identifier == indicatorView.getIdentifier()) {
                refreshIndicator(indicatorView);
                break;
            }
        }
    }

    @Override
    public void updateIndicatorState(int identifier, IndicatorState state, boolean snap) {
        super.updateIndicatorState(identifier, state, snap);
        // The indicator found by the base lookup is refreshed without animation.
        refreshIndicator(findIndicator(identifier));
    }

    /**
     * An indicator is activated only when its state's mode equals colorPickerMode. While the
     * brightness overlay is shown, this returns early and activation stays as it was.
     */
    protected void applyIndicatorState(IndicatorView indicatorView, boolean animated) {
        if (isBrightnessOverlayShown()) {
            return;
        }

        ColorPickerMode mode = indicatorView.getState().mode;
        indicatorView.setActivatedIfChanged(mode == colorPickerMode, animated);
    }

    @Override
    public void setColorPickerMode(ColorPickerMode mode) {
        // Setting the mode it already has does nothing, so indicators are not refreshed for
        // nothing.
        if (colorPickerMode == mode) return;
        super.setColorPickerMode(mode);

        // The base class decides whether a refresh is needed. Only palette indicators are
        // refreshed here, not group ones.
        boolean modeChanged = shouldUpdateIndicators();
        if (modeChanged) {
            for (IndicatorView indicatorView : paletteIndicators) {
                refreshIndicator(indicatorView);
            }
        }
    }

    protected void refreshIndicator(IndicatorView indicatorView) {
        applyIndicatorState(indicatorView, false);
    }

    /**
     * -1 restores full opacity; any other value dims the touched indicator to 40%. Nothing happens
     * when no indicator is touched.
     */
    public void updateTouchedIndicatorAlpha(int value) {
        if (getTouchedIndicator() != null) {
            getTouchedIndicator().animate().alpha(value != -1 ? 0.4f : 1f).start();
        }
    }

    /**
     * Every palette indicator except the touched one is checked: those whose stateId equals the
     * given state scale up with haptic feedback, and the rest return to normal size. E.g. with
     * state 3, only indicators in state 3 grow. A touched indicator must be set, because its
     * identifier is read on each pass.
     */
    public void updateIndicatorsForState(int state) {
        for (IndicatorView indicatorView : paletteIndicators) {
            if (indicatorView.getIdentifier() == getTouchedIndicator().getIdentifier()) continue;
            if (state == indicatorView.getState().stateId) {
                indicatorView.scaleUp();
                indicatorView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, 2);
            } else {
                indicatorView.scaleToNormal();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            // first set the group view size and position
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) groupView.getLayoutParams();
            // E.g. a 1000 px wide palette gives a 650 px group view, centered, and a radius of
            // 325.
            int diameter = (int) (paletteImageView.getWidth() * 0.65f);
            layoutParams.width = diameter;
            layoutParams.height = diameter;
            layoutParams.gravity = Gravity.CENTER;
            groupView.setLayoutParams(layoutParams);
            radius = diameter / 2;

            int groupPageIndicatorOffsetY = getResources().getDimensionPixelSize(R.dimen.cp_indicator_group_page_vertical_offset);
            // Slots lie on an ellipse. Its horizontal radius is the circle radius minus half the
            // stroke, its vertical radius is smaller by the page-indicator vertical offset, and
            // its centre is moved down by that offset. With radius 320 and offset 20, the ellipse
            // bottom stays at center.y + 320 and its top sits at center.y - 280.
            float groupCircleRadius = (float) (radius - groupStroke / 2);
            slotPositions = computeSlotPositions(groupCircleRadius, groupCircleRadius - groupPageIndicatorOffsetY,
                    (int) center.x, (int) center.y + groupPageIndicatorOffsetY);
        }
    }

    /**
     * Slot i is at angle i × 45° starting from −90°. Because screen y grows downward, slot 0 is
     * the top point and the slots run clockwise: slot 2 is the right-most point (startX + radiusX,
     * startY) and slot 4 the bottom.
     */
    private ColorPoint[] computeSlotPositions(float groupCircleRadiusX, float groupCircleRadiusY, int startX, int startY) {
        ColorPoint[] slotPositions = new ColorPoint[8];
        for (int i = 0; i < 8; ++i) {
            double angle = i * 2 * Math.PI / 8 + (-Math.PI / 2);
            double x = groupCircleRadiusX * Math.cos(angle) + startX;
            double y = groupCircleRadiusY * Math.sin(angle) + startY;
            slotPositions[i] = new ColorPoint(x, y);
        }

        return slotPositions;
    }

    public void enterGroupMode(int selectedIdentifier) {
        // Calling it again while in group mode does nothing.
        if (inGroupMode) return;

        inGroupMode = true;

        // fade out all palette indicators, the selected one also shrinks
        for (IndicatorView indicatorView : paletteIndicators) {
            if (indicatorView.getIdentifier() == selectedIdentifier) {
                indicatorView.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(shortAnimationDuration).start();
            } else {
                indicatorView.animate().alpha(0f).setDuration(shortAnimationDuration).start();
            }
        }

        // show the group view, then the group indicators of the current page one after another
        hideViewInstantly(groupView);
        // The group view scales in from zero. Only when that animation ends do the current page's
        // indicators pop in, each 20 ms after the previous one; e.g. three indicators start at 0,
        // 20 and 40 ms. Indicators on other pages are left alone.
        showViewAnimated(groupView, () -> {
            int delay = 0;
            for (IndicatorView indicatorView : groupIndicators) {
                if (indicatorView.getGroupPageNr() == groupPage) {
                    hideViewInstantly(indicatorView);
                    showViewAnimated(indicatorView, Runnables.doNothing(), delay);
                    delay += 20;
                }
            }
        });

        // show groupPageIndicatorsView
        hideViewInstantly(groupPageIndicatorsView);
        // The page indicators view is made visible but kept at zero alpha and scale, so it only
        // appears when there are at least two pages.
        groupPageIndicatorsView.setVisibility(VISIBLE);
        if (hasMultiplePages()) {
            groupPageIndicatorsView.setPageCount(getTotalPageCount());
            showViewAnimated(groupPageIndicatorsView, Runnables.doNothing());
        }
    }

    private void hideViewInstantly(View view) {
        view.setAlpha(0f);
        view.setScaleX(0f);
        view.setScaleY(0f);
    }

    private void showViewAnimated(View view, Runnable endAction) {
        showViewAnimated(view, endAction, 0);
    }

    /**
     * Visibility is set first, so views left GONE can animate back. The start delay is set on
     * every call because a ViewPropertyAnimator keeps its last start delay.
     */
    private void showViewAnimated(View view, Runnable endAction, int delayBeforeShow) {
        view.setVisibility(VISIBLE);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(shortAnimationDuration).setStartDelay(delayBeforeShow).withEndAction(endAction).start();
    }

    public void exitGroupMode(int newSelectedEntityIdentifier, boolean animated) {
        if (!inGroupMode) return;

        inGroupMode = false;
        // Paging and the saved slot positions are reset, so the next enterGroupMode starts fresh
        // on page 0.
        groupPage = 0;
        groupIndicatorPositions.clear();
        groupPageIndicatorsView.setVisibility(GONE);

        // The group indicator that matches the new selection, if there is one, moves to the
        // palette list and becomes both selected and touched, and the child selection is cleared.
        // The break right after the removal ends the loop over the list it just changed.
        for (IndicatorView indicatorView : groupIndicators) {
            if (indicatorView.getIdentifier() != newSelectedEntityIdentifier) continue;

            // move selectedIndicator from groupIndicators to paletteIndicators
            groupIndicators.remove(indicatorView);
            paletteIndicators.add(indicatorView);
            setSelectedIndicator(indicatorView);
            setTouchedIndicator(indicatorView);
            setSelectedChildIndicator(null);
            break;
        }

        // scale up all indicators in palette indicatorView, except selectedIndicator
        for (IndicatorView indicatorView : paletteIndicators) {
            if (indicatorView.getIdentifier() == newSelectedEntityIdentifier) continue;

            if (animated) {
                indicatorView.animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(shortAnimationDuration).start();
            } else {
                indicatorView.setScaleX(1f);
                indicatorView.setScaleY(1f);
            }

            // Activation by mode is re-applied with animation; this does nothing while the
            // brightness overlay is shown.
            applyIndicatorState(indicatorView, true);
        }

        // fade out groupView
        if (animated) {
            groupView.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(shortAnimationDuration).start();
        } else {
            groupView.setAlpha(0f);
            groupView.setScaleX(1f);
            groupView.setScaleY(1f);
        }

        // remove all remaining indicators from the group
        removeIndicatorViews(groupIndicators);
    }

    public void hideBrightnessOverlayAndShow() {
        // Tag 0 marks the overlay as shown, so applyIndicatorState skips all activation changes
        // until hideBrightnessOverlay runs.
        brightnessOnlyOverlayImageView.setTag(0);
        brightnessOnlyOverlayImageView.animate().alpha(1f).start();
    }

    public void hideBrightnessOverlay() {
        brightnessOnlyOverlayImageView.setTag(4); // the tag holds the overlay state read by isBrightnessOverlayShown()
        brightnessOnlyOverlayImageView.animate().alpha(0f).start();
        // Once the overlay is hidden, every palette indicator gets its mode-based activation back,
        // animated.
        for (IndicatorView indicatorView : paletteIndicators) {
            applyIndicatorState(indicatorView, true);
        }
    }

    private int getTotalPageCount() {
        // Ceiling of size / 8: e.g. 17 indicators give 2 + 1 = 3 pages, 16 give 2, and an empty
        // group gives 0.
        return groupIndicators.size() / 8 + ((groupIndicators.size() % 8 == 0) ? 0 : 1);
    }

    private void showNextGroupPage() {
        // Nothing happens on the last page, or when there are no pages.
        if (groupPage + 1 >= getTotalPageCount()) return;
        showGroupPage(groupPage + 1);
    }

    private void showPreviousGroupPage() {
        if (groupPage == 0) return;
        showGroupPage(groupPage - 1);
    }

    private void showGroupPage(int groupPage) {
        for (IndicatorView indicatorView : groupIndicators) {
            // Going to an earlier page shifts every group indicator right by one offset, and going
            // to a later page shifts them left. Pages are only ever one step apart, so page p's
            // indicators, placed p offsets right in addIndicatorToGroup, land on their slots when
            // page p is shown.
            int translationX = groupPage < this.groupPage ? groupPageIndicatorOffset : -groupPageIndicatorOffset;

            if (indicatorView.getGroupPageNr() == groupPage) {
                indicatorView.setVisibility(View.VISIBLE);
                indicatorView.animate().alpha(1f).translationXBy(translationX).setDuration(shortAnimationDuration).setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator()).start();
            } else {
                // Indicators on other pages fade out and become GONE when the fade ends. The start
                // delay is reset here to clear any stagger delay left by enterGroupMode.
                indicatorView.animate().setStartDelay(0).alpha(0f).translationXBy(translationX).setDuration(shortAnimationDuration).setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator()).withEndAction(() -> indicatorView.setVisibility(View.GONE)).start();
            }
        }

        this.groupPage = groupPage;
        groupPageIndicatorsView.setCurrentPage(this.groupPage);
    }

    public void addIndicatorToGroup(int identifier, IndicatorState state) {
        // Page and slot come from the current count; e.g. with 9 indicators already present, the
        // new one goes to page 1, slot 1. slotPositions must already have been computed by
        // onLayout.
        IndicatorView indicatorView = createIndicator(identifier, state, false);

        int indexInPage = groupIndicators.size() % 8;
        int groupPageNr = groupIndicators.size() / 8;
        // The indicator is offset so that its focus point lands on the slot.
        float positionX = slotPositions[indexInPage].x - indicatorView.getFocusPointInsideIndicator().x;
        float positionY = state.isBrightnessOnly() ? // brightness-only indicators are aligned by their drawable height
                slotPositions[indexInPage].y - ((IndicatorBrightnessOnlyView) indicatorView).getIndicatorDrawableHeight() :
                slotPositions[indexInPage].y - indicatorView.getFocusPointInsideIndicator().y;
        ColorPoint position = new ColorPoint(positionX, positionY);

        // The saved position is the slot position without any page offset; a released child snaps
        // back to it.
        groupIndicatorPositions.put(indicatorView.getIdentifier(), position);
        indicatorView.setActivated(true);
        // The page offset keeps later pages off to the right until they are paged in.
        indicatorView.setX(positionX + groupPageNr * groupPageIndicatorOffset);
        indicatorView.setY(positionY);
        indicatorView.setGroupPageNr(groupPageNr);
        groupIndicators.add(indicatorView);
        addView(indicatorView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are converted into the palette image's local coordinates, so hit
        // tests and circle checks share its frame.
        ColorPoint eventPoint = toLocalPoint(paletteImageView, new ColorPoint(event.getRawX(), event.getRawY()));

        boolean consumed;
        if (!inGroupMode) {
            // This view's own handling runs before the base handleIndicatorTouch for the same
            // event. On UP it therefore reads the touched indicator and dragStarted before the
            // base has handled that UP.
            onPaletteTouch(event, eventPoint);
            super.handleIndicatorTouch(event, eventPoint);
            consumed = getTouchedIndicator() != null;
        } else {
            onGroupTouch(event, eventPoint);
            consumed = getTouchedChildIndicator() != null;
        }

        // Unconsumed touches reach the gesture detector only when there are at least two group
        // pages.
        if (!consumed && hasMultiplePages()) {
            gestureDetector.onTouchEvent(event);
        }

        return consumed;
    }

    private void onPaletteTouch(MotionEvent event, ColorPoint eventPoint) {
        IndicatorView touchedIndicator;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // When the touch misses every indicator, this is null and clears both the touched
                // and the selected indicator.
                touchedIndicator = findIndicatorAt(paletteIndicators, eventPoint);
                setTouchedIndicator(touchedIndicator);
                setSelectedIndicator(touchedIndicator);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (getTouchedIndicator() != null) {
                    touchedIndicator = getTouchedIndicator();
                    int id = touchedIndicator.getIdentifier();
                    if (dragStarted) {
                        if (touchedIndicator.getState().isBrightnessOnly()) {
                            // A dragged brightness-only indicator snaps back to its stored palette
                            // position and reports an empty nearby list. Other indicators report
                            // the identifiers that findNearbyIdentifiers finds near them.
                            ColorPoint indicatorPosition = paletteIndicatorPositions.get(id);
                            touchedIndicator.moveTo((int) indicatorPosition.x, (int) indicatorPosition.y, true);
                            callback.onIndicatorDropped(id, Collections.emptyList());
                        } else {
                            callback.onIndicatorDropped(id, findNearbyIdentifiers(id));
                        }
                    } else {
                        callback.onIndicatorClicked(id);
                    }
                } else {
                    // Reached on UP when no indicator was touched.
                    callback.onBackgroundClicked();
                }
                break;
        }
    }

    private void onGroupTouch(MotionEvent event, ColorPoint eventPoint) {
        IndicatorView touchedChildIndicator;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                touchedChildIndicator = findIndicatorAt(groupIndicators, eventPoint);
                setTouchedChildIndicator(touchedChildIndicator);
                setSelectedChildIndicator(touchedChildIndicator);
                if (touchedChildIndicator != null) {
                    saveDragStart(touchedChildIndicator);
                    // The offset from the finger to the indicator's corner is kept, so the
                    // indicator does not jump under the finger while dragged.
                    touchOffsetX = touchedChildIndicator.getX() - eventPoint.x;
                    touchOffsetY = touchedChildIndicator.getY() - eventPoint.y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchedChildIndicator = getTouchedChildIndicator();
                if (touchedChildIndicator != null) {
                    ColorPoint focusPointInsideIndicator = touchedChildIndicator.getFocusPointInsideIndicator();
                    // The focus point follows the finger plus the saved offset. It is clamped to
                    // the outerRadius circle around center, and the indicator is then placed so
                    // its focus point sits on the clamped point.
                    ColorPoint targetPoint = new ColorPoint(eventPoint.x + touchOffsetX + focusPointInsideIndicator.x,
                            eventPoint.y + touchOffsetY + focusPointInsideIndicator.y);
                    targetPoint = clampToCircle(targetPoint, center, outerRadius);
                    touchedChildIndicator.setX((int) (targetPoint.x - focusPointInsideIndicator.x));
                    touchedChildIndicator.setY((int) (targetPoint.y - focusPointInsideIndicator.y));
                    // Past the threshold, the touch counts as a drag. The color under the focus
                    // point is sampled and reported only while it lies outside the group circle.
                    if (hasMovedPastThreshold(touchedChildIndicator)) {
                        dragStarted = true;
                        if (!isInsideCircle(targetPoint, center, radius)) {
                            int color = getPixelColor(targetPoint);
                            callback.onChildIndicatorMoved(touchedChildIndicator.getIdentifier(), color);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchedChildIndicator = getTouchedChildIndicator();
                if (touchedChildIndicator != null) {
                    int id = touchedChildIndicator.getIdentifier();
                    if (dragStarted) {
                        ColorPoint focusPointInsideIndicator = touchedChildIndicator.getFocusPointInsideIndicator();
                        // The drop point is recomputed from the finger and offset, without
                        // clamping.
                        ColorPoint indicatorPosition = new ColorPoint(eventPoint.x + touchOffsetX, eventPoint.y + touchOffsetY);
                        ColorPoint focusPointOfInsideIndicatorToCompare = new ColorPoint(indicatorPosition.x + focusPointInsideIndicator.x, indicatorPosition.y + focusPointInsideIndicator.y);
                        // The child snaps back to its saved slot and reports a release when it is
                        // brightness-only or dropped inside the group circle. A color child
                        // dropped outside stays where it is, with no callback here.
                        if (touchedChildIndicator.getState().isBrightnessOnly() || isInsideCircle(focusPointOfInsideIndicatorToCompare, center, radius)) {
                            ColorPoint savedIndicatorPosition = groupIndicatorPositions.get(id);
                            touchedChildIndicator.moveTo((int) savedIndicatorPosition.x, (int) savedIndicatorPosition.y, true);
                            callback.onChildIndicatorReleased(id);
                        }
                    } else {
                        callback.onChildIndicatorClicked(id);
                    }
                } else if (isInsideCircle(eventPoint, center, radius)) {
                    callback.onGroupAreaClicked();
                } else {
                    callback.onBackgroundClicked();
                }
                break;
        }
    }
}
