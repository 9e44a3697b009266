package com.philips.lighting.hue2.fragment.routines.personal;

import android.app.Activity;

import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;

/**
 * Judges the start chosen for a routine. A start by the sun, while the bridge knows no location
 * and the device's may not be used, waits while the user is asked for the location.
 */
public class SelectRoutinePresenter {
    private final SelectRoutineView view;
    private final LocationChecker locationChecker;
    private final OnTrigger selectedTrigger;
    private OnTrigger pendingTrigger;

    public SelectRoutinePresenter(SelectRoutineView view, LocationChecker locationChecker, OnTrigger selectedTrigger,
            OnTrigger pendingTrigger) {
        this.view = view;
        this.locationChecker = locationChecker;
        this.selectedTrigger = selectedTrigger;
        this.pendingTrigger = pendingTrigger;
    }

    public boolean canSelect(OnTrigger trigger, Activity activity) {
        if (trigger.isFixed() && !locationChecker.isLocationSet()
                && !new LocationPermissionChecker().hasLocationPermission(activity)) {
            pendingTrigger = trigger;
            view.onLocationExplanationRequested();
            return false;
        }
        return true;
    }

    /** The user answered the location question: the start waiting for it goes on, or cannot. */
    public void onLocationAccessResult(boolean hasAccess) {
        if (pendingTrigger == null) {
            return;
        }
        OnTrigger trigger = pendingTrigger;
        pendingTrigger = null;
        if (hasAccess) {
            view.onTriggerConfirmed(trigger);
        } else {
            view.showLocationError();
        }
    }

    /** The start waiting for the location, its type by name; null when none waits. */
    public String getPendingTriggerName() {
        return pendingTrigger == null ? null : pendingTrigger.getTriggerType().name();
    }

    public OnTrigger getPendingTrigger() {
        return pendingTrigger;
    }

    /** The name of the start the routine has, as the options show it. */
    public int getSelectedTriggerLabel() {
        return selectedTrigger.getSummaryResId();
    }
}
