package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric (not served by any registry): keeps the kits the app starts it with; sends
 * nothing anywhere.
 */
public class Fabric {
    private static volatile Fabric singleton;

    private final List<Kit> kits;

    Fabric(List<Kit> kits) {
        this.kits = Collections.unmodifiableList(kits);
    }

    /**
     * Each call here replaces the kept instance and returns its argument, while Fabric's own with
     * keeps the first one.
     */
    public static Fabric with(Fabric fabric) {
        singleton = fabric;
        return fabric;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public List<Kit> getKits() {
        return kits;
    }

    public static class Builder {
        private List<Kit> kits = Collections.emptyList();

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = Arrays.asList(kits);
            return this;
        }

        public Fabric build() {
            return new Fabric(kits);
        }
    }
}
