package shared.base.app.featureflags;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Overrides of the flags' defaults, kept in their own preferences file so they outlive the process.
 */
public final class FeatureFlagOverrides {
    static final String FILE_NAME = "feature_flag_overrides";

    private final SharedPreferences preferences;

    public FeatureFlagOverrides(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void set(FeatureFlag flag, boolean enabled) {
        preferences.edit().putBoolean(flag.name(), enabled).apply();
        FeatureFlags.load();
    }

    Boolean get(FeatureFlag flag) {
        return preferences.contains(flag.name()) ? preferences.getBoolean(flag.name(), flag.getDefaultValue()) : null;
    }
}
