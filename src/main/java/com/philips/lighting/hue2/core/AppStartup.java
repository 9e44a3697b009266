package com.philips.lighting.hue2.core;

import android.app.Application;
import android.os.SystemClock;

import standin.analytics.AnalyticsBackend;

/**
 * The app's start: {@link #INSTANCE} times it from class loading to the end of the Application's
 * onCreate; the subclasses are the screens the splash screen can lead to.
 */
public abstract class AppStartup {
    public static final Sequence INSTANCE = new Sequence();

    private AppStartup() {
    }

    /** Times the start and reports it once. */
    public static final class Sequence {
        private long preparedAt = -1;
        private long startedAt = -1;

        private Sequence() {
        }

        public synchronized void prepare() {
            if (preparedAt < 0) {
                preparedAt = SystemClock.elapsedRealtime();
            }
        }

        public synchronized void start(Application application, AnalyticsBackend tracker) {
            if (startedAt >= 0) {
                return;
            }
            startedAt = SystemClock.elapsedRealtime();
            tracker.tagEvent("app_start_ms=" + getStartDuration());
        }

        /** Milliseconds from prepare to start; -1 until both happened. */
        public synchronized long getStartDuration() {
            return preparedAt < 0 || startedAt < 0 ? -1 : startedAt - preparedAt;
        }
    }

    /** The main screen of a connected bridge. */
    public static final class MainScreen extends AppStartup {
        public static final MainScreen INSTANCE = new MainScreen();

        private MainScreen() {
        }
    }

    /** The current bridge is a first-generation one: a newer bridge has to be found. */
    public static final class BridgeDiscovery2 extends AppStartup {
        public static final BridgeDiscovery2 INSTANCE = new BridgeDiscovery2();

        private BridgeDiscovery2() {
        }
    }

    /** The bridge's software has to be updated through the cloud first, or may be. */
    public static final class CloudSideload extends AppStartup {
        private final boolean mandatory;

        public CloudSideload(boolean mandatory) {
            this.mandatory = mandatory;
        }

        public boolean isMandatory() {
            return mandatory;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof CloudSideload && ((CloudSideload) other).mandatory == mandatory;
        }

        @Override
        public int hashCode() {
            return mandatory ? 1 : 0;
        }
    }

    /** No bridge is known yet: the main activity decides. */
    public static final class DefaultScreen extends AppStartup {
        public static final DefaultScreen INSTANCE = new DefaultScreen();

        private DefaultScreen() {
        }
    }
}
