package com.philips.lighting.hue2.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.base.FragmentVisitor;

import java.util.LinkedList;

/**
 * Follows the main activity's screens: fragment transactions wait while the activity is paused,
 * and the options menu is rebuilt whenever the back stack changes. It knows the screens that are
 * kept (shown, or waiting on the back stack), so a screen can hand a result to one of them.
 */
public final class FragmentNavigator implements FragmentManager.OnBackStackChangedListener {
    private MainActivity activity;
    private final LinkedList<Fragment> keptFragments = new LinkedList<>();

    public FragmentNavigator(MainActivity activity) {
        this.activity = activity;
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager manager, Fragment fragment, Bundle savedInstanceState) {
                keptFragments.addFirst(fragment);
            }

            @Override
            public void onFragmentDestroyed(FragmentManager manager, Fragment fragment) {
                keptFragments.remove(fragment);
            }
        }, true);
    }

    /** Visits the kept screens, newest first, until one takes what the visitor hands it. */
    public void visitFragments(FragmentVisitor visitor) {
        for (Fragment fragment : new LinkedList<>(keptFragments)) {
            if (visitor.visit(fragment)) {
                return;
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /** Goes one screen back (or back to the first screen); false when there is nothing to go back to. */
    /** The name a screen of that class has on the back stack. */
    public static String tagOf(Class<?> screen) {
        return screen.getName();
    }

    public boolean goBack(boolean toFirst) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() == 0 || manager.isStateSaved()) {
            return false;
        }
        if (toFirst) {
            manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            manager.popBackStack();
        }
        return true;
    }

    public void pause() {
        activity.getFragmentCommandQueue().setActive(false);
    }

    public void resume() {
        activity.getFragmentCommandQueue().setActive(true);
    }

    public void destroy() {
        activity.getFragmentCommandQueue().clear();
        activity = null;
    }
}
