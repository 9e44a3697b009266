/*
 * Draws a brightness slider on the canvas itself (a track, a filled part up to the thumb, and a
 * round thumb with a pressed halo) instead of using the stock seek bar drawing. It keeps its own
 * progress, min and max, and every position calculation uses the same pixels-per-step value.
 * Touches go through onTouchEvent: a press on the thumb, or a horizontal drag longer than 16dp
 * seen by the gesture detector, sets fingerDown. While fingerDown is set, each event moves the
 * progress and reports it to the listener. On Android Q and later, each accepted progress change
 * updates the system gesture exclusion rects. Presses near the ends of the range are refused
 * unless the thumb is already there.
 */
package hue.libraries.uicomponents.widgets;

import androidx.core.view.ViewKt;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import hue.libraries.uicomponents.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A seek bar with custom drawn track, progress and thumb that keeps clear of the system back gesture.
 */
public class HueBrightnessSlider extends AppCompatSeekBar {

    /**
     * Rects applied as the system gesture exclusion when the thumb is away from both ends. The
     * list is static, so every slider instance uses the same list.
     */
    public static final List<Rect> sharedExclusionRects = new ArrayList<>();

    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private Drawable thumbDrawable;
    private Drawable backgroundDrawable;
    private Drawable progressDrawable;
    private int progress;
    private int max;
    private int min;
    private int slideHeight;
    private int thumbSize;
    private int thumbHighlightSize;
    private int sidePadding;
    private int thumbOverlap;
    private int trackWidth;
    /**
     * Single-rect lists, one per end of the view. Each is built from the view size the first time
     * it is needed and then reused.
     */
    private List<Rect> minExclusionRects = null;
    private List<Rect> maxExclusionRects = null;

    private ValueAnimator progressAnimator;
    private ValueAnimator highlightAnimator;
    private boolean debugDrawing;
    private boolean fingerDown;
    private float touchDownX;
    /**
     * Current halo radius in pixels, driven by highlightAnimator; 0 hides the halo.
     */
    private int highlightRadius = 0;
    private int viewHeight;
    private Paint pressedPaint;
    private Paint debugPaint;
    private final float density;
    /**
     * Last target passed to animateProgressTo, used to skip repeated requests for the same value.
     * It starts at 0.
     */
    private int animatingProgress;

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override public boolean onScroll(
                MotionEvent downEvent,
                MotionEvent currentEvent,
                float dx,
                float dy) {
            // Horizontal distance is measured from the ACTION_DOWN x that onTouchEvent stored, so
            // a drag that began off the thumb still starts tracking once it passes 16dp.
            if (Math.abs(touchDownX - currentEvent.getX()) > 16f * density) {
                if (!fingerDown) {
                    setFingerDown(true);
                    if (seekBarListener != null) seekBarListener.onStartTrackingTouch(HueBrightnessSlider.this);
                    setProgress(progressAt(currentEvent.getX()));
                }
                return true;
            } else {
                return false;
            }
        }

