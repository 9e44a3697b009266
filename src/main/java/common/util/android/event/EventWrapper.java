package common.util.android.event;

/**
 * A value for a LiveData that is to be acted on once: an observer that comes again (after a
 * configuration change, say) gets null from getContentIfNotHandled.
 */
public class EventWrapper<T> {
    private final T content;
    private boolean hasBeenHandled;

    public EventWrapper(T content) {
        this.content = content;
    }

    /** The content the first time, null afterwards. */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }
}
