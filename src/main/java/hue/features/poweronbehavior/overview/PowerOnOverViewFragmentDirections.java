/*
 * Builds the navigation action from the overview to one light's power-on setup, with the light's
 * identifier as its only argument.
 */
package hue.features.poweronbehavior.overview;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import hue.features.poweronbehavior.R;

/**
 * Where the overview leads: the power-on setup of one light.
 */
public final class PowerOnOverViewFragmentDirections {
    private PowerOnOverViewFragmentDirections() {
    }

    /**
     * Any string is passed on unchecked, null included.
     */
    public static LightAction actionWithLight(String lightIdentifier) {
        return new LightAction(lightIdentifier);
    }

    public static final class LightAction implements NavDirections {
        private final String lightIdentifier;

        private LightAction(String lightIdentifier) {
            this.lightIdentifier = lightIdentifier;
        }

        @Override
        public int getActionId() {
            return R.id.action_power_on_overview_to_setup;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // This key must match the one PowerOnSetupArgs.fromBundle reads; a null identifier is
            // stored as null.
            bundle.putString("lightIdentifier", lightIdentifier);
            return bundle;
        }
    }
}
