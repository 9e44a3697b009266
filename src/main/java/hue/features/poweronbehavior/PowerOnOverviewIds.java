package hue.features.poweronbehavior;

/**
 * The view ids of the power-on screens, from the app's resources.
 */
public final class PowerOnOverviewIds {
    public static final int power_on_overview_recycle_view = R.id.power_on_overview_recycle_view;
    public static final int power_on_overview_toolbar = R.id.power_on_overview_toolbar;
    public static final int power_on_setup_toolbar = R.id.power_on_setup_toolbar;
    public static final int power_on_setup_default = R.id.power_on_setup_default;
    public static final int power_on_setup_power_fail = R.id.power_on_setup_power_fail;
    public static final int power_on_setup_custom = R.id.power_on_setup_custom;
    public static final int power_on_tip = R.id.power_on_tip;
    public static final int power_on_setup_explanation = R.id.power_on_setup_explanation;

    private PowerOnOverviewIds() {
    }
}
