package hue.libraries.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

import hue.libraries.uicomponents.text.FormatTextView;

/**
 * Text view that draws as a square badge, so its width and height always end up equal.
 */
public final class BadgeView extends FormatTextView {

    // Measures once, then again as a square sized to the larger side.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int largestNewDimen = Math.max(getMeasuredWidth(), getMeasuredHeight());
        // Example: a label measuring 30 by 18 is measured again at exactly 30 by 30, so short text
        // still gets a square badge.
        super.onMeasure(MeasureSpec.makeMeasureSpec(largestNewDimen, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(largestNewDimen, MeasureSpec.EXACTLY));
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.badgeViewStyle);
    }

    // The badge style attribute is always passed on, whatever defStyleAttr is.
    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, R.attr.badgeViewStyle);
    }
}
