/*
 * Home tab content that lists the explore entries; each row opens another screen through the
 * navigator or opens a URL. The layout is inflated in onCreateView, and the listeners are attached
 * in onViewCreated because views are found through getView(). getCachedView keeps findViewById
 * results per id in viewCache, and onDestroyView clears it so a new view hierarchy is looked up
 * afresh. Toolbar handling depends on whether the parent reports tab 2 as visible. The what's-new
 * row gets a badge or has it cleared according to WhatsNewHelper.
 */
package com.philips.lighting.hue2.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Event;
import com.philips.lighting.hue2.analytics.EventBus;
import com.philips.lighting.hue2.analytics.ExploreHowToEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.helper.WhatsNewHelper;
import com.philips.lighting.hue2.urls.UrlProvider;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView;
import hue.libraries.uicomponents.list.LeftIconTitleSubtitleWithRightBadgeView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExploreFragment extends BaseFragment implements HomeTabContent {
    /**
     * Maps each view id to the View found for it. The map is created lazily on the first lookup.
     */
    private HashMap viewCache;

    private final WhatsNewHelper getWhatsNewHelper() {
        // Builds a new helper from the session manager on each call, so nothing is held between
        // calls.
        return new WhatsNewHelper(getSessionManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws if inflater is null, before anything is inflated.
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_explore, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        setUpClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the toolbar on resume only when a parent exists and shows tab 2. The cast
        // assumes the parent is a HomeFragment.
        final HomeFragment parent = (HomeFragment) getParentFragment();
        if (parent != null && parent.isTabVisible(2)) {
            onViewVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onViewHidden has an empty body, so pausing adds nothing beyond the superclass.
        onViewHidden();
    }

    @Override
    protected boolean hasNavigation() {
        return false;
    }

    @Override
    protected boolean shouldSetTitle() {
        // The title is set only while the parent reports tab 2 visible. The parent has to
        // implement TabVisibilityProvider or the cast throws.
        final TabVisibilityProvider parent = (TabVisibilityProvider) getParentFragment();
        return parent != null && parent.isTabVisible(2);
    }

    @Override
    protected ToolbarButtonMode getToolbarButtonMode() {
        // Follows shouldSetTitle: REMOVE while the tab is visible, IGNORE otherwise.
        return shouldSetTitle() ? ToolbarButtonMode.REMOVE : ToolbarButtonMode.IGNORE;
    }

    @Override
    protected int getTitleResId() {
        return R.string.TabBar_Hue;
    }

    @Override
    public void onViewVisible() {
        // Re-applies the toolbar each time the tab becomes visible.
        updateToolbar();
    }

    @Override
    public void onViewHidden() {
    }

    /**
     * Each cast assumes the layout id belongs to that view type. A view missing from the hierarchy
     * makes getCachedView return null, and setting the listener then throws.
     */
    private void setUpClickListeners() {
        ((LeftIconTitleSubtitleView) getCachedView(R.id.explore_friends_of_hue))
               .setOnClickListener(new View.OnClickListener() {
                   @Override
                   public final void onClick(View it) {
                       getNavigator().openFriendsOfHue();
                   }
               });
        ((LeftIconTitleSubtitleView) getCachedView(R.id.explore_apps_we_like))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        getNavigator().openAppsWeLike();
                    }
                });
        ((LeftIconTitleSubtitleView) getCachedView(R.id.explore_hue_entertainment))
               .setOnClickListener(new View.OnClickListener() {
                   @Override
                   public final void onClick(View it) {
                       getNavigator().openEntertainment();
                   }
               });
        ((LeftIconTitleSubtitleView) getCachedView(R.id.explore_hue_labs))
               .setOnClickListener(new View.OnClickListener() {
                   @Override
                   public final void onClick(View it) {
                       getNavigator().openUrl(new UrlProvider().getHueLabsUrl());
                   }
               });
        ((LeftIconTitleSubtitleView) getCachedView(R.id.explore_how_to_videos))
               .setOnClickListener(new View.OnClickListener() {
                   @Override
                   public final void onClick(View it) {
                       getNavigator().openHowTo();
                       // The how-to row also posts an analytics event after navigating.
                       EventBus.post((Event) ExploreHowToEvent.INSTANCE);
                   }
               });
        ((LeftIconTitleSubtitleWithRightBadgeView) getCachedView(R.id.explore_what_is_new))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        getNavigator().openWhatsNew();
                    }
                });
        // The badge state is set again every time the view is created, so it follows the helper's
        // current answer rather than staying as it was first set.
        if(getWhatsNewHelper().shouldShowBadge()) {
            LeftIconTitleSubtitleWithRightBadgeView whatsNewView =
                    ((LeftIconTitleSubtitleWithRightBadgeView) getCachedView(R.id.explore_what_is_new));
            String exclamationString = getResources().getString(R.string.exclamation);
            // Throws if the resource lookup returned null.
            Intrinsics.checkExpressionValueIsNotNull(exclamationString,
                    "resources.getString(R.string.exclamation)");
            whatsNewView.setBadge(exclamationString);
        } else {
            ((LeftIconTitleSubtitleWithRightBadgeView) getCachedView(R.id.explore_what_is_new))
                    .clearBadge();
        }
    }

    /**
     * Returns the cached view for id, or looks it up in the current root view and caches it. When
     * there is no root view it returns null and caches nothing. A lookup that finds nothing is
     * stored as null, but a stored null counts as a miss, so later calls search again.
     */
    public View getCachedView(int id) {
        View view = (View)null;
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view1 = (View)this.viewCache.get(id);
        if(view1 != null) {
            view = view1;
        } else {
            view1 = this.getView();
            if(view1 == null) {
                view = (View)null;
            } else {
                view = view1.findViewById(id);
                this.viewCache.put(id, view);
            }
        }

        return view;
    }

    /**
     * Does nothing when no cache has been created yet.
     */
    public void clearCache() {
        if(this.viewCache==null) {
            return;
        }

        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed stops Views from the old hierarchy from being
        // returned once the view is recreated.
        this.clearCache();
    }

    /**
     * Holder exposed through the static Companion field. newInstance builds a fragment with no
     * arguments, and the constructor that takes the marker only delegates to the private one.
     */
    public static final class Companion {
        public final ExploreFragment newInstance() {
            return new ExploreFragment();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final ExploreFragment.Companion Companion = new ExploreFragment.Companion((DefaultConstructorMarker)null);
}
