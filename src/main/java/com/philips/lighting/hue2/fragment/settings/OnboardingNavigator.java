package com.philips.lighting.hue2.fragment.settings;

import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.search.SensorSearchManager;
import com.philips.lighting.hue2.state.NavigationHelper;

/**
 * The steps of the first setup as the lights screen takes them: on to the next step, or done.
 */
public class OnboardingNavigator {
    private final NavigationHelper navigator;
    private final AppPreferences preferences;
    private final SensorSearchManager searchManager;

    OnboardingNavigator(NavigationHelper navigator, AppPreferences preferences, SensorSearchManager searchManager) {
        this.navigator = navigator;
        this.preferences = preferences;
        this.searchManager = searchManager;
    }

    /** The setup is done: home is shown. */
    public void finishOnboarding() {
        preferences.setFirstRun(false);
        navigator.popBackStackTo("HomeFragment");
    }

    /** Leaves the lights step for the screen it came from. */
    void navigateNext() {
        navigator.goBack();
    }

    /** A search ended by the user is over for the setup as well. */
    void setSearching(boolean searching) {
        if (!searching) {
            searchManager.finishSearch(null);
        }
    }
}
