package com.philips.lighting.hue2.core;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.navigation.FragmentNavigator;

/**
 * Back on the main screen: goes back one screen (or, with all, to the first one); on the first
 * screen the activity handles it as usual and closes.
 */
public final class BackPressHandler {

    public void handle(boolean all, FragmentNavigator navigator, MainActivity activity) {
        if (!navigator.goBack(all)) {
            activity.onBackPressedSuper();
        }
    }
}
