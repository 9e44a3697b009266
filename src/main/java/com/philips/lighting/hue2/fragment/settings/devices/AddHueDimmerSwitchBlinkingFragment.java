/*
 * Shows an instruction screen with a body text, a subtitle, an image and one button, and on a
 * button click asks the navigator to open the dimmer switch search with the option string the
 * screen was built with. newInstance stores that option in the fragment arguments under "OPTION",
 * and onAttach copies it into optionValue. onCreateView binds the views and then fills their
 * fonts, texts and image. The click handler forwards optionValue unchanged.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.util.text.FontSpannableBuilder;
import com.philips.lighting.hue2.util.text.SpannableTextHelper;
import com.philips.lighting.hue2.view.font.FontConfig;

public class AddHueDimmerSwitchBlinkingFragment extends BaseFragment
{
    @BindView(R.id.body)
    TextView mBody;

    @BindView(R.id.subtitle)
    TextView mSubtitle;

    @BindView(R.id.image)
    ImageView mBlinkingImage;

    @BindView(R.id.cta_button)
    Button mBlinkingButton;

    private String optionValue;

    /**
     * Create the screen through this factory: the option travels in the arguments Bundle, which
     * Android keeps when it re-creates the fragment, so onAttach can read it again.
     */
    public static AddHueDimmerSwitchBlinkingFragment newInstance(String optionValue) {
        AddHueDimmerSwitchBlinkingFragment fragment = new AddHueDimmerSwitchBlinkingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("OPTION",optionValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_AddControlsTitle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is null for an instance not built by newInstance, which would throw here;
        // a Bundle without the key gives "" rather than null.
        optionValue = getArguments().getString("OPTION","");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_small_text_with_button, container, false);
        // Binding has to come before setupViews, because setupViews dereferences the bound fields
        // and they are null until ButterKnife fills them.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        FontConfig fontConfig = new FontConfig();
        new FontSpannableBuilder();

        // getContext() is non-null here because setupViews only runs from onCreateView, after the
        // fragment is attached.
        fontConfig.applyFont(mBody, fontConfig.getTextFont(getContext()));
        fontConfig.applyFont(mSubtitle, fontConfig.getTextFont(getContext()));
        fontConfig.applyFont(mBlinkingButton, fontConfig.getButtonFont(getContext()));

        SpannableTextHelper.setText(mBody, R.string.AddDimmer_BlinkingInstruction, new FontSpannableBuilder());
        SpannableTextHelper.setText(mSubtitle, R.string.AddDimmer_BlinkingInstruction2, new FontSpannableBuilder());
        SpannableTextHelper.setText(mBlinkingButton, R.string.Button_LedBlinks, new FontSpannableBuilder());

        mBlinkingImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.add_dimmer_instruction));
    }

    @OnClick(R.id.cta_button)
    protected void openLedBlinking() {
        // optionValue was set in onAttach, which runs before the view exists and so before this
        // button can be clicked.
        getNavigator().showDimmerSwitchSearch(optionValue);
    }

}
