package com.philips.lighting.hue2.navigation;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.preferences.AppPreferences;

/**
 * The main activity's screen session: which screen class is registered as root, and where the
 * toolbar's create button goes (to the screen in the container).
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
}
