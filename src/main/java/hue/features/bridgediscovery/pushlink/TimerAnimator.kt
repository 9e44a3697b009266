package hue.features.bridgediscovery.pushlink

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

    fun resume() {
        animator?.resume()
    }
}
