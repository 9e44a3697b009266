package com.philips.lighting.hue2.activity;

import hue.libraries.uicomponents.notifbar.NotifBar;

/**
 * A screen that shows a notification bar for the views it holds.
 */
public interface NotifBarHost {
    NotifBar notifBar();
}
