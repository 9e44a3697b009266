package hue.feature.groupdashboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import hue.feature.groupdashboard.screen.ScreenViewModel;

/**
 * The dashboard's colour spectrum screen, made by class name like the app's other screens whose
 * classes may not be in the build yet: without its class there is no spectrum screen (null).
 */
final class SpectrumScreen {
    static final String GROUP_SPECTRUM = "hue.feature.groupdashboard.views.spectrum.GroupSpectrum";

    private SpectrumScreen() {
    }

    /** The spectrum view made by its factory for the content frame, not yet added to it. */
    static View create(Activity activity, ViewGroup root) {
        try {
            Object factory = Class.forName(GROUP_SPECTRUM).getField("Factory").get(null);
            return (View) factory.getClass().getMethod("create", Activity.class, ViewGroup.class)
                    .invoke(factory, activity, root);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The model of a spectrum view made by create. */
    static ScreenViewModel model(View spectrum) {
        try {
            return (ScreenViewModel) spectrum.getClass().getMethod("getModel").invoke(spectrum);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
