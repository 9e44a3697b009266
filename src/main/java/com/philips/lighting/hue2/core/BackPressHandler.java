package com.philips.lighting.hue2.core;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.navigation.FragmentNavigator;

/**
 * Back on the main screen: the screen in front is asked first (it may keep itself, having handled
 * the back); then goes back one screen (or, with all, to the first one); on the first screen the
 * activity handles it as usual and closes.
 */
public final class BackPressHandler {

    public void handle(boolean all, FragmentNavigator navigator, MainActivity activity) {
        BaseFragment screen = activity.getContainerFragment();
        if (screen != null && !screen.onBackPressed()) {
            return;
        }
        if (!navigator.goBack(all)) {
            activity.onBackPressedSuper();
        }
    }
}
