package com.philips.lighting.hue2.navigation;

import androidx.fragment.app.FragmentManager;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.preferences.AppPreferences;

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

    public AppPreferences getPreferences() {
        return activity.getSession().getPreferences();
    }

    public void onCreateClicked() {
        final BaseFragment screen = activity.getContainerFragment();
        if (screen != null) {
            screen.onCreateClicked();
        }
    }

    /** The main screen is presented modally when another activity started it for a result. */
    public boolean isPresentedModally() {
        return activity.getCallingActivity() != null;
    }

    /**
     * Goes back to the latest screen of that simple class name on the back stack; when there is
     * none, back to the first screen, which is under the back stack.
     */
    public void navigateBackTo(String screenName) {
        FragmentManager manager = activity.getSupportFragmentManager();
        for (int index = manager.getBackStackEntryCount() - 1; index >= 0; index--) {
            String name = manager.getBackStackEntryAt(index).getName();
            if (name != null && (name.equals(screenName) || name.endsWith("." + screenName))) {
                manager.popBackStack(manager.getBackStackEntryAt(index).getId(), 0);
                return;
            }
        }
        activity.getFragmentCallbacks().goBack(true);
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
