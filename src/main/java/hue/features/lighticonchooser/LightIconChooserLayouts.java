package hue.features.lighticonchooser;

import com.philips.lighting.hue2.R;

/** The light icon chooser's layout, from the app's resources. */
public final class LightIconChooserLayouts {
    public static final int activity_light_chooser = R.layout.activity_light_chooser;

    private LightIconChooserLayouts() {
    }
}
