package app.core.arch.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Hands each value of a live data to a function while the owner is active.
 */
object LiveDataBinder {
    fun <T> bind(liveData: LiveData<T>, owner: LifecycleOwner, onValue: (T) -> Unit) {
        liveData.observe(owner, Observer { value -> onValue(value) })
    }
}
