/*
 * Builds a notification-bar message holding only the text of a string resource.
 */
package com.philips.lighting.hue2.view.banners;

import android.content.Context;

import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

/**
 * A warning in the notification bar, with its text only.
 */
public final class WarningBanner {
    /**
     * A single instance reached as WarningBanner.Companion, so callers write
     * WarningBanner.Companion.create(context, textRes).
     */
    public static final Companion Companion = new Companion();

    private WarningBanner() {
    }

    public static final class Companion {
        private Companion() {
        }

        public MessageData create(Context context, int textRes) {
            return new NotifBarMessageBuilder().setText(context.getString(textRes));
        }
    }
}
