/*
 * Frame layout that can play a shake animation and that runs its click listener after a short
 * delay. The animation is created lazily through ShakeAnimationLoader and reused for every shake.
 */
package hue.libraries.uicomponents.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class WiggleableFrameLayout extends FrameLayout {

    /**
     * The shake animation is loaded on first use and then shared by startShake and cancelShake.
     */
    private final Lazy shakeAnimationDelegate = LazyKt.lazy(new ShakeAnimationLoader(this));

    public WiggleableFrameLayout(Context context) {
        super(context);
    }

    public WiggleableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WiggleableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Animation getShakeAnimation() {
        Lazy delegate = this.shakeAnimationDelegate;
        return (Animation) delegate.getValue();
    }

    public final void cancelShake() {
        // Calling this before any shake also forces the animation to load.
        this.getShakeAnimation().cancel();
    }

    public final void startShake() {
        this.startAnimation(getShakeAnimation());
    }

    // Delays the click so the press feedback can play before the listener runs.
    @Override
    public void setOnClickListener(final OnClickListener clickListener) {
        // A wrapper is installed even for a null listener, which makes the view clickable; the
        // delayed callback then does nothing. The delay is the platform's short animation time.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(final View view) {
                view.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }

                    }
                }, WiggleableFrameLayout.this.getResources().getInteger(android.R.integer.config_shortAnimTime));
            }
        });
    }
}
