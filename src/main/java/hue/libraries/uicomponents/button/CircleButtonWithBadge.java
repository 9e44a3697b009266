/*
 * A round button like CircleButton with an extra badge text view, whose shown number can be fed
 * from an Integer LiveData through the observer this view exposes. The constructor inflates the
 * layout, applies the icon and badge_visible attributes, then builds that observer; callers
 * register it themselves. The badge is shown and hidden by animating alpha and scale rather than
 * by changing its visibility.
 */
package hue.libraries.uicomponents.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import hue.libraries.uicomponents.R;

import java.util.HashMap;

import kotlinx.android.extensions.LayoutContainer;

public final class CircleButtonWithBadge extends FrameLayout
        implements LayoutContainer {
    /**
     * The same instance for the view's lifetime; it is not registered with any LiveData here.
     */
    private final Observer<Integer> observer;
    private HashMap viewCache;

    public final Observer<Integer> getObserver() {
        return this.observer;
    }

    public final void setBadgeText(String badgeText) {
        TextView textView = (TextView) findViewCached(R.id.roundButtonBadge);
        textView.setText(badgeText);
    }

    public final void setBadgeVisible(boolean visible) {
        // Scale and alpha go to 1 to show or 0 to hide; the view stays VISIBLE, so a hidden badge
        // keeps its layout space, and each call animates from wherever the last one stopped.
        if (visible) {
            ((TextView) findViewCached(R.id.roundButtonBadge)).animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).start();
        } else {
            ((TextView) findViewCached(R.id.roundButtonBadge)).animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).start();
        }
    }

    // Looks up a child view by id and caches the result.
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // Null results are cached but read as misses, so they are looked up again.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public View getContainerView() {
        return this;
    }

    public CircleButtonWithBadge(Context context) {
        this(context, null, 0, 0);
    }

    public CircleButtonWithBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public CircleButtonWithBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CircleButtonWithBadge(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Must come before the attributes are applied, since setImage and setBadgeVisible look up
        // views from this layout.
        LayoutInflater.from(context).inflate(R.layout.view_circle_button_with_badge, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButtonWithBadge);
        int resourceId = a.getResourceId(R.styleable.CircleButtonWithBadge_icon_src, -1);
        boolean badgeVisible = a.getBoolean(R.styleable.CircleButtonWithBadge_badge_visible, false);
        a.recycle();
        setImage(resourceId);
        // With the default false, the badge animates to zero size right after construction.
        setBadgeVisible(badgeVisible);
        // Shows each observed count as the badge text.
        this.observer = new Observer<Integer>() {
            @Override
            public final void onChanged(Integer count) {
                // The count is unboxed, so it must not be null; a count of 3 shows as "3".
                CircleButtonWithBadge.this.setBadgeText(String.valueOf(count.intValue()));
            }
        };
    }

    // A resource id of -1 hides the icon.
    public final void setImage(int resId) {
        ((AppCompatImageView) findViewCached(R.id.roundButtonIcon)).setImageResource(resId);
        // Served from the cache filled by the lookup above.
        ImageView imageView = (AppCompatImageView) findViewCached(R.id.roundButtonIcon);
        // A missing icon is GONE, so it takes no space.
        imageView.setVisibility(resId == -1 ? View.GONE : View.VISIBLE);
    }
}
