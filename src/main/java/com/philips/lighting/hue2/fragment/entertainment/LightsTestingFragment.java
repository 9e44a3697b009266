/*
 * Runs the light test step of the entertainment setup, in one of two modes taken from the
 * arguments: a connection test with "works" and "doesn't work" buttons, or a second check with a
 * single "all good" button. Most decisions go to a LightsTestingPresenter, which is built in
 * onCreate, started and stopped with the fragment, and calls back through the LightsTestingView
 * methods. The placement layout shows the group's lights and reports dragging to the presenter. On
 * back, the light positions are saved first. In connection mode a SaveLightLocationsCommand is
 * then queued for the pending fragments before the fragment navigates back.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.common.base.MoreObjects;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.DragStateEvent;
import com.philips.lighting.hue2.analytics.TestResultEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.command.SaveLightLocationsCommand;
import com.philips.lighting.hue2.bridge.PendingFragmentStore;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.common.group.GroupModeResolver;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.fragment.entertainment.placement.PlacementController;
import com.philips.lighting.hue2.fragment.entertainment.testing.LightsTestingPresenter;
import com.philips.lighting.hue2.fragment.entertainment.testing.LightsTestingView;
import com.philips.lighting.hue2.fragment.entertainment.testing.TestingType;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentPlacementLayout;
import com.philips.lighting.hue2.view.HueScrollView;

import hue.libraries.uicomponents.text.FormatTextView;

import java.util.List;

/**
 * Fields without modifiers are set by the generated view binding after ButterKnife.bind, and
 * cleared again on unbind.
 */
public class LightsTestingFragment extends BaseFragment implements LightsTestingView {

    EntertainmentPlacementLayout lightsPlacement;

    TextView itWorksButton;

    TextView itDoesntWorksButton;

    TextView allGoodButton;

    FormatTextView explanationText;

    HueScrollView scrollView;

    /**
     * Created in onCreate, so it is non-null before onCreateView registers it as the dragging
     * listener.
     */
    LightsTestingPresenter presenter;
    FlowType flowType;

    /**
     * Created on first use by getPlacementController, not in a lifecycle callback.
     */
    PlacementController placementController;

    private void applyStyles() {
        ViewStyler styler = new ViewStyler();
        styler.styleBody(explanationText);
        styler.styleButton(itWorksButton);
        styler.styleButton(itDoesntWorksButton);
        styler.styleButton(allGoodButton);
    }

