package com.philips.lighting.hue2.fragment.routines.personal;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.routines.personal.locationexplanation.LocationExplanationFragment;

import java.util.List;

/**
 * A list of routines of the bridge.
 */
public abstract class RoutineBaseFragment extends BaseFragment {

    /** The bridge's personal routines; none without a bridge. */
    public static List<PersonalRoutine> loadRoutines(Bridge bridge) {
        return PersonalRoutine.readAll(bridge);
    }

    /** Without its views, or while it is not in front, the screen shows nothing new. */
    protected boolean isScreenInactive() {
        return getView() == null || !isResumed();
    }

    /** Routines can be removed while the bridge is connected. */
    protected boolean canDeleteRoutines() {
        return isBridgeConnected();
    }

    /** A start at sunset or sunrise needs the location: the screen that asks for it opens. */
    public void onLocationExplanationRequested() {
        getNavigator().navigateTo(LocationExplanationFragment.newInstance());
    }
}
