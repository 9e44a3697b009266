/*
 * Reads the setup screen's light identifier back out of its argument bundle.
 */
package hue.features.poweronbehavior.setup;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The power-on setup's navigation argument: the light it sets up.
 */
public final class PowerOnSetupArgs implements NavArgs {
    private final String lightIdentifier;

    private PowerOnSetupArgs(String lightIdentifier) {
        this.lightIdentifier = lightIdentifier;
    }

    public static PowerOnSetupArgs fromBundle(Bundle bundle) {
        // Uses the same key the overview's action writes. A bundle without that key yields null
        // rather than an error.
        return new PowerOnSetupArgs(bundle.getString("lightIdentifier"));
    }

    public String getLightIdentifier() {
        return lightIdentifier;
    }
}
