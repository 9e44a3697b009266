package app.core.arch.event

/**
 * An event sent through a LiveData: its content is handed out once, so an observer that comes
 * again (a screen made anew) does not act on it a second time.
 */
class EventWrapper<out T>(private val content: T) {
    private var handled = false

    /** The event; null once it was handed out. */
    fun getContent(): T? {
        if (handled) {
            return null
        }
        handled = true
        return content
    }
}
