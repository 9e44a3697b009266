/*
 * Changes a single window flag by reading the window's attributes, changing that one bit and
 * writing them back.
 */
package common.lib.utils;

import android.view.Window;
import android.view.WindowManager;

/**
 * Sets or clears flags of a window.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    public static void setWindowFlag(Window window, int flag, boolean on) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        // OR turns the flag's bits on, and AND with its complement turns them off; other flags
        // keep their values.
        attributes.flags = on ? attributes.flags | flag : attributes.flags & ~flag;
        window.setAttributes(attributes);
    }
}
