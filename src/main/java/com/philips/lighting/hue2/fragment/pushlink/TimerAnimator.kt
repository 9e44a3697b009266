package com.philips.lighting.hue2.fragment.pushlink

import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar

/**
 * Runs a progress bar down from full to empty over the given number of seconds.
 */
class TimerAnimator(private val progressBar: ProgressBar, private val seconds: Long) {
    private var animator: ObjectAnimator? = null

    fun start() {
        stop()
        animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.max, 0).apply {
            duration = seconds * 1000
            interpolator = LinearInterpolator()
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
    }

    fun pause() {
        animator?.pause()
    }

    /** Goes on where it was paused; a timer that never ran starts. */
    fun resume() {
        animator?.resume() ?: start()
    }
}
