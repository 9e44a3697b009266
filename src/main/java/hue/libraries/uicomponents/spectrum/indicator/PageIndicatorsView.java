/*
 * Draws a row of dots, one per page, plus a separately tinted dot that slides over the current
 * page. initialize inflates the layout, reads sizes, padding, spacing and colors from resources
 * and optional XML attributes, and styles the sliding dot. setPageCount rebuilds the row from
 * those values and resets to page 0. setCurrentPage animates the sliding dot to the x position of
 * the chosen row child, so the row must be filled by setPageCount before setCurrentPage has any
 * effect.
 */
package hue.libraries.uicomponents.spectrum.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.ButterKnife;

import kotlin.jvm.internal.Intrinsics;

import hue.libraries.uicomponents.R;

/**
 * Custom view to represent number of pages with animated selected indicator
 */
public final class PageIndicatorsView extends FrameLayout {

    /**
     * Row that holds one inactive dot per page; its children's positions are the animation
     * targets.
     */
    private LinearLayout pageIndicatorsLayout;
    /**
     * Single dot tinted with activeColor that moves over the row to mark the current page.
     */
    private ImageView indicatorImage;
    /**
     * Sizes in pixels; spacing stays 0 unless the XML attribute sets it.
     */
    private int indicatorSize;
    private int indicatorPadding;
    private int indicatorSpacing;
    /**
     * Animation length in milliseconds, taken from the platform's long animation time.
     */
    private int animationDuration;
    private int activeColor;
    private int inactiveColor;

    public PageIndicatorsView(Context context) {
        super(context);
        initialize(context, null);
    }

    public PageIndicatorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public PageIndicatorsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    public final void setCurrentPage(int currentPage) {
        this.animateToPage(currentPage);
    }

    /**
     * Rebuilds the whole row. For pageCount 3 the flags passed are true, true, false, so the first
     * two dots get a right margin of indicatorSpacing and the last gets none. A count of 0 or less
     * leaves the row empty, and the reset to page 0 then returns without animating.
     */
    public final void setPageCount(int pageCount) {
        pageIndicatorsLayout.removeAllViews();

        for (int page = 0; page < pageCount; page++) {
            this.addIndicator(page < pageCount - 1);
        }

        this.setCurrentPage(0);
    }

    /**
     * The flag is true for every dot but the final one and adds indicatorSpacing as a right
     * margin. Each dot gets its own drawable instance, so tinting it inactive does not recolor
     * other dots.
     */
    private final void addIndicator(boolean last) {
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        indicatorParams.setMargins(
                0,
                0,
                last ? indicatorSpacing : 0,
                0
        );

        ImageView indicatorView = new ImageView(getContext());
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.page_indicator);
        indicatorView.setImageDrawable(tintDrawable(drawable, inactiveColor));
        indicatorView.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);

        pageIndicatorsLayout.addView(indicatorView, indicatorParams);
    }

    /**
     * Resource defaults are read first so that XML attributes can override them. The layout must
     * be inflated before the findViewById lookups.
     */
    private final void initialize(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup root = this;
        boolean attachToRoot = true;
        View inflatedView = inflater.inflate(R.layout.view_color_picker_group_indicators, root, attachToRoot);
        ButterKnife.bind(this, inflatedView);
        pageIndicatorsLayout = (LinearLayout) findViewById(R.id.indicator_container);
        this.indicatorImage = (ImageView) findViewById(R.id.indicator);



        indicatorSize = this.getResources()
                .getDimensionPixelSize(R.dimen.cp_indicator_group_page_indicator_size);
        indicatorPadding = this.getResources()
                .getDimensionPixelSize(R.dimen.cp_indicator_group_page_indicator_padding);
        animationDuration = this.getResources().getInteger(android.R.integer.config_longAnimTime);
        activeColor = ContextCompat.getColor(context, R.color.white);
        inactiveColor = ContextCompat.getColor(context, R.color.white_opaque_30);

        int defaultSpacing = 0;
        // Without attributes, as with the single-argument constructor, the resource defaults stay
        // and spacing stays 0.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorsView, 0, 0);
            try {
                indicatorPadding = attributes.getDimensionPixelSize(R.styleable.PageIndicatorsView_indicator_padding, indicatorPadding);
                indicatorSize = attributes.getDimensionPixelSize(R.styleable.PageIndicatorsView_indicator_size, indicatorSize);
                indicatorSpacing = attributes.getDimensionPixelSize(R.styleable.PageIndicatorsView_indicator_spacing, defaultSpacing);
                activeColor = attributes.getColor(R.styleable.PageIndicatorsView_indicator_active_color, activeColor);
                inactiveColor = attributes.getColor(R.styleable.PageIndicatorsView_indicator_inactive_color, inactiveColor);
            } finally {
                // Recycling in finally returns the TypedArray even if one of the reads throws.
                attributes.recycle();
            }
        }

        // Gives the sliding dot the same square size and padding as each row dot, so it covers one
        // dot exactly.
        indicatorImage.setLayoutParams(new LayoutParams(indicatorSize, indicatorSize));
        indicatorImage.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.page_indicator);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "ContextCompat.getDrawabl…rawable.page_indicator)!!");
        indicatorImage.setImageDrawable(tintDrawable(drawable, activeColor));
    }

    private final void animateToPage(int page) {
        // With no dots yet, nothing moves.
        if (pageIndicatorsLayout.getChildCount() <= 0) {
            return;
        }

        // A page index outside the row makes getChildAt return null, and the not-null check then
        // throws.
        View pageView = pageIndicatorsLayout.getChildAt(page);
        Intrinsics.checkExpressionValueIsNotNull(pageView, "pageIndicatorsLayout!!.getChildAt(page)");
        // The child's x inside the row, truncated to whole pixels, becomes the sliding dot's
        // horizontal translation.
        int pageX = (int) pageView.getX();
        indicatorImage.animate()
                .translationX((float) pageX)
                .setDuration((long) animationDuration)
                .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                .start();
    }

    private final Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // mutate keeps the tint from spreading to other drawables that share the same loaded
        // state.
        Drawable wrapDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapDrawable, color);
        Intrinsics.checkExpressionValueIsNotNull(wrapDrawable, "wrapDrawable");
        return wrapDrawable;
    }
}
