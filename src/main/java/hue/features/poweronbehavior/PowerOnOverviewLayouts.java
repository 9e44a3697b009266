package hue.features.poweronbehavior;

/**
 * The layouts of the power-on screens, from the app's resources.
 */
public final class PowerOnOverviewLayouts {
    public static final int fragment_power_on_overview = R.layout.fragment_power_on_overview;
    public static final int fragment_power_on_setup = R.layout.fragment_power_on_setup;

    private PowerOnOverviewLayouts() {
    }
}
