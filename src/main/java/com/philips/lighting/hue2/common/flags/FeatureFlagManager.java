package com.philips.lighting.hue2.common.flags;

import android.content.Context;

import shared.base.app.featureflags.FeatureFlag;
import shared.base.app.featureflags.FeatureFlagOverrides;
import shared.base.app.featureflags.FeatureFlags;

/**
 * The application's handle on its feature flags: reads the current values and stores overrides.
 */
public final class FeatureFlagManager {
    private final FeatureFlagOverrides overrides;

    public FeatureFlagManager(Context context) {
        this.overrides = new FeatureFlagOverrides(context);
    }

    public boolean isEnabled(FeatureFlag flag) {
        return FeatureFlags.isEnabled(flag);
    }

    public void setEnabled(FeatureFlag flag, boolean enabled) {
        overrides.set(flag, enabled);
    }
}
