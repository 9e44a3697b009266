package com.philips.lighting.hue2.navigation;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.fragment.BaseFragment;

/**
 * The main activity's screen session: which screen class is registered as root, where the
 * toolbar's create button goes (to the screen in the container), and the routine screens that the
 * home tabs open (through the activity's navigator).
 */
public final class SessionManager {
    private final MainActivity activity;
    private Class<?> rootFragmentClass;

    public SessionManager(MainActivity activity) {
        this.activity = activity;
    }

    public Class<?> getRootFragmentClass() {
        return rootFragmentClass;
    }

    public void setRootFragmentClass(Class<?> rootFragmentClass) {
        this.rootFragmentClass = rootFragmentClass;
    }

    public void onCreateClicked() {
        final BaseFragment screen = activity.getContainerFragment();
        if (screen != null) {
            screen.onCreateClicked();
        }
    }

    public void openHomeAndAway() {
        activity.getNavigationHelper().openHomeAndAway();
    }

    public void openWakeUp() {
        activity.getNavigationHelper().openWakeUp();
    }

    public void openGoToSleep() {
        activity.getNavigationHelper().openGoToSleep();
    }

    public void openPersonalRoutines() {
        activity.getNavigationHelper().openPersonalRoutines();
    }

    public void openTimers() {
        activity.getNavigationHelper().openTimers();
    }

    public void openRoutinesFromOtherApps() {
        activity.getNavigationHelper().openRoutinesFromOtherApps();
    }

    public void openTimeZoneSettings() {
        activity.getNavigationHelper().openTimeZoneSettings();
    }
}
