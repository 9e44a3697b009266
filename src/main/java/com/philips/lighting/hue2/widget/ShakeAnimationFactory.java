/*
 * Loads the shake animation resource through the application instance as a zero-argument function.
 * This lets it serve as the initializer of the lazy shared animation in WiggleableFrameLayout.
 */
package com.philips.lighting.hue2.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;

final class ShakeAnimationFactory extends Lambda implements Function0 {
    public static final ShakeAnimationFactory INSTANCE = new ShakeAnimationFactory();

    @Override
    public Object invoke() {
        return loadShakeAnimation();
    }

    public final Animation loadShakeAnimation() {
        return AnimationUtils.loadAnimation((Context) HuePlayApplication.getInstance(), R.anim.shake);
    }


    ShakeAnimationFactory() {
        // The argument 0 is the arity, matching Function0's lack of parameters.
        super(0);
    }

}
