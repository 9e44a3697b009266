/*
 * Provides the drag-and-drop screen where the setup's lights are placed as markers and then
 * tested. `newInstance` stores the chosen light ids as arguments. `onCreate` reads them back and
 * builds the presenter. `onCreateView` builds a `PlacementModel`, fills the layout from it and
 * starts the presenter. The model comes from the existing group's lights and stored locations, or
 * else from the presenter's lights with no locations. Two text states switch the button label,
 * explanation and title: drag state and test state. Starting a test sets `testing`, which blocks
 * back navigation and disables the done button until `onSetupCompleted` reports the result.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.RoomClassLabels;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.EntertainmentEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.bridge.helpers.LightHelper;
import com.philips.lighting.hue2.common.groups.GroupManager;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.entertainment.placement.LightsPlacementPresenter;
import com.philips.lighting.hue2.fragment.entertainment.placement.PlacementController;
import com.philips.lighting.hue2.fragment.entertainment.placement.PlacementModel;
import com.philips.lighting.hue2.fragment.entertainment.view.DragGestureDetector;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentPlacementLayout;
import com.philips.lighting.hue2.fragment.entertainment.view.LightPlacementView;
import com.philips.lighting.hue2.fragment.entertainment.view.LightsPlacementScreen;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.utils.common.CollectionUtils;
import com.philips.lighting.hue2.utils.common.ErrorUtils;
import com.philips.lighting.hue2.view.HueScrollView;

import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * Fragment for showing lamps and allows the user to place them in the house.
 */
