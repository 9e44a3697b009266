package hue.features.lighticonchooser;

import com.philips.lighting.hue2.R;

/** The light icon chooser's view ids, from the app's resources. */
public final class LightIconChooserIds {
    public static final int light_icon_chooser_recycle_view = R.id.light_icon_chooser_recycle_view;
    public static final int light_icon_chooser_toolbar = R.id.light_icon_chooser_toolbar;

    private LightIconChooserIds() {
    }
}
