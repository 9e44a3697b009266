package app.core.arch.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Binds a LiveData to a function for the life of the owner.
 */
object LiveDataBinder {
    @JvmStatic
    fun <T> bind(liveData: LiveData<T>, owner: LifecycleOwner, consumer: (T) -> Unit) {
        liveData.observe(owner, Observer { consumer(it) })
    }
}
