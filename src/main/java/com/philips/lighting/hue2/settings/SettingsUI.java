/*
 * Settings screen that lays out ten tappable rows and lets its presenter drive them. onViewCreated
 * gives every row one shared click listener from the presenter and shows or hides the power-on
 * row; the public setters change badges, subtitles and enabled state on request. Views are looked
 * up by id through a per-instance cache that returns null until the container view exists. The row
 * list is built once, on the first getSettings call, and keeps whatever those lookups returned, so
 * that first call has to come after the view is created. Pause and resume come from the Lifecycle
 * passed to the constructor and are forwarded to the presenter.
 */
package com.philips.lighting.hue2.settings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.mvp.base.BasePresenterFragment;

import hue.libraries.hueaction.HueActionLauncher;

import hue.libraries.uicomponents.list.LeftIconTitleRightBadgeView;
import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView;
import hue.libraries.uicomponents.list.LeftIconTitleSubtitleWithRightBadgeView;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SettingsUI extends BasePresenterFragment<SettingsPresenter> implements LifecycleObserver {

    /**
     * Computed once, on first access through getSettings, then reused. These ten rows are the set
     * that onViewCreated wires and that enableSettings and disableSettingsExceptBridge toggle.
     */
    private final Lazy<List<View>> settings = LazyKt.lazy(new Function0<List<View>>() {

        @Override
        public final List<View> invoke() {
            return CollectionsKt.listOf(
                    _$_findCachedViewById(R.id.settings_my_hue),
                    _$_findCachedViewById(R.id.settings_hue_bridge),
                    _$_findCachedViewById(R.id.settings_room_zone_setup),
                    _$_findCachedViewById(R.id.settings_light_setup),
                    _$_findCachedViewById(R.id.settings_accessory_setup),
                    _$_findCachedViewById(R.id.settings_entertainment),
                    _$_findCachedViewById(R.id.settings_software_update),
                    _$_findCachedViewById(R.id.settings_advanced),
                    _$_findCachedViewById(R.id.settings_about),
                    _$_findCachedViewById(R.id.settings_power_on_behavior));
        }
    });

    /**
     * Observing the given lifecycle is what makes the annotated onPause and onResume below run;
     * without this call the presenter would never receive them.
     */
    public SettingsUI(final SettingsPresenter presenter, final Lifecycle lifecycle) {
        super(presenter);
        lifecycle.addObserver(this);
    }

    @Override
    public void onViewCreated(final @NonNull View view) {
        //Set Listener
        for (final View settingsView : getSettings()) {
            // All rows share one listener, so the presenter has to tell rows apart by the clicked
            // view.
            settingsView.setOnClickListener(presenter.getOnClickListener());
        }

        // GONE rather than INVISIBLE, so a hidden row takes no space. It still got the click
        // listener in the loop above.
        _$_findCachedViewById(R.id.settings_power_on_behavior)
                .setVisibility(presenter.shouldShowPowerOnBehavior() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    public final void clearAccessorySetupBadge() {
        ((LeftIconTitleSubtitleWithRightBadgeView) _$_findCachedViewById(R.id.settings_accessory_setup)).initBadge();
    }

    public final void setSoftwareUpdateBadge(final @NonNull String mark) {
        ((LeftIconTitleRightBadgeView) _$_findCachedViewById(R.id.settings_software_update)).setBadge(mark);
    }

    public final void clearSoftwareUpdateBadge() {
        ((LeftIconTitleRightBadgeView) _$_findCachedViewById(R.id.settings_software_update)).initBadge();
    }

    public final void enableSettings() {
        for (final View settingsView : getSettings()) {
            settingsView.setEnabled(true);
        }
    }

    /**
     * Disables all ten rows first and then re-enables the bridge row; in the reverse order the
     * bridge row would end up disabled too.
     */
    public final void disableSettingsExceptBridge() {
        for (final View view : getSettings()) {
            view.setEnabled(false);
        }

        _$_findCachedViewById(R.id.settings_hue_bridge).setEnabled(true);
    }

    public final void openHueAction() {
        context.startActivity(HueActionLauncher.INSTANCE.actionIntent(context));
    }

    public final void openHueActionAlt() {
        context.startActivity(HueActionLauncher.INSTANCE.alternateActionIntent(context));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        presenter.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        presenter.onResume();
    }

    public final void setLightSetupBadge(final @NonNull String mark) {
        ((LeftIconTitleSubtitleWithRightBadgeView) _$_findCachedViewById(R.id.settings_light_setup)).setBadge(mark);
    }

    public final void clearLightSetupBadge() {
        ((LeftIconTitleSubtitleWithRightBadgeView) _$_findCachedViewById(R.id.settings_light_setup)).initBadge();
    }

    public final void setMyHueSubtitle(final int resourceId) {
        ((LeftIconTitleSubtitleView) _$_findCachedViewById(R.id.settings_my_hue)).setSubtitle(resourceId);
    }

    public final void setAccessorySetupBadge(final @NonNull String badgeValue) {
        ((LeftIconTitleSubtitleWithRightBadgeView) _$_findCachedViewById(R.id.settings_accessory_setup)).setBadge(badgeValue);
    }

    /**
     * Both calls reach the same cached view; the color is applied through the fragment's context.
     */
    public final void setHueBridgeSubtitle(final int resourceId, final int textColor) {
        ((LeftIconTitleSubtitleView) _$_findCachedViewById(R.id.settings_hue_bridge)).setSubtitle(resourceId);
        ((LeftIconTitleSubtitleView) _$_findCachedViewById(R.id.settings_hue_bridge)).setSubtitleColor(context, textColor);
    }


    public final List<View> getSettings() {
        return settings.getValue();
    }
    /**
     * Maps an Integer view id to the View found for it. It is created on first lookup. A null
     * result is stored, but a later get returns null again, so that id is searched once more.
     */
    private HashMap _$_findViewCache;

    /**
     * Returns the cached view for the id, or searches the container view and caches the result.
     * Returns null without caching anything while getContainerView is still null.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View containerView = getContainerView();
            if (containerView == null) {
                return null;
            }
            view = containerView.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
