package com.philips.lighting.hue2.helper;

import com.philips.lighting.hue2.navigation.SessionManager;

/**
 * Whether the What's New entry of the Explore tab carries a badge: until the What's New page of
 * this app version was seen.
 */
public final class WhatsNewHelper {
    private final SessionManager sessionManager;

    public WhatsNewHelper(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public boolean shouldShowBadge() {
        return !sessionManager.getPreferences().isWhatsNewSeen();
    }

    /** The What's New page of this app version was shown. */
    public void markSeen() {
        sessionManager.getPreferences().setWhatsNewSeen();
    }

    /** The app version whose What's New page is shown. */
    public String getCurrentVersion() {
        return String.valueOf(sessionManager.getPreferences().currentVersionCode());
    }
}
