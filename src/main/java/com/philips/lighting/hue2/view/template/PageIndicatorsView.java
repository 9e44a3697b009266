/*
 * Draws a row of page dots with one highlighted dot that slides between them. The constructors
 * inflate the layout and let ButterKnife fill the resource-backed fields. Optional XML attributes
 * then override those values before the highlighted dot is sized, padded and tinted. setPageCount
 * rebuilds the inactive dots in the container and resets to page zero. setCurrentPage then
 * animates the highlighted dot's translationX to the X position of the chosen dot.
 */
package com.philips.lighting.hue2.view.template;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;

public class PageIndicatorsView extends FrameLayout {

    @BindView(R.id.indicator_container)
    LinearLayout pageIndicatorsLayout;
    @BindView(R.id.indicator)
    ImageView currentPageIndicator;
    @BindColor(R.color.white)
    int activeColor;
    @BindColor(R.color.white_opaque_30)
    int inActiveColor;
    @BindDimen(R.dimen.cp_indicator_group_page_indicator_size)
    int indicatorSize;
    @BindDimen(R.dimen.cp_indicator_group_page_indicator_padding)
    int indicatorPadding;
    @BindInt(android.R.integer.config_longAnimTime)
    int animationDuration;

    /**
     * Gap to the right of each inactive dot except the last. It is not bound from resources, so it
     * stays 0 unless the styleable supplies it.
     */
    private int indicatorSpacing;

    public PageIndicatorsView(Context context) {
        super(context);
        initView(context, null);
    }

    public PageIndicatorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PageIndicatorsView(Context context,
                              AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Binding must run before the attribute block below, because the bound resource values
        // serve as the defaults that styled attributes override.
        ButterKnife.bind(this,
                LayoutInflater.from(getContext()).inflate(R.layout.view_color_picker_group_indicators, this, true)
        );

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorsView, 0, 0);
            try {
                // Indices into the PageIndicatorsView styleable
                indicatorPadding = a.getDimensionPixelSize(2, indicatorPadding);
                indicatorSize = a.getDimensionPixelSize(3, indicatorSize);
                // Unlike the other attributes, this one falls back to 0 rather than to a resource
                // value.
                indicatorSpacing = a.getDimensionPixelSize(4, 0);
                activeColor = a.getColor(0, activeColor);
                inActiveColor = a.getColor(1, inActiveColor);
            } finally {
                a.recycle();
            }
        }

        // The highlighted dot uses the same size and padding as the inactive dots, so it covers
        // one exactly when moved onto it.
        currentPageIndicator.setLayoutParams(new LayoutParams(indicatorSize, indicatorSize));
        currentPageIndicator.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
        currentPageIndicator.setImageDrawable(tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.page_indicator), activeColor));
    }

    public void setPageCount(int pageCount) {
        // Clearing first makes repeated calls replace the row instead of appending to it. A count
        // of zero or less leaves the row empty.
        pageIndicatorsLayout.removeAllViews();

        for (int pageNumber = 0; pageNumber < pageCount; pageNumber++) {
            // Only the last dot gets no trailing spacing. For a count of 3, dots 0 and 1 get
            // indicatorSpacing on the right and dot 2 gets 0.
            addIndicator(pageNumber < pageCount - 1);
        }
        setCurrentPage(0);
    }

    private void addIndicator(boolean addSpacing) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        layoutParams.setMargins(0, 0, addSpacing ? indicatorSpacing : 0, 0);

        ImageView indicator = new ImageView(getContext());
        // New dots start with the inactive tint; the active look comes only from the separate
        // highlighted dot overlaid on them.
        indicator.setImageDrawable(tintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.page_indicator), inActiveColor));
        indicator.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
        this.pageIndicatorsLayout.addView(indicator, layoutParams);
    }

    private static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate gives this drawable its own state, so tinting one dot does not recolour others
        // loaded from the same resource.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    public void setCurrentPage(int pageNumber) {
        animateToPage(pageNumber);
    }

    private void animateToPage(int pageNumber) {
        // With no dots, for example after setPageCount(0), there is nothing to move to, so the
        // call does nothing.
        if (pageIndicatorsLayout.getChildCount() <= 0) {
            return;
        }

        // pageNumber must be from 0 to the child count minus 1. The chosen dot's left position in
        // the container becomes the highlighted dot's horizontal offset.
        int pageX = (int) pageIndicatorsLayout.getChildAt(pageNumber).getX();
        currentPageIndicator
                .animate()
                .translationX(pageX)
                .setDuration(animationDuration)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

}
