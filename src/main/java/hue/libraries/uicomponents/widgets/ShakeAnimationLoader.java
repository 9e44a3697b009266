/*
 * Kotlin function object that loads the shake animation from resources with the given layout's
 * context, used as a lazy initializer.
 */
package hue.libraries.uicomponents.widgets;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import hue.libraries.uicomponents.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShakeAnimationLoader extends Lambda<Animation> implements Function0<Animation> {
   @Override
   public final Animation invoke() {
      return AnimationUtils.loadAnimation(this.frameLayout.getContext(), R.anim.shake);
   }

   ShakeAnimationLoader(WiggleableFrameLayout frameLayout) {
      super(0);
      this.frameLayout = frameLayout;
   }

   final WiggleableFrameLayout frameLayout;
}