    /**
     * newInstance always writes the disable-controls flag, so the default of true in onCreate
     * applies only to arguments built some other way.
     */
    public static LightsTestingFragment newInstance(String groupIdentifier, FlowType flowType, TestingType testingType, boolean disableControls) {
        Bundle arguments = new Bundle();
        arguments.putString("arg_group", groupIdentifier);
        arguments.putSerializable("FLOW_TYPE", flowType);
        arguments.putBoolean("KEY_DISABLE_CONTROLS", disableControls);
        arguments.putSerializable("arg_testing_type", testingType);
        LightsTestingFragment fragment = new LightsTestingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private GroupModeResolver createGroupModeResolver() {
        return new GroupModeResolver();
    }

    private String getGroupId() {
        return getArguments().getString("arg_group");
    }

    private TestingType getTestingType() {
        // A missing testing type falls back to Connection, so code that reads the type never sees
        // null.
        return (TestingType) MoreObjects.firstNonNull(getArguments().getSerializable("arg_testing_type"), TestingType.Connection);
    }

    /**
     * Each mode shows only its own buttons. Connection shows "works" and "doesn't work" and hides
     * "all good"; every other type does the reverse, with its own explanation text.
     */
    private void updateButtons() {
        if (getTestingType() == TestingType.Connection) {
            explanationText.setFormattedText(R.string.ConnorSetup_TestSetup);
            itDoesntWorksButton.setVisibility(View.VISIBLE);
            itWorksButton.setVisibility(View.VISIBLE);
            allGoodButton.setVisibility(View.GONE);
        } else {
            explanationText.setFormattedText(R.string.ConnorSetup_TestSetup2);
            itDoesntWorksButton.setVisibility(View.GONE);
            itWorksButton.setVisibility(View.GONE);
            allGoodButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This gate uses the live bridge state and not any state passed in, so a call made while
     * offline has no effect and is not replayed later.
     */
    @Override
    public void setControlsEnabled(boolean enabled) {
        // While the bridge is not connected, the buttons keep their current enabled state whatever
        // the presenter asks.
        if (isBridgeConnected()) {
            itDoesntWorksButton.setEnabled(enabled);
            itWorksButton.setEnabled(enabled);
            allGoodButton.setEnabled(enabled);
        }
    }

    @Override
    protected int getTitleResId() {
        return getTestingType() == TestingType.Connection ? R.string.ConnorSetup_TestSetupTitle : R.string.ConnorSetup_TestSetup2Title;
    }

    /**
     * Back navigation is refused for as long as the presenter reports it is busy.
     */
    @Override
    public boolean canNavigateBack() {
        return !presenter.isBusy();
    }

    @Override
    public boolean onBackPressed() {
        // A second back press during a save is ignored, because the SAVING state set below keeps
        // the presenter busy until the save finishes.
        if (presenter.isBusy()) {
            return false;
        }

        presenter.setState(LightsTestingState.SAVING);
        // The fragment navigates back only from the save callback. Both paths of this method
        // return false, and leaving is done through goBack.
        presenter.saveLightPositions(() -> {
            presenter.finishTesting();
            // Only the connection test passes the positions on to the pending fragments; the
            // second check just saves them and leaves.
            if (getTestingType() == TestingType.Connection) {
                savePlacement();
            }
            getMainActivity().getFragmentCallbacks().goBack(false);
        });

        return false;
    }

    @Override
    public void refreshPlacement() {
        getPlacementController().updatePlacement(getGroupId(), getBridge(), lightsPlacement);
        // Needed because updatePlacement changes the light positions inside the layout, which then
        // has to be measured again.
        lightsPlacement.requestLayout();
    }

    void loadLightPositions() {
        getPlacementController().loadPlacement(getGroupId(), getBridge(), lightsPlacement);
    }

    public PlacementController getPlacementController() {
        if (placementController == null) {
            placementController = new PlacementController();
        }

        return placementController;
    }

    @Override
    public List<GroupLightLocation> getLightPositions() {
        return lightsPlacement.getLightPositions();
    }

    /**
     * Looks the group up in the bridge cache on every call and may return null, which
     * savePlacement checks for.
     */
    Group getGroup() {
        String groupIdentifier = getGroupId();
        return new BridgeCacheHelper().getGroup(getBridge(), groupIdentifier);
    }

    @Override
    public void onSkip() {
        hideLoadingOverlay();
    }

    @Override
    public void savePlacement() {
        // If the group can no longer be found in the cache, nothing is queued.
        Group group = getGroup();
        if (group != null) {
            ProxyMode proxyMode = createGroupModeResolver().getProxyMode(group);
            String groupId = createGroupModeResolver().getIdentifier(group);
            List<GroupLightLocation> lightPositions = getLightPositions();
            PendingFragmentStore commandQueue = getPendingFragmentStore();
            // The same command instance is given to every fragment in the pending store, carrying
            // the positions currently shown in the layout.
            commandQueue.forEachFragment(new SaveLightLocationsCommand(lightPositions, proxyMode, groupId));
        }
    }

    public void clickAllGood() {
        presenter.onAllGoodClicked();
    }

    public void clickItWorks() {
        Analytics.track(new TestResultEvent("Works"));
        // Records whether the user dragged any light before confirming, next to the result event.
        Analytics.track(new DragStateEvent(presenter.wasDragged() ? "dragged" : "not dragged"));
        presenter.onItWorksClicked();
    }

    public void clickNotWorks() {
        Analytics.track(new TestResultEvent("Doesn't work"));
        presenter.onItDoesntWorkClicked();
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        scrollView.setScrollingEnabled(enabled);
    }

    @Override
    public EntertainmentPlacementLayout getPlacementLayout() {
        return lightsPlacement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        flowType = (FlowType) getArguments().getSerializable("FLOW_TYPE");

        presenter = new LightsTestingPresenter(getContext(), getGroup(), this, flowType, getTestingType(), getNavigator(), getBridge());
        // Defaults to true, so controls start disabled when the flag is absent.
        presenter.setControlsDisabled(getArguments().getBoolean("KEY_DISABLE_CONTROLS", true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_connor_lights_testing, container, false);
        // Every step below uses views that exist only after this bind.
        this.unbinder = ButterKnife.bind(this, rootView);

        // Load the light positions
        loadLightPositions();
        updateButtons();
        applyStyles();

        lightsPlacement.setDraggingListener(presenter);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    protected void executePendingAction(ConnectionState2 state) {
        presenter.onConnectionChanged(state);
    }

    /**
     * The loading overlay is shown for every state. A notification appears only for OPTIMIZING and
     * PLACEMENT_UPDATE, and -1 marks the states without one.
     */
    @Override
    public void onTestingStateChanged(LightsTestingState state) {
        int messageResId;

        switch (state) {
            case OPTIMIZING:
            case PLACEMENT_UPDATE:
                messageResId = R.string.Connor_OptimisingSetup;
                break;

            default:
                messageResId = -1;
                break;
        }

        showLoadingOverlay();
        if (messageResId != -1) {
            showNotification(getString(messageResId));
        }
    }

    /**
     * Callback shape for receiving placed lights together with the proxy mode and group
     * identifier.
     */
    public interface PlacementListener {
        void onLightsPlaced(List<GroupLightLocation> lightLocations, ProxyMode proxyMode, String identifier);
    }
}
