/*
 * Keeps the switch state and time as local fields, filled from the bridge by onViewResumed and
 * changed by the toggle and the time picker, which also adjust the time row in place at TIME_ROW.
 * Each change is followed by save, which sends all three values together; when the bridge refuses,
 * the rows are reloaded from the bridge on the main thread while the screen is resumed. The
 * changed flag, set by any save that found a bridge, decides whether leaving is tracked.
 */
package com.philips.lighting.hue2.fragment.softwareupdate.automatic;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeHelperV2;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdateAutoInstall;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimeOfDayPattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.settings.items.SwitchSettingItem;
import com.philips.lighting.hue2.fragment.settings.items.TimeSettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the bridge installs its updates on its own, and at which time of day
 * ("swupdate2"/"autoinstall" of its config). Each change is sent to the bridge at once; one it
 * refuses shows the bridge's own values again.
 */
public class AutomaticSoftwareUpdatePresenter {
    /**
     * The time row sits right under the switch row at index 0; insert, update and removal all
     * address it by this index.
     */
    static final int TIME_ROW = 1;

    private final AutomaticSoftwareUpdateView view;
    private final LifecycleOwner lifecycleOwner;
    private final BridgeHelperV2 bridgeHelper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last values read from the bridge or picked by the user; save sends all three.
     */
    private boolean on;
    private int hour;
    private int minute;
    /**
     * Set by any save that reached a bridge, even one the bridge refused.
     */
    private boolean changed;

    public AutomaticSoftwareUpdatePresenter(AutomaticSoftwareUpdateView view, LifecycleOwner lifecycleOwner, BridgeHelperV2 bridgeHelper) {
        this.view = view;
        this.lifecycleOwner = lifecycleOwner;
        this.bridgeHelper = bridgeHelper;
    }

    /** The rows show the bridge's values. */
    public void onViewResumed() {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (bridge == null) {
            return;
        }
        on = bridgeHelper.isAutoUpdateOn(bridge);
        TimePatternTime time = bridgeHelper.getAutoUpdateTime(bridge);
        // A bridge without a time shows 00:00.
        hour = time != null ? time.getHour() : 0;
        minute = time != null ? time.getMinute() : 0;
        List<ListItem> items = new ArrayList<>();
        items.add(new SwitchSettingItem(R.string.SoftwareUpdate_AutomaticUpdates, on, view.createSwitchChangeListener()));
        if (on) {
            items.add(createTimeItem());
        }
        view.setItems(items);
    }

    public void onAutomaticUpdateToggled(boolean isOn) {
        // A toggle to the current value neither changes the rows nor sends anything.
        if (isOn == on) {
            return;
        }
        on = isOn;
        if (on) {
            view.insertItem(createTimeItem(), TIME_ROW);
        } else {
            // Removes the time row; hour and minute stay, so switching back on shows the same
            // time.
            view.onItemClicked(TIME_ROW);
        }
        save();
    }

    public void onTimeSelected(int hourOfDay, int minute) {
        this.hour = hourOfDay;
        this.minute = minute;
        view.updateItem(createTimeItem(), TIME_ROW);
        save();
    }

    /** Leaving the screen: what was set is tracked. */
    public void onBackPressed() {
        if (changed) {
            Analytics.track(new AnalyticsEvent("automatic_update/" + (on ? "on" : "off")));
        }
    }

    private ListItem createTimeItem() {
        // The last flag is the inverse of the view's 24-hour setting.
        TimeSettingItem item = new TimeSettingItem(R.string.SoftwareUpdate_UpdateTime, hour, minute, !view.is24HourFormat());
        item.setClickListener(view.createItemClickListener());
        return item;
    }

    private void save() {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (bridge == null) {
            return;
        }
        changed = true;
        // The time is sent even when switching off, so the bridge keeps the last picked time.
        SystemSoftwareUpdateAutoInstall autoInstall =
                new SystemSoftwareUpdateAutoInstall(on, new TimeOfDayPattern(new TimePatternTime(hour, minute)));
        bridgeHelper.updateBridgeAutoInstall(bridge, autoInstall, success -> {
            if (!success) {
                // The result may arrive off the main thread; the reload is skipped when the screen
                // is not resumed, as the next onViewResumed reads the bridge anyway.
                mainHandler.post(() -> {
                    if (lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        onViewResumed();
                    }
                });
            }
            // The callback is a Kotlin function type, so it must return Unit.
            return kotlin.Unit.INSTANCE;
        });
    }
}
