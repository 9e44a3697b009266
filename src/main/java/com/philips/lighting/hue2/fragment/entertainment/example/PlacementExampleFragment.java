/*
 * Shows the light-placement instruction screen for an entertainment setup and carries the user's
 * chosen light IDs from newInstance, through the argument bundle, into a PlacementController.
 * newInstance stores the IDs and onCreate reads them back. onCreateView binds the views, styles
 * the instruction and builds the controller, so it depends on onCreate having run first. The
 * got-it button follows the connection: it is enabled from isConnected() when the view is created,
 * updated in executePendingAction, and its click is passed to the controller.
 */
package com.philips.lighting.hue2.fragment.entertainment.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.common.collect.Lists;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PlacementExampleFragment extends BaseFragment {

    private static final String ARG_LIST = "USER_SELECTED_LIGHTS";

    TextView explanation;

    TextView gotItButton;

    private PlacementController placementController;
    private ArrayList<String> selectedLightIds;

    private void applyInstructionText() {
        ButtonStyler.apply(explanation, R.string.ConnorSetup_PlacementInstruction, new ButtonStyle());

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.styleBody(explanation);
    }

    private void setupPlacement() {
        applyInstructionText();
        // Uses the IDs set in onCreate, so setupPlacement must run after it.
        placementController = new PlacementController(getNavigator(), selectedLightIds);
    }

    public static PlacementExampleFragment newInstance(List<String> selectedLights) {
        PlacementExampleFragment fragment = new PlacementExampleFragment();

        Bundle args = new Bundle();
        // Copies into an ArrayList because Bundle.putStringArrayList only accepts
        // ArrayList<String>.
        args.putStringArrayList(ARG_LIST, Lists.newArrayList(selectedLights));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void executePendingAction(ConnectionState2 state) {
        super.executePendingAction(state);

        gotItButton.setEnabled(state.isConnected());
    }

    @Override
    protected int getTitleResId() {
        return R.string.Connor_Placement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing bundle or key gives an empty list instead of null.
        if(getArguments() != null && getArguments().containsKey(ARG_LIST)) {
            selectedLightIds = getArguments().getStringArrayList(ARG_LIST);
        } else {
            selectedLightIds = Lists.newArrayList();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connor_example_setup, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupPlacement();
        // Sets only the initial state; later connection changes arrive through
        // executePendingAction.
        gotItButton.setEnabled(isConnected());

        return view;
    }

    public void onLightsAreOnClick() {
        // Called from the binding's click listener on the got-it button, and relies on
        // onCreateView having created the controller.
        placementController.onLightsAreOn();
    }
}
