package hue.libraries.uicomponents.notifbar;

import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Finds the container a NotifBar is laid over: the nearest FrameLayout at or above a view (the
 * bar's layout params are FrameLayout ones).
 */
final class ViewGroupFinder {
    private ViewGroupFinder() {
    }

    static FrameLayout findParent(View source) {
        View view = source;
        while (view != null) {
            if (view instanceof FrameLayout) {
                return (FrameLayout) view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
