package hue.features.poweronbehavior;

/**
 * The colours of the power-on screens, from the app's resources.
 */
public final class PowerOnResourceColors {
    public static final int white_opaque_10 = R.color.white_opaque_10;

    private PowerOnResourceColors() {
    }
}
