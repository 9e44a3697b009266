package shared.base.app;

/**
 * Watches objects that should soon be garbage collected (a destroyed screen, say) and reports
 * those that stay reachable.
 */
public interface ObjectWatcher {
    void watch(Object key);
}
