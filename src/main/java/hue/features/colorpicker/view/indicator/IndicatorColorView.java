/*
 * Color-picker indicator built from four child views: a color fill, a border, an icon and a text.
 * It pops these up when selected and restores them when deselected. It inflates its layout, turns
 * off child clipping so the scaled views can draw past its bounds, and caches child lookups in a
 * map filled on demand. The selected state scales fill and border to 125% around their pivots and
 * lifts icon and text by an eighth of the indicator height. The default state undoes both,
 * animated with the overshoot interpolator when the view is shown and set at once otherwise.
 */
package hue.features.colorpicker.view.indicator;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.philips.lighting.hue2.R;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class IndicatorColorView extends BaseIndicatorView {

    public IndicatorColorView(Context context) {
        this(context, null);
    }

    public IndicatorColorView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorColorView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children scaled up to 125% would otherwise be clipped at this view's edges.
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.view_color_picker_indicator, this, true);

        // Computed on the first getFocusPointInsideIndicator call and then reused. x is half the
        // indicator width. y sits one margin above the bottom, where the margin is half the height
        // left around the drawable. With width 40, height 60 and drawable height 40 px, the margin
        // is 10 and the point is (20, 50).
        focusPointLazy = LazyKt.lazy(new Function0<Point>() {
            @Override
            public Point invoke() {
                final int width = getResources().getDimensionPixelSize(R.dimen.cp_indicator_width);
                final int height = getIndicatorHeight();
                final int margin = (height - getResources()
                        .getDimensionPixelSize(R.dimen.cp_indicator_drawable_height)) / 2;
                return new Point(width / 2, height - margin);
            }
        });
    }

    private final Lazy focusPointLazy;
    private HashMap _$_findViewCache;

    @Override
    public int getIndicatorHeight() {
        return getResources().getDimensionPixelSize(R.dimen.cp_indicator_height);
    }

    @Override
    public void updatePivots() {
        // Pivots use the children's current size, so they only make sense after layout. Putting X
        // at the horizontal centre and Y at the bottom makes scaling grow upward from the bottom
        // centre.
        _$_findCachedViewById(R.id.indicator_color).setPivotX(_$_findCachedViewById(R.id.indicator_color).getWidth() / 2);
        _$_findCachedViewById(R.id.indicator_border).setPivotX(_$_findCachedViewById(R.id.indicator_border).getWidth() / 2);
        _$_findCachedViewById(R.id.indicator_icon).setPivotX(_$_findCachedViewById(R.id.indicator_icon).getWidth() / 2);
        _$_findCachedViewById(R.id.indicator_text).setPivotX(_$_findCachedViewById(R.id.indicator_text).getWidth() / 2);

        _$_findCachedViewById(R.id.indicator_color).setPivotY(_$_findCachedViewById(R.id.indicator_color).getHeight());
        _$_findCachedViewById(R.id.indicator_border).setPivotY(_$_findCachedViewById(R.id.indicator_border).getHeight());
        _$_findCachedViewById(R.id.indicator_icon).setPivotY(_$_findCachedViewById(R.id.indicator_icon).getHeight());
        _$_findCachedViewById(R.id.indicator_text).setPivotY(_$_findCachedViewById(R.id.indicator_text).getHeight());
    }

    @Override
    public void updateTranslation() {
        // Only icon and text move; fill and border change through scale instead.
        final float translationY = getTranslationYDistance();

        _$_findCachedViewById(R.id.indicator_icon).setTranslationY(translationY);
        _$_findCachedViewById(R.id.indicator_text).setTranslationY(translationY);
    }

    @Override
    public void animateToDefault() {
        // Off screen, the values are set directly, so the view already shows the right state when
        // it appears.
        if (isShown()) {
            _$_findCachedViewById(R.id.indicator_color).animate().scaleX(1).scaleY(1).setInterpolator(getOvershootInterpolator()).start();
            _$_findCachedViewById(R.id.indicator_border).animate().scaleX(1).scaleY(1).setInterpolator(getOvershootInterpolator()).start();
            _$_findCachedViewById(R.id.indicator_icon).animate().translationY(0).setInterpolator(getOvershootInterpolator()).start();
            _$_findCachedViewById(R.id.indicator_text).animate().translationY(0).setInterpolator(getOvershootInterpolator()).start();
        } else {
            _$_findCachedViewById(R.id.indicator_color).setScaleX(1);
            _$_findCachedViewById(R.id.indicator_color).setScaleY(1);
            _$_findCachedViewById(R.id.indicator_border).setScaleX(1);
            _$_findCachedViewById(R.id.indicator_border).setScaleY(1);
            _$_findCachedViewById(R.id.indicator_icon).setTranslationY(0);
            _$_findCachedViewById(R.id.indicator_text).setTranslationY(0);
        }
    }

    @Override
    public void animateToSelected() {
        // Moves up by one eighth of the indicator height, which is half of the extra 25%. An 80 px
        // indicator gives -10 px.
        final float translationY = getIndicatorHeight() * -0.25f / 2;
        if (isShown()) {
            _$_findCachedViewById(R.id.indicator_color).animate().scaleX(1.25f).scaleY(1.25f).setInterpolator(getOvershootInterpolator()).start();
            _$_findCachedViewById(R.id.indicator_border).animate().scaleX(1.25f).scaleY(1.25f)
                    .setInterpolator(getOvershootInterpolator()).start();
            _$_findCachedViewById(R.id.indicator_icon).animate().translationY(translationY).setInterpolator(getOvershootInterpolator()).start();
            _$_findCachedViewById(R.id.indicator_text).animate().translationY(translationY).setInterpolator(getOvershootInterpolator()).start();
        } else {
            // Same targets as the animated branch, so both paths end in an identical selected
            // state.
            _$_findCachedViewById(R.id.indicator_color).setScaleX(1.25f);
            _$_findCachedViewById(R.id.indicator_color).setScaleY(1.25f);
            _$_findCachedViewById(R.id.indicator_border).setScaleX(1.25f);
            _$_findCachedViewById(R.id.indicator_border).setScaleY(1.25f);
            _$_findCachedViewById(R.id.indicator_icon).setTranslationY(translationY);
            _$_findCachedViewById(R.id.indicator_text).setTranslationY(translationY);
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The map is created on the first lookup rather than at construction.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        // Boxed ids are the keys. An id that is not found stores null, so it is searched again on
        // the next call.
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public Point getFocusPointInsideIndicator() {
        return (Point) focusPointLazy.getValue();
    }

    /**
     * Describes the focusPointInsideIndicator property, whose value focusPointLazy supplies.
     */
    static final KProperty[] delegates;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl focusPointReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IndicatorColorView.class), "focusPointInsideIndicator", "getFocusPointInsideIndicator()Landroid/graphics/Point;");

        properties[0] = (KProperty) Reflection.property1(focusPointReference);
        delegates = properties;
    }
}
