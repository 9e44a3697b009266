package common.base.android.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Hands each value to [consumer] while [owner] is started. */
fun <T> LiveData<T>.bind(owner: LifecycleOwner, consumer: (T) -> Unit) {
    observe(owner, Observer { consumer(it) })
}
