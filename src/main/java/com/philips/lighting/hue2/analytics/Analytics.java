package com.philips.lighting.hue2.analytics;

import android.content.Context;

import standin.analytics.AnalyticsBackend;

/**
 * The app's event tracker. Events reach the back end only while the user has opted in; the
 * back end's session is opened by start().
 */
public final class Analytics {
    public static final Analytics instance = new Analytics();
    public static final Analytics INSTANCE = instance;

    private final AnalyticsBackend tracker = new AnalyticsBackend();
    private boolean optedIn;
    private boolean advertisingEnabled;
    private boolean migrated;
    private boolean newUpdate;

    private Analytics() {
    }

    public synchronized void configure(boolean optedIn, boolean advertisingEnabled, boolean migrated, boolean newUpdate) {
        this.optedIn = optedIn;
        this.advertisingEnabled = advertisingEnabled;
        this.migrated = migrated;
        this.newUpdate = newUpdate;
    }

    public synchronized void start(Context context, String appKey, Runnable onStarted) {
        tracker.openSession(context.getApplicationContext(), appKey);
        if (newUpdate) {
            trackEvent("app_updated");
        }
        if (migrated) {
            trackEvent("migrated");
        }
        onStarted.run();
    }

    public AnalyticsBackend getTracker() {
        return tracker;
    }

    public synchronized boolean isAdvertisingEnabled() {
        return advertisingEnabled;
    }

    public synchronized void trackEvent(String name) {
        if (optedIn) {
            tracker.tagEvent(name);
        }
    }

    /** An event object is tracked by its name: an AnalyticsEvent's or an enum constant's name, else its class name. */
    public static void track(Object event) {
        instance.trackEvent(event instanceof AnalyticsEvent ? ((AnalyticsEvent) event).getName()
                : event instanceof Enum ? ((Enum<?>) event).name() : event.getClass().getSimpleName());
    }

    /** The user's choices of the messages the app may send. */
    public static final class OptInEvents {
        private OptInEvents() {
        }

        public static void trackProductsServices(boolean enabled) {
            instance.trackEvent("optin_products_services/" + enabled);
        }

        public static void trackTipsRecommendations(boolean enabled) {
            instance.trackEvent("optin_tips_recommendations/" + enabled);
        }

        public static void trackPartnersCommunications(boolean enabled) {
            instance.trackEvent("optin_partners_communications/" + enabled);
        }
    }
}
