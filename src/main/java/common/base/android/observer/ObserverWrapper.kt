package common.base.android.observer

import androidx.lifecycle.Observer
import common.util.android.event.EventWrapper

/**
 * Observes one-time events: the consumer gets each event's content once, an event already handled
 * is skipped.
 */
class ObserverWrapper<T>(private val consumer: (T) -> Unit) : Observer<EventWrapper<T>> {
    override fun onChanged(value: EventWrapper<T>) {
        value.contentIfNotHandled?.let(consumer)
    }
}
