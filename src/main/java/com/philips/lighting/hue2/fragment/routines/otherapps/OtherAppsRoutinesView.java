package com.philips.lighting.hue2.fragment.routines.otherapps;

import android.content.Context;

import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.fragment.routines.Routine;

import java.util.List;

/**
 * The list of the routines other apps made, as its presenter drives it.
 */
public interface OtherAppsRoutinesView {
    BridgeManager getBridgeManager();

    Context getFragmentContext();

    /** Asks whether to delete the routine of that id. */
    void showDeleteConfirmation(String id);

    void setRoutines(List<Routine> routines);
}
