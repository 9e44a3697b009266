package hue.libraries.uicomponents;

/**
 * The styleable attributes of this library's views, from the app's resources.
 */
final class StyleableIds {
    static final int[] RoundedButton = com.philips.lighting.hue2.R.styleable.RoundedButton;
    static final int RoundedButton_type = com.philips.lighting.hue2.R.styleable.RoundedButton_type;
    static final int RoundedButton_connection_behavior = com.philips.lighting.hue2.R.styleable.RoundedButton_connection_behavior;

    private StyleableIds() {
    }
}
