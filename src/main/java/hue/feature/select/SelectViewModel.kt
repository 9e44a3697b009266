package hue.feature.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.arch.event.EventWrapper
import hue.libraries.hueaction.WhatToControl

/**
 * What the selection screens share: the current choice and the events that move between them.
 */
class SelectViewModel : ViewModel() {
    val whatToControl = MutableLiveData<WhatToControl>()
    private val eventStream = MutableLiveData<EventWrapper<WhatToSelectEvent>>()
    val events: LiveData<EventWrapper<WhatToSelectEvent>> get() = eventStream

    fun send(event: WhatToSelectEvent) {
        eventStream.value = EventWrapper(event)
    }
}
