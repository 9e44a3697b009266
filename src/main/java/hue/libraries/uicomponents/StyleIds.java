package hue.libraries.uicomponents;

/**
 * The text styles of this library's views, from the app's resources.
 */
final class StyleIds {
    static final int TextStyle_BodyBold = com.philips.lighting.hue2.R.style.TextStyle_BodyBold;
    static final int TextStyle_BodyLargeBold = com.philips.lighting.hue2.R.style.TextStyle_BodyLargeBold;

    private StyleIds() {
    }
}