        // Claiming the down event keeps the detector receiving the scroll events that follow.
        @Override public boolean onDown(MotionEvent event) {
            return true;
        }
    };

    private final GestureDetector gestureDetector;
    /**
     * Width in pixels of each end strip that is excluded from the system back gesture.
     */
    private final int exclusionSize = getResources().getDimensionPixelSize(R.dimen.navigation_exclusion_size);

    public HueBrightnessSlider(Context context) {
        this(context, null);
    }

    public HueBrightnessSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HueBrightnessSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.HueBrightnessSlider, defStyleAttr, 0);

        thumbDrawable = array.getDrawable(R.styleable.HueBrightnessSlider_hbs_thumbDrawable);
        backgroundDrawable = array.getDrawable(R.styleable.HueBrightnessSlider_hbs_sliderBackgroundDrawable);
        progressDrawable = array.getDrawable(R.styleable.HueBrightnessSlider_hbs_sliderProgressDrawable);
        progress = array.getInt(R.styleable.HueBrightnessSlider_hbs_progress, 0);
        max = array.getInt(R.styleable.HueBrightnessSlider_hbs_max, 254);
        min = array.getInt(R.styleable.HueBrightnessSlider_hbs_min, 1);
        slideHeight = array.getDimensionPixelSize(R.styleable.HueBrightnessSlider_hbs_slideHeight, 24);
        thumbSize = array.getDimensionPixelSize(R.styleable.HueBrightnessSlider_hbs_thumbSize, 40);
        thumbHighlightSize = array.getDimensionPixelSize(R.styleable.HueBrightnessSlider_hbs_thumbHighlightSize, 80);
        sidePadding = array.getDimensionPixelSize(R.styleable.HueBrightnessSlider_hbs_slideSidePadding, 8);
        thumbOverlap = array.getDimensionPixelSize(R.styleable.HueBrightnessSlider_hbs_thumbOverlap, 4);
        debugDrawing = array.getBoolean(R.styleable.HueBrightnessSlider_hbs_enableDebugDrawing, false);
        pressedPaint = new Paint();
        pressedPaint.setColor(array.getColor(R.styleable.HueBrightnessSlider_hbs_sliderPressedStateColor,
                Color.argb(30, 255, 255, 255)));
        pressedPaint.setStyle(Paint.Style.FILL);
        array.recycle();
        debugPaint = new Paint();
        debugPaint.setColor(0xffff0000);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeWidth(2f);

        // Pixels per dp, used for the 16dp drag threshold, the 10dp thumb hit slack and the 1dp
        // thumb offset.
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Needed so onDraw runs.
        setWillNotDraw(false);
    }

    @Override public int getMax() {
        return max;
    }

    @Override public int getMin() {
        return min;
    }

    @Override public int getProgress() {
        return progress;
    }

    @Override public void setProgress(int value) {
        // Programmatic updates are dropped while the user is dragging, so they cannot fight the
        // finger.
        if (!fingerDown) setProgress(value, false);
    }

    /**
     * Runs through animateProgressTo without an end listener, so repeated calls with the same
     * target are skipped.
     */
    public void setProgressAnimated(int value) {
        animateProgressTo(value, null);
    }

    @Override public void setMax(int max) {
        // Keeps max > min, so the (max - min) divisors used for drawing and hit testing never
        // reach zero; progress is clamped into the new range.
        if (max <= min) return;
        this.max = max;
        progress = clamp(progress, min, max);
        invalidate();
    }

    @Override public void setMin(int min) {
        if (min >= max) return;
        this.min = min;
        progress = clamp(progress, min, max);
        invalidate();
    }

    @Override protected void onDetachedFromWindow() {
        if (highlightAnimator != null) highlightAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override @SuppressLint("DrawAllocation") protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(0);

        // Draw background
        canvas.save();
        // The track is inset by sidePadding + thumbOverlap on the left and centred vertically in
        // the view.
        int sliderWidth = sidePadding + thumbOverlap;
        float sliderHeight = (viewHeight - slideHeight) / 2f;
        canvas.translate(sliderWidth, sliderHeight);
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, trackWidth, slideHeight);
            backgroundDrawable.draw(canvas);
        }
        // Draw progress
        boolean hasProgress = progress > 0 && progressDrawable != null;
        if (hasProgress) {
            // Pixels per step: the span the thumb's left edge can travel, divided by the range.
            // With w=300, sidePadding=8, thumbOverlap=4 and thumbSize=40, trackWidth is 276, the
            // span is 244, and with min 1 and max 254 that gives about 0.96px per step.
            float width = (trackWidth - thumbSize + thumbOverlap * 2f) / (max - min);
            // The right edge is the thumb's travelled offset plus half the thumb, in track
            // coordinates, so the fill ends under the thumb.
            progressDrawable.setBounds(0, 0,
                            (int) (width * (clamp(progress, min, max) - min)) + ((int)((thumbSize) / 2f)),
                            slideHeight);
            progressDrawable.draw(canvas);
        }
        canvas.restore();

        // Draw thumb
        if (thumbDrawable != null) {
            float width = (trackWidth - thumbSize + thumbOverlap * 2f) / (max - min);
            // Uses the same step value as the fill. At max, thumbLeft is 244 + 8 = 252 and the
            // thumb's right edge is 292, which equals w - sidePadding.
            int thumbLeft = (int) (width * (clamp(progress, min, max) - min)) + sidePadding;
            canvas.save();
            canvas.translate(
                    thumbLeft,
                    (viewHeight / 2f) - (thumbSize / 2f));
            // The halo is centred on the thumb, and its radius follows the highlight animation.
            canvas.drawCircle((float) thumbSize / 2f, (float) thumbSize / 2f,
                    highlightRadius,
                    pressedPaint);
            // The thumb drawable is shifted down by 1dp inside its square.
            thumbDrawable.setBounds(0, (int) density, thumbSize, (int) density + thumbSize);
            thumbDrawable.draw(canvas);
            if (debugDrawing) canvas.drawRect(0, 0, thumbSize, thumbSize, debugPaint);
            canvas.restore();
        }
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        // Until the first size change, trackWidth and viewHeight are 0.
        trackWidth = (int) (w - sidePadding * 2f - thumbOverlap * 2f);
        invalidate();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // A translucent or disabled slider ignores touches entirely.
        if (getAlpha() < 1f || !isEnabled()) {
            return false;
        }

        float x = event.getX();
        boolean onThumb = isTouchOnThumb(event.getX());

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // On Q and later, a press that lands in the outer tenth of either end is refused
                // when that end is not excluded from the back gesture, so the system can treat the
                // press as a back swipe.
                if (isInSystemGestureZone(x)) {
                    Timber.d("Ignoring touch to avoid crosstalk with system back gesture");
                    return false;
                }
                touchDownX = event.getX();
                // Only a press on the thumb starts tracking at once; other presses wait for the
                // drag threshold in onScroll.
                if (!fingerDown && onThumb) {
                    setFingerDown(true);
                    if (seekBarListener != null) seekBarListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (fingerDown) {
                    setFingerDown(false);
                    if (seekBarListener != null) seekBarListener.onStopTrackingTouch(this);
                }
                break;
        }

        boolean left = gestureDetector.onTouchEvent(event);

        // The raw x is mapped straight to a progress value and reported with fromUser=true, so the
        // thumb jumps to the finger.
        if (fingerDown) setProgress(progressAt(x), true);

        // The event counts as handled while the gesture detector consumes it, or while no drag is
        // active.
        return left | !fingerDown;
    }

    private boolean isInSystemGestureZone(float touchX) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false;

        int touchProgress = progressAt(touchX);

        // Example with min 1 and max 254: a touch that maps to progress 20 gives a fraction of
        // about 0.075, which is near the min end.
        float progressFraction = (float) (touchProgress - min) / (max - min);
        boolean nearMin = progressFraction < 0.1f && !isNearMin();
        boolean nearMax = progressFraction > 0.9f && !isNearMax();
        return nearMin || nearMax;
    }

    private void updateExclusionRects() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

        // The update is deferred to the next pre-draw, so the exclusion rects are built from the
        // view's laid-out size.
        ViewKt.doOnPreDraw(this, (v) -> {

            if (isNearMin()) {
                setSystemGestureExclusionRects(getMinExclustionRect());
            } else if (isNearMax()) {
                setSystemGestureExclusionRects(getMaxExclusionRect());
            }
            else {
                setSystemGestureExclusionRects(sharedExclusionRects);
            }

            return Unit.INSTANCE;
        });
    }

    private boolean isNearMax() {
        return (float) (progress - min) / (max - min) > 0.9f;
    }

    private boolean isNearMin() {
        return (float) (progress - min) / (max - min) < 0.1f;
    }

    public void clearExclusionRects() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

        ViewKt.doOnPreDraw(this, (v) -> {
            Timber.d("Clear exclusion");
            setSystemGestureExclusionRects(sharedExclusionRects);
            return Unit.INSTANCE;
        });
    }

    /**
     * This rect covers the rightmost exclusionSize pixels at full height.
     */
    private List<Rect> getMaxExclusionRect() {
        if (maxExclusionRects == null) {
            maxExclusionRects = new ArrayList<>();
            maxExclusionRects.add(new Rect(getWidth() - exclusionSize, 0, getWidth(), getHeight()));
        }
        return maxExclusionRects;
    }

    private List<Rect> getMinExclustionRect() {
        if (minExclusionRects == null) {
            minExclusionRects = new ArrayList<>();
            minExclusionRects.add(new Rect(0, 0, exclusionSize, getHeight()));
        }

        return minExclusionRects;
    }

    private int progressAt(float x) {
        // The span is the width minus both paddings and one thumb, so x = sidePadding +
        // thumbSize/2 maps to min. The result is clamped to [min, max] and truncated to an int.
        float p = x - sidePadding - thumbSize / 2;
        p /= (float) (getWidth() - sidePadding * 2 - thumbSize);
        return (int) Math.min(Math.max(min, p * (max - min) + min), max);
    }

    public boolean isTouchOnThumb(float x) {
        int thumbLeft = getThumbPosition();
        // The hit area is the thumb plus 10dp on each side.
        return x > thumbLeft - 10 * density && x < thumbLeft + thumbSize + 10 * density;
    }

    private int getThumbPosition() {
        float progressFraction = (float) (clamp(progress, min, max) - min);
        float pixelsPerStep = ((float) (trackWidth - thumbSize + thumbOverlap * 2f) / (max - min));
        return (int) (progressFraction * pixelsPerStep) + sidePadding;
    }

    private void animateHighlightOut() {
        if (highlightAnimator != null) highlightAnimator.cancel();
        // Starting from the current radius lets an interrupted grow animation shrink smoothly from
        // where it stopped.
        highlightAnimator = ValueAnimator.ofInt(highlightRadius, 0);
        highlightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        highlightAnimator.setDuration(100);
        highlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                highlightRadius = (int) valueAnimator.getAnimatedValue();
                HueBrightnessSlider.this.invalidate();
            }
        });
        highlightAnimator.start();
    }

    private void animateHighlightIn() {
        if (highlightAnimator != null) highlightAnimator.cancel();
        highlightAnimator = ValueAnimator.ofInt(highlightRadius, thumbHighlightSize);
        highlightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        highlightAnimator.setDuration(100);
        highlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                highlightRadius = (int) valueAnimator.getAnimatedValue();
                HueBrightnessSlider.this.invalidate();
            }
        });
        highlightAnimator.start();
    }

    public void animateProgressTo(int progress, Animator.AnimatorListener listener) {
        // When the target equals the last requested target, nothing animates and the listener gets
        // onAnimationEnd at once with a null animator.
        if (animatingProgress == progress) {
            if (listener != null) listener.onAnimationEnd(null);
            return;
        }
        animatingProgress = progress;
        if (progressAnimator != null) progressAnimator.cancel();
        progressAnimator = ValueAnimator.ofInt(getProgress(), progress);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.setDuration(getResources().getInteger(R.integer.short_animation_duration));
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Frames are applied with fromUser=false, so they are dropped while the finger is
                // down and do not notify the listener.
                setProgress((Integer) valueAnimator.getAnimatedValue(), false);
            }
        });
        if (listener != null) progressAnimator.addListener(listener);
        progressAnimator.start();
    }

    private int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    private void setFingerDown(boolean fingerDown) {
        // Repeated calls with the same state are ignored, so the start and stop callbacks and the
        // halo animations run once per drag.
        if (this.fingerDown == fingerDown) return;
        this.fingerDown = fingerDown;
        // Stops the parent from taking over the touch stream, for example to scroll, for as long
        // as the drag lasts.
        this.getParent().requestDisallowInterceptTouchEvent(fingerDown);
        if (fingerDown) {
            animateHighlightIn();
        } else {
            animateHighlightOut();
        }
    }

    @Override
    @Deprecated
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        this.seekBarListener = l;
    }

    @Override public void setProgress(int progress, boolean fromUser) {
        // Out-of-range values are silently ignored rather than clamped. Non-user values are also
        // ignored while dragging.
        if (progress >= min && progress <= max && (fromUser || !fingerDown)) {
            this.progress = progress;
            invalidate();
            // Only user-driven changes are reported; programmatic and animated ones are not.
            if (fromUser && seekBarListener != null) {
                seekBarListener.onProgressChanged(this, progress, fromUser);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) updateExclusionRects();
        }
    }

    /**
     * Wraps Kotlin callbacks as the seek bar listener. This replaces any listener set earlier. The
     * stop callback receives the progress at release.
     */
    public void setSeekBarCallbacks(Function2<Boolean, Integer, Unit> onProgressChanged, Function0<Unit> onStartTrackingTouch, Function1<Integer, Unit> onStopTrackingTouch) {
        this.seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onProgressChanged.invoke(fromUser, progress);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                onStartTrackingTouch.invoke();
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                onStopTrackingTouch.invoke(seekBar.getProgress());
            }
        };
    }
}
