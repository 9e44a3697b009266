/*
 * Builds an animator listener that runs a callback when an animation ends; the default method
 * delegates to a static helper so Java rows share the code.
 */
package hue.libraries.uicomponents.list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

/**
 * A row that plays an item animation and tells its caller when one has ended.
 */
interface AnimationListenerProvider {
    var itemAnimation: AnimatorSet

    fun createAnimatorListener(onAnimationEnd: () -> Unit): Animator.AnimatorListener =
        AnimationListenerHelper.createAnimatorListener(this, onAnimationEnd)

    object AnimationListenerHelper {
        @JvmStatic
        fun createAnimatorListener(
            provider: AnimationListenerProvider,
            onAnimationEnd: () -> Unit
        ): Animator.AnimatorListener = object : AnimatorListenerAdapter() {
            // Android also calls this after a cancel, so a cancelled animation runs the callback
            // as well.
            override fun onAnimationEnd(animation: Animator) {
                onAnimationEnd()
            }
        }
    }
}