public class LightsPlacementFragment extends BaseFragment implements LightsPlacementScreen,
                                                                     LightsPlacementPresenter.Callback,
                                                                     LightsTestingFragment.PlacementListener {

    /**
     * Created in `onCreate`. `hasLightPositions`, `updateDoneButton` and the click handlers all
     * consult it.
     */
    LightsPlacementPresenter presenter;

    EntertainmentPlacementLayout lightsPlacement;

    HueScrollView scrollView;

    FormatTextView explanationTextView;

    TextView doneButton;

    /**
     * Set in `onCreateView`. `loadPlacement` needs it, so placement can't be loaded before the
     * view is created.
     */
    PlacementModel placementModel;

    /**
     * Fills `lightsPlacement` with markers from the model's placements.
     */
    PlacementController placementHelper = new PlacementController();

    /**
     * True from `onTestStarted` until `onSetupCompleted`. `canNavigateBack` returns its negation.
     */
    private boolean testing = false;

    /**
     * Read in `onCreate`. It is an empty list when the fragment got no arguments.
     */
    private ArrayList<String> selectedLights;

    /**
     * Written by `showDragState` and `showTestSetupState` and returned by `getTitleResId`. It is 0
     * until one of them runs.
     */
    private int titleRes;

    private boolean hasLightPositions() {
        // True when the setup session already has a group, which means stored light locations can
        // be reused.
        return presenter.getSetupInfo().hasGroup();
    }

    private void showTestSetupState() {
        doneButton.setText(R.string.Button_TestSetup);
        explanationTextView.setFormattedText(R.string.Entertainment_ChangeLevelExplanation);
        titleRes = R.string.Entertainment_ChangeLevel;
        // Rebuilds the layout from `placementModel` after the texts change.
        loadPlacement();
    }

    private void showDragState() {
        doneButton.setText(R.string.Button_Next);
        explanationTextView.setFormattedText(R.string.ConnorSetup_DragLightsExisting);
        titleRes = R.string.Connor_DragDrop;
        loadPlacement();
    }

    public static LightsPlacementFragment newInstance(ArrayList<String> selectedLights) {
        LightsPlacementFragment fragment = new LightsPlacementFragment();
        // An empty list stores no arguments at all, and `onCreate` then falls back to an empty
        // list, so both cases behave alike.
        if (selectedLights.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("USER_SELECTED_LIGHTS", selectedLights);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void setupFooter(View view) {
        // This local shadows the bound field and looks up the same view id. `onViewCreated` later
        // calls `showDragState`, which sets this view's text again.
        TextView explanationTextView = view.findViewById(R.id.entertainment_footer_explanation);

        if (hasUserSelectedLights()) {
            ButtonStyler.apply(explanationTextView, R.string.ConnorSetup_DragLightsExisting,
                    new ButtonStyle());
        } else {
            ButtonStyler.apply(explanationTextView, R.string.ConnorSetup_DragLights,
                    new ButtonStyle());
        }

        ViewStyler styler = new ViewStyler();
        styler.applyLinkStyle(explanationTextView);
    }

    @Override
    public void onTestStarted() {
        // Set before the overlay is shown, so back navigation is blocked for the whole test.
        testing = true;
        doneButton.setEnabled(false);
        showLoadingOverlay();
        // Passes `this` as the callback, so the result arrives in `onSetupCompleted`.
        presenter.startTest(this);
    }

    @Override
    protected int getTitleResId() {
        return this.titleRes;
    }

    void updateDoneButton(boolean connected) {
        if (doneButton != null) {
            // Enables the button only when the presenter is ready and the bridge is connected. The
            // null check covers calls before binding or after unbind.
            doneButton.setEnabled(presenter.isReady() && connected);
        }
    }

    @Override
    public String getRoomName() {
        String name = getSetupSession().getName();
        // An empty or null session name falls back to the label for the group class, and any other
        // name is returned unchanged.
        return Strings.isNullOrEmpty(name) ? getContext().getString(
                RoomClassLabels.labelFor(getGroupClass())) : name;
    }

    @Override
    public boolean canNavigateBack() {
        // While a test runs, back navigation is refused.
        return !testing;
    }

    @Override
    public void updateDoneButtonState() {
        updateDoneButton(isBridgeConnected());
    }

    @Override
    public boolean onBackPressed() {
        // The presenter decides what back means on this screen.
        presenter.onBack(this);
        return false;
    }

    void loadPlacement() {
        // Requires both `placementModel` and the bound `lightsPlacement`.
        placementHelper.populate(placementModel.getPlacements(), getBridge(), lightsPlacement);
    }

    public boolean hasUserSelectedLights() {
        return !selectedLights.isEmpty();
    }

    @Override
    public List<GroupLightLocation> getLightLocations() {
        return lightsPlacement.getLightPositions();
    }

    @Override
    public GroupClass getGroupClass() {
        return getSetupSession().getGroupClass();
    }

    @Override
    public String getSetupName() {
        String room = getRoomName();
        // With no selected lights, the name is the room-setup format filled with the room name.
        // Otherwise the presenter derives a unique name from the default setup name.
        return !hasUserSelectedLights() ?
                ButtonStyler.format(getResources(), R.string.ConnorSetup_RoomSetupName, room)
                : presenter.getUniqueName(getResources().getString(R.string.ConnorSetup_DefaultSetupName));
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        scrollView.setScrollingEnabled(enabled);
    }

    public void doneClick() {
        presenter.onDone(this);
    }

    @Override
    public void showTestSetupText() {
        showTestSetupState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter below receives this same list object.
        this.selectedLights = getArguments() != null && getArguments().containsKey(
                "USER_SELECTED_LIGHTS") ?
                getArguments().getStringArrayList("USER_SELECTED_LIGHTS") :
                Lists.newArrayList();
        this.presenter = new LightsPlacementPresenter(this,
                new GroupManager(getBridge()),
                getSetupSession(),
                this.selectedLights,
                getBridge());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout that holds the light placement area
        View view = inflater.inflate(R.layout.fragment_connor_lights_placement, container, false);
        unbinder = ButterKnife.bind(this, view);

        // For an existing group, the lights come from the group's ids and the locations are
        // filtered to those lights. For example, group lights 1 and 2 with stored locations for 1,
        // 2 and 5 keep only 1 and 2.
        if (hasLightPositions()) {
            final Group group = presenter.getSetupInfo().getGroup();
            // Keep only the stored locations of lights that belong to the group
            Predicate<GroupLightLocation> isLightInGroup = new Predicate<GroupLightLocation>() {
                @Override
                public boolean apply(GroupLightLocation location) {
                    return group.getLightIds().contains(location.getLightIdentifier());
                }
            };

            this.placementModel = new PlacementModel(
                    LightHelper.getLights(group.getLightIds(),
                            getBridge()),
                    CollectionUtils.filter(
                            group.getLightLocations(),
                            isLightInGroup));
        } else {
            // For a new setup, the lights come from the presenter and start with no locations.
            this.placementModel = new PlacementModel(presenter.getLights(), new ArrayList<GroupLightLocation>());
        }

        // Drag events on the placement layout go to the presenter. This must come after binding,
        // since `lightsPlacement` is null before it.
        setDraggingListener(presenter);

        setupFooter(view);
        loadPlacement();
        presenter.start();
        // Runs after `presenter.start()`, so the enabled state reflects the presenter's readiness.
        updateDoneButtonState();

        Analytics.track(EntertainmentEvent.LIGHTS_PLACEMENT);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after `onCreateView`, so the drag-state texts and title replace what `setupFooter`
        // set, and the placement is loaded a second time.
        showDragState();
    }

    @Override
    public List<LightPlacementView> getPlacementViews() {
        // Null after unbind, and an empty list is returned then.
        if (lightsPlacement != null) {
            return lightsPlacement.getLightPlacementViews();
        }
        return new ArrayList<>();
    }

    @Override
    public void onTestingFinished(boolean stopped) {
        // A stopped test returns to the drag state. Otherwise the fragment navigates back.
        if (stopped) {
            showDragState();
        } else {
            getMainActivity().getFragmentCallbacks().goBack(false);
        }
    }

    public void setDraggingListener(DragGestureDetector.DraggingListener draggingListener) {
        lightsPlacement.setDraggingListener(draggingListener);
    }

    @Override
    public void onSetupCompleted(String groupId,
                                 final ReturnCode result,
                                 final List<HueError> errorList) {
        // Reset regardless of the result, so the screen is usable again even after a failure.
        testing = false;
        doneButton.setEnabled(true);
        hideLoadingOverlay();

        Timber.d("onConnorSetupCompleted %s", ErrorUtils.describe(result, errorList));

        // Success needs the SUCCESS code and a non-empty id other than "-1". For example, SUCCESS
        // with id "-1" shows an error banner built from `errorList`.
        if (result == ReturnCode.SUCCESS && !Strings.isNullOrEmpty(groupId) && !groupId.equals(
                "-1")) {
            getNavigator().showSetupDetails(groupId, EntertainmentSetupMode.Creation);
        } else {
            ErrorMessage error = ErrorMessage.fromErrors(errorList);
            MessageData bannerData = new MessageData.NotifBarMessageBuilder().build(error, getResources());
            showNotificationBar(bannerData);
        }
    }

    @Override
    protected void executePendingAction(ConnectionState2 state) {
        super.executePendingAction(state);
        // Keeps the done button in step with the connection state.
        updateDoneButton(state.isConnected());
    }

    @Override
    public void onLightsPlaced(List<GroupLightLocation> locations, ProxyMode mode, String groupId) {
        // For each location, the first marker with the same light id takes it. Locations without a
        // matching marker are ignored.
        for (GroupLightLocation location : locations) {
            for (LightPlacementView view : lightsPlacement.getLightPlacementViews()) {
                if (Objects.equals(view.getLightIdentifier(), location.getLightIdentifier())) {
                    view.setLightLocation(location);
                    break;
                }
            }
        }
    }

}
