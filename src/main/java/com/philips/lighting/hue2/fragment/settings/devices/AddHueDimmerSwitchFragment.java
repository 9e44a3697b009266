/*
 * Shows two ways to add a dimmer switch, each with a header, a text and a button. onCreateView
 * inflates and binds the layout, then styles it. The buttons are wired in the binding class to
 * openOption1 and openOption2, which open the dimmer switch instructions with "option_1" or
 * "option_2".
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

public class AddHueDimmerSwitchFragment extends BaseFragment {

    TextView mHeader;

    TextView mOption1Header;

    TextView mOption1Text;

    TextView mOption2Header;

    TextView mOption2Text;

    Button mOption1Button;

    Button mOption2Button;

    public static AddHueDimmerSwitchFragment newInstance() {
        return new AddHueDimmerSwitchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_hue_dimmer_switch, container, false);
        // Binding must happen before applyTextStyles, which uses the bound fields.
        unbinder = ButterKnife.bind(this, view);
        applyTextStyles(view);
        return view;
    }

    private void applyTextStyles(View view) {
        ViewStyler styler = new ViewStyler();

        // The blanket style runs first so the per-view styles below override it.
        styler.styleAll(view);

        styler.applyTextStyle(mHeader, styler.getHeaderStyle(getContext()));
        styler.applyTextStyle(mOption1Header, styler.getHeaderStyle(getContext()));
        styler.applyTextStyle(mOption2Header, styler.getHeaderStyle(getContext()));

        styler.applyTextStyle(mOption1Text, styler.getBodyStyle(getContext()));
        styler.applyTextStyle(mOption2Text, styler.getBodyStyle(getContext()));

        styler.applyTextStyle(mOption1Button, styler.getHeaderStyle(getContext()));
        styler.applyTextStyle(mOption2Button, styler.getHeaderStyle(getContext()));

        // The option texts are set from string resources after the styles are applied.
        ButtonStyler.apply(mOption1Text, R.string.AddDimmer_Option1, new ButtonStyle());
        ButtonStyler.apply(mOption2Text, R.string.AddDimmer_Option2, new ButtonStyle());

    }

    protected void openOption1() {
        // Called from the binding's click listener; the string tells the instructions screen which
        // option was chosen.
        getNavigator().showDimmerSwitchInstructions("option_1");
    }

    protected void openOption2() {
        getNavigator().showDimmerSwitchInstructions("option_2");
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_AddControlsTitle;
    }
}
