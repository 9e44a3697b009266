package shared.base.app.featureflags;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

/**
 * Process-wide flag values: each flag's default, replaced by a stored override unless the process
 * was set up to ignore overrides. Before setup every flag reads its default.
 */
public final class FeatureFlags {
    private static final Map<FeatureFlag, Boolean> values = new EnumMap<>(FeatureFlag.class);
    private static FeatureFlagOverrides overrides;
    private static boolean defaultsOnly;

    private FeatureFlags() {
    }

    public static synchronized void setup(Context context, boolean useDefaultsOnly) {
        overrides = new FeatureFlagOverrides(context);
        defaultsOnly = useDefaultsOnly;
        load();
    }

    public static synchronized boolean isSetUp() {
        return overrides != null;
    }

    /** Re-reads the stored overrides. */
    public static synchronized void load() {
        values.clear();
        for (FeatureFlag flag : FeatureFlag.values()) {
            Boolean override = overrides == null || defaultsOnly ? null : overrides.get(flag);
            values.put(flag, override != null ? override : flag.getDefaultValue());
        }
    }

    public static synchronized boolean isEnabled(FeatureFlag flag) {
        Boolean value = values.get(flag);
        return value != null ? value : flag.getDefaultValue();
    }
}
