/*
 * Frame layout that can play a shake animation and that delays its click callbacks. One Animation,
 * loaded by ShakeAnimationFactory, is held in a static lazy and created on the first startShake or
 * stopShake. Every instance shares it through the Companion accessors. Clicks reach the given
 * listener only after the platform's short animation time has passed.
 */
package com.philips.lighting.hue2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class WiggleableFrameLayout extends FrameLayout {

    public static final Companion Companion = new Companion(null);
    /**
     * Loaded at most once per process, from the application context, and reused afterwards.
     */
    private static final Lazy shakeAnimationLazy = LazyKt.lazy(ShakeAnimationFactory.INSTANCE);

    public WiggleableFrameLayout(Context context) {
        super(context);
    }

    public WiggleableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void startShake() {
        startAnimation(Companion.shakeAnimationOf(Companion));
    }

    public final void stopShake() {
        // The animation object is shared, so cancelling it here affects any instance playing it.
        Companion.shakeAnimationOf(Companion).cancel();
    }

    @Override
    public void setOnClickListener(final OnClickListener clickListener) {
        // A wrapper is installed even for a null listener, which still marks the view clickable;
        // the null check below then turns the click into a no-op.
        super.setOnClickListener(new OnClickListener() {
            @Override public final void onClick(final View view) {
                // Posting on the clicked view runs the listener on the UI thread after
                // config_shortAnimTime milliseconds rather than at once.
                view.postDelayed(new Runnable() {
                    @Override public final void run() {
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                    }
                }, getResources().getInteger(android.R.integer.config_shortAnimTime));
            }
        });
    }

    public static final class Companion {

        public static final Animation shakeAnimationOf(Companion companion) {
            return companion.getShakeAnimation();
        }

        private final Animation getShakeAnimation() {
            return (Animation) WiggleableFrameLayout.getShakeAnimationLazy().getValue();
        }

        /**
         * Describes the shakeAnimation property, whose value getShakeAnimation reads from the
         * lazy.
         */
        static final KProperty[] delegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(Companion.class), "shakeAnimation",
                "getShakeAnimation()Landroid/view/animation/Animation;"))
        };

        private Companion() {
        }

        /**
         * Public entry point used by the static Companion field, which passes null for the marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public static final Lazy getShakeAnimationLazy() {
        return shakeAnimationLazy;
    }

    public WiggleableFrameLayout(Context context, AttributeSet attrs,
          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
