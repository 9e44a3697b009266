/*
 * Shows the out-of-home login screen, whose button starts the cloud login. With START_IMMEDIATELY
 * the login also starts once when the view is first created. The remote login's completion
 * callback sets RESULT_OK and finishes the activity. Instances are built through the factory,
 * which packs the startup mode, tablet flag and data payload into the arguments.
 */
package com.philips.lighting.hue2.fragment.outofhome;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;

/**
 * The login to the cloud portal for control from outside the home: it explains and offers the
 * login, or starts it at once. A completed login ends the activity with RESULT_OK.
 */
public final class OutOfHomeFragment extends Fragment {
    /**
     * Entry point for creating the fragment with its arguments.
     */
    public static final FragmentFactory Companion = new FragmentFactory();
    /**
     * Bundle key of the parcelled OutOfHomeArgs.
     */
    private static final String ARG_ARGS = "out_of_home_args";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out_of_home, container, false);
        view.findViewById(R.id.log_in_button).setOnClickListener(v -> logIn());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OutOfHomeArgs args = requireArguments().getParcelable(ARG_ARGS);
        // savedInstanceState is null only on the first creation, so a recreated screen, such as
        // after rotation, does not start the login again.
        if (savedInstanceState == null && args.getStartupMode() == StartupMode.START_IMMEDIATELY) {
            logIn();
        }
    }

    private void logIn() {
        // The activity is taken when the login starts, so the callback finishes that activity;
        // requireActivity throws if the fragment is not attached.
        final Activity activity = requireActivity();
        HuePlayApplication.getInstance().getMainComponent().getBridgeManager().getRemoteLogin().logIn(() -> {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }

    public static final class FragmentFactory {
        public OutOfHomeFragment create(StartupMode startupMode, boolean isTablet, Uri dataPayload) {
            Bundle arguments = new Bundle();
            // Arguments are set before the fragment is returned, as requireArguments in
            // onViewCreated needs.
            arguments.putParcelable(ARG_ARGS, new OutOfHomeArgs(isTablet, startupMode, dataPayload));
            OutOfHomeFragment fragment = new OutOfHomeFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
