package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (not served by any registry): built with its core, which it
 * carries; reports nothing.
 */
public class Crashlytics extends Kit {
    private final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public CrashlyticsCore getCore() {
        return core;
    }

    public static class Builder {
        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
