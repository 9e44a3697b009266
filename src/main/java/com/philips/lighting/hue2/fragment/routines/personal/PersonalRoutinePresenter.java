package com.philips.lighting.hue2.fragment.routines.personal;

import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;

/**
 * Starts a new personal routine of the start the user chose. A start by the sun needs the bridge's
 * location: while the bridge has none, the first choice of such a start explains why the device's
 * location is asked for, and the routine follows once it is allowed or chosen again.
 */
public class PersonalRoutinePresenter implements CreateRoutineListener {
    private final PersonalRoutineView view;
    private final Resources resources;
    private final LocationChecker locationChecker;
    private OnTrigger.TriggerType pendingRoutineType;

    public PersonalRoutinePresenter(PersonalRoutineView view, Resources resources, LocationChecker locationChecker,
            OnTrigger.TriggerType pendingRoutineType) {
        this.view = view;
        this.resources = resources;
        this.locationChecker = locationChecker;
        this.pendingRoutineType = pendingRoutineType;
    }

    @Override
    public void onRoutineTypeSelected(OnTrigger.TriggerType type, boolean needsLocation) {
        if (needsLocation && !locationChecker.isLocationSet() && pendingRoutineType != type) {
            pendingRoutineType = type;
            view.onLocationExplanationRequested();
            return;
        }
        pendingRoutineType = null;
        createRoutine(type);
    }

    /** The location permission was answered: a routine waiting for it follows when it was given. */
    public void onPermissionsResult(int requestCode, int[] grantResults) {
        if (pendingRoutineType != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            OnTrigger.TriggerType type = pendingRoutineType;
            pendingRoutineType = null;
            createRoutine(type);
        }
    }

    /** The start waiting for the location, by name; null when none waits. */
    public String getPendingRoutineType() {
        return pendingRoutineType == null ? null : pendingRoutineType.name();
    }

    private void createRoutine(OnTrigger.TriggerType type) {
        view.onEditRoutine(PersonalRoutine.create(resources.getString(R.string.PersonalRoutine_DefaultName),
                OnTrigger.create(type, locationChecker.getBridge())));
    }
}
