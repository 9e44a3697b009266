package com.philips.lighting.hue2.fragment.softwareupdate;

import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;

/**
 * Tracks what the user chose on the bridge update screen, for an optional or a mandatory update.
 */
public class UpdateTracker {

    public void trackOptionalAction(String action) {
        Analytics.track(new AnalyticsEvent("software_update_optional_" + action));
    }

    public void trackMandatoryAction(String action) {
        Analytics.track(new AnalyticsEvent("software_update_mandatory_" + action));
    }
}
