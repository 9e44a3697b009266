/*
 * Shows the routines tab of the home screen: six list rows, each opening a routine area through
 * the session manager, and a timezone handler that runs only while this tab is the one shown.
 * onCreate builds the handler from the lifecycle, the activity's notification bar, the session
 * manager and the bridge manager. onResume starts it through isRootFragment when the parent's tab
 * at index 1 is selected, and onPause stops it. Row views come from an id-to-view map that is
 * filled lazily and emptied in onDestroyView, so a recreated view hierarchy is searched afresh.
 */
package com.philips.lighting.hue2.fragment.routines;

import androidx.lifecycle.Lifecycle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.fragment.home.HomeTabContent;
import com.philips.lighting.hue2.fragment.home.NonConfiguredTimezoneHandler;
import com.philips.lighting.hue2.fragment.home.TabVisibilityProvider;
import com.philips.lighting.hue2.navigation.SessionManager;
import hue.libraries.uicomponents.notifbar.NotifBar;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView;
import hue.libraries.uicomponents.list.LeftIconTitleSubtitleWithRightBadgeView;

import java.util.HashMap;

/**
 * Routines home page
 */
public final class RoutinesFragment extends BaseFragment implements HomeTabContent {

    public static final Companion Companion = new Companion();
    private NonConfiguredTimezoneHandler timezoneHandler;
    private HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lifecycle lifecycle = this.getLifecycle();
        // None of these values is null-checked, so the activity and its notification bar must be
        // available in onCreate; the handler is built once per fragment instance and reused across
        // resume and pause.
        MainActivity baseActivity = this.getHueActivity();
        NotifBar bar = baseActivity.getNotificationBar();
        SessionManager sessionManager = this.getSessionManager();
        BridgeManager bridgeSession = this.getBridgeSession();
        this.timezoneHandler = new NonConfiguredTimezoneHandler(lifecycle, bar, sessionManager, bridgeSession);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_routines, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows are wired here, after the view exists, because getCachedView returns null while
        // there is no root view.
        this.getNavigationIcon();
    }

    @Override
    public void isRootFragment() {
        // Refreshes the toolbar before starting the handler; onResume calls this only when tab
        // index 1 is selected.
        this.updateToolbar();
        NonConfiguredTimezoneHandler handler = this.timezoneHandler;
        handler.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the parent to be a HomeFragment; with no parent the start is skipped.
        HomeFragment parentFragment = (HomeFragment)this.getParentFragment();
        if (parentFragment != null && parentFragment.isTabSelected(1)) {
            this.isRootFragment();
        }

    }

    @Override
    public int getTitleResId() {
        return R.string.TabBar_Routines;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops on every pause, whether or not onResume started the handler.
        this.stopTimezoneHandler();
    }

    @Override
    public void stopTimezoneHandler() {
        NonConfiguredTimezoneHandler handler = this.timezoneHandler;
        handler.stop();
    }

    @Override
    protected boolean shouldSetTitle() {
        // Returns true only while the parent reports tab index 1 as selected, the same index
        // onResume checks.
        TabVisibilityProvider parentFragment = (TabVisibilityProvider)this.getParentFragment();
        return parentFragment != null && parentFragment.isTabSelected(1);
    }

    @Override
    protected BaseFragment.ToolbarButtonMode getToolbarButtonMode() {
        // REMOVE while this tab is shown, IGNORE while it is not.
        return this.shouldSetTitle() ? BaseFragment.ToolbarButtonMode.REMOVE : BaseFragment.ToolbarButtonMode.IGNORE;
    }

    @Override
    protected boolean hasNavigation() {
        return false;
    }

    /**
     * Each of the six row ids must exist in the layout; a missing one gives null, and the
     * setOnClickListener call on it would throw.
     */
    private final void getNavigationIcon() {
        ((LeftIconTitleSubtitleView)this.getCachedView(R.id.routines_home_and_away)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RoutinesFragment.this.getSessionManager().openHomeAndAway();
            }
        });
        ((LeftIconTitleSubtitleView)this.getCachedView(R.id.routines_wake_up)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RoutinesFragment.this.getSessionManager().openWakeUp();
            }
        });
        ((LeftIconTitleSubtitleView)this.getCachedView(R.id.routines_go_to_sleep)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RoutinesFragment.this.getSessionManager().openGoToSleep();
            }
        });
        ((LeftIconTitleSubtitleView)this.getCachedView(R.id.routines_personal_routines)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RoutinesFragment.this.getSessionManager().openPersonalRoutines();
            }
        });
        ((LeftIconTitleSubtitleView)this.getCachedView(R.id.routines_timers)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RoutinesFragment.this.getSessionManager().openTimers();
            }
        });
        ((LeftIconTitleSubtitleWithRightBadgeView)this.getCachedView(R.id.routines_from_other_apps)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RoutinesFragment.this.getSessionManager().openRoutinesFromOtherApps();
            }
        });
    }

    public View getCachedView(int i) {
        // Created on first use; it then lasts for the life of the fragment and is only cleared by
        // hasToolbarSubtitle.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Ids are boxed to Integer keys. On a miss the root view is searched and the result
        // stored, so a second call for R.id.routines_timers returns the stored row without calling
        // findViewById.
        View view = (View)this.viewCache.get(i);
        if (view == null) {
            View rootView = this.getView();
            // Before onCreateView or after the view is destroyed there is no root, so null is
            // returned and nothing is stored.
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

    public void hasToolbarSubtitle() {
        // The map is kept but emptied; because this runs from onDestroyView, rows from a destroyed
        // hierarchy are never handed out.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.hasToolbarSubtitle();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Static factory with no arguments; it only calls the constructor.
         */
        public final RoutinesFragment create() {
            return new RoutinesFragment();
        }
    }
}
