package hue.libraries.uicomponents.base;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.activity.NotifBarHost;

/**
 * The base of the feature screens hosted by a BaseActivity rather than the main activity.
 * Another thing than fragment.BaseFragment (a screen of the main activity).
 */
public abstract class BaseFragment extends Fragment {

    /** The hosting activity's notification bar. */
    protected NotifBarHost notifBarHost() {
        return (NotifBarHost) requireActivity();
    }
}
