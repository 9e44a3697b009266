/*
 * Shows a screen that explains why location access is needed, and runs the permission flow through
 * LocationExplanationPresenter. onCreateView inflates and styles the layout, and ButterKnife fills
 * the view fields. A click on the confirm button reaches requestLocation, which hands the request
 * to the presenter. The system's answer comes back through onRequestPermissionsResult and also
 * goes to the presenter. On each resume the permission is checked again: once it is held, a
 * listening fragment is told to show its content and this screen goes back; without it, a
 * rationale dialog may be shown.
 */
package com.philips.lighting.hue2.fragment.routines.personal.locationexplanation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.view.dialog.PermissionRationaleDialog;

public class LocationExplanationFragment extends BaseFragment implements LocationPermissionView {
    /**
     * These fields are package-private rather than private so the binding class in the same
     * package can assign them; unbind sets them back to null.
     */
    TextView headingTV;
    TextView subHeadingTV;

    ImageView image;
    TextView confirmButton;

    private final LocationExplanationPresenter presenter = new LocationExplanationPresenter(this);

    /**
     * Implemented by a fragment whose content depends on location access; onResume passes true to
     * it once the permission is held.
     */
    public interface LocationAccessListener {
        void setContentVisible(boolean hasAccess);
    }

    private void goBack() {
        // Posting to the view's queue delays the back press until the current lifecycle callback
        // has returned, instead of leaving the screen from inside onResume.
        getView().post(() -> getHostActivity().onBackPressed());
    }

    private void setExplanationText() {
        ButtonStyler.apply(subHeadingTV, R.string.SunsetSunrise_LocationExplanation, new ButtonStyle());
    }

    public static LocationExplanationFragment newInstance() {
        return new LocationExplanationFragment();
    }

    @Override
    protected int getTitleResId() {
        return R.string.Routines_LocationAccess;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_location_explanation, container, false);
        // Binding fills the view fields and wires the confirm button; the returned binder is kept
        // in unbinder so the bindings can be cleared later.
        unbinder = ButterKnife.bind(this, view);

        ViewStyler styler = new ViewStyler();
        styler.applyTitleStyle(headingTV);
        styler.styleBody(subHeadingTV);

        setExplanationText();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        presenter.onPermissionResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, so it also picks up a grant made while this screen was
        // in the background.
        if (presenter.hasLocationPermission(getContext())) {
            View content = getView().findViewById(R.id.content);
            // The content stays hidden unless the visitor finds a LocationAccessListener; if none
            // is found, it remains invisible while the screen goes back.
            content.setVisibility(View.INVISIBLE);
            getCurrentFragment().visitFragments(new FragmentVisitor() {
                @Override
                public boolean visit(Fragment fragment) {
                    if (fragment instanceof LocationAccessListener) {
                        LocationAccessListener listener = (LocationAccessListener) fragment;
                        listener.setContentVisible(true);
                        content.setVisibility(View.VISIBLE);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            goBack();
        } else {
            // Without the permission, the rationale dialog is shown only when the presenter asks
            // for it; otherwise the screen stays as it is.
            if (presenter.shouldShowRationale()) {
                DialogManager.getInstance().show(getContext(), new PermissionRationaleDialog().build(this));
            }
        }
    }

    public void requestLocation() {
        presenter.requestPermission(this);
    }
}
