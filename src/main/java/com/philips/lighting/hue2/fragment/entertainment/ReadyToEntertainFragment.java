/*
 * Shows the final "ready" screen of the entertainment setup, with an image, a title, a body text
 * and a confirm button, using a shared large-text template layout. The confirm button records an
 * onboarding-done event and leaves the setup. Back navigation and the navigation icon are both
 * turned off, so the button is the only way out of the screen.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.OnboardingDoneEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

public class ReadyToEntertainFragment extends BaseFragment {

    ImageView image;

    TextView header;

    TextView body;

    TextView confirmButton;

    public static ReadyToEntertainFragment newInstance() {
        return new ReadyToEntertainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A generic template layout is reused, so the image and texts are filled in here rather
        // than in XML.
        View rootView = inflater.inflate(R.layout.fragment_template_large_text_with_button, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);

        image.setImageResource(R.drawable.empty_entertainment_setup);

        // Apply styles
        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyTitleStyle(header);
        viewStyler.styleBody(body);
        // ButtonStyler gets the header and body as well as the button, each with its own string
        // resource and a default ButtonStyle.
        ButtonStyler.apply(header, R.string.Existing_Connor_Done, new ButtonStyle());
        ButtonStyler.apply(body, R.string.Existing_Connor_DoneBullet1, new ButtonStyle());
        ButtonStyler.apply(confirmButton, R.string.Button_GotIt, new ButtonStyle());

        return rootView;
    }

    public void onDoneButtonClick() {
        Analytics.track(OnboardingDoneEvent.DONE);
        // In the standalone flow the whole activity closes. Otherwise the back stack is popped to
        // the entry named with EntertainmentSetupFragment's class name.
        if (EntertainmentSetupState.INSTANCE.isStandaloneFlow()) {
            getActivity().finish();
        } else {
            // Return to the entertainment setup screen in the back stack.
            getNavigator().popToFragment(EntertainmentSetupFragment.class.getName());
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.Existing_Connor_ReadyTo;
    }

    @Override
    protected boolean showNavigationIcon() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
