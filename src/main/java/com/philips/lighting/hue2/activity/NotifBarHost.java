package com.philips.lighting.hue2.activity;

import hue.libraries.uicomponents.notifbar.NotifBar;

/** An activity that shows a notification bar, on which its screens put their banners. */
public interface NotifBarHost {
    NotifBar notifBar();
}
