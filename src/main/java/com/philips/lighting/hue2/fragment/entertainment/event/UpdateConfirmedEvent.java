package com.philips.lighting.hue2.fragment.entertainment.event;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.fragment.entertainment.EntertainmentSetupFragment;

/**
 * The user left the area's changes to update its lights first: once back on the list of areas,
 * the software update settings open.
 */
public class UpdateConfirmedEvent implements FragmentVisitor {

    @Override
    public boolean visit(Fragment fragment) {
        if (fragment instanceof EntertainmentSetupFragment) {
            ((EntertainmentSetupFragment) fragment).getNavigator().showSoftwareUpdate();
            return true;
        }
        return false;
    }
}
