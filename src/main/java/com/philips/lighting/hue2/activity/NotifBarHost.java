package com.philips.lighting.hue2.activity;

import hue.libraries.uicomponents.notifbar.NotifBar;

/**
 * An activity that shows a notification bar for its fragments.
 */
public interface NotifBarHost {
    NotifBar notifBar();
}
