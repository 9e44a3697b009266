/*
 * A round button container that inflates its own layout and shows an icon taken from the icon_src
 * attribute, hiding the icon view when none is given. Child views are found through a lazily built
 * id-to-view cache that later lookups reuse.
 */
package hue.libraries.uicomponents.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import hue.libraries.uicomponents.R;

import java.util.HashMap;

import kotlinx.android.extensions.LayoutContainer;

public class CircleButton extends FrameLayout
        implements LayoutContainer {

    /**
     * Created on first lookup; maps boxed view ids to child views.
     */
    private HashMap viewCache;

    // Looks up a child view by id and caches the result.
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null result is stored too, but it reads as a miss, so a missing id is searched again
        // on each call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public View getContainerView() {
        // Returning this makes lookups search this view's own children.
        return this;
    }

    public CircleButton(Context context) {
        this(context, null, 0, 0);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating first is required, since setImage below looks up the icon view in this layout.
        LayoutInflater.from(context).inflate(R.layout.view_circle_button, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
        // Falls back to -1 when the attribute is absent, which setImage treats as no icon.
        int resourceId = a.getResourceId(R.styleable.CircleButton_icon_src, -1);
        a.recycle();
        setImage(resourceId);
    }

    // A resource id of -1 hides the icon.
    private final void setImage(int resId) {
        ((AppCompatImageView) findViewCached(R.id.roundButtonIcon)).setImageResource(resId);
        // This second lookup is served from the cache filled by the line above.
        ImageView imageView = (AppCompatImageView) findViewCached(R.id.roundButtonIcon);
        // A missing icon is GONE, so it takes no space.
        imageView.setVisibility(resId == -1 ? View.GONE : View.VISIBLE);
    }
}
