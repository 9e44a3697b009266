/*
 * Lists the lights that need a software update before they can be used for entertainment, and
 * leads the user to the update. In onCreate, the light identifiers from the arguments are
 * filtered, resolved to user-facing lights and sorted by the bridge's stored light order. The
 * result then feeds a LightItemsProvider whose items fill the list once the view exists. When
 * confirmation is needed, the update button first asks the user to discard changes, then notifies
 * the pending fragments and unwinds to the entertainment editing screen.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Lists;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.LightsUpdateEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.navigation.FragmentNavigator;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.data.bridge.LightPointResolver;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.fragment.entertainment.event.UpdateConfirmedEvent;
import com.philips.lighting.hue2.fragment.entertainment.lights.LightItemsProvider;
import com.philips.lighting.hue2.util.light.LightIdFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SoftwareUpdateLightsFragment extends BaseFragment {

    RecyclerView recyclerView;

    /**
     * Starts as an empty list, so size() in onBackPressed gives 0 rather than failing if it runs
     * before onCreate.
     */
    private List<LightPoint> lightPoints = Collections.emptyList();
    private LightItemsProvider lightItemsProvider;
    private ItemListAdapter adapter;

    /**
     * Read from the arguments in onCreate; when true, leaving for the update needs a discard
     * confirmation.
     */
    private boolean confirmationNeeded;

    private void setupRecyclerView() {
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public static SoftwareUpdateLightsFragment newInstance(List<String> lightPointIdentifiers, boolean confirmationNeeded) {
        SoftwareUpdateLightsFragment fragment = new SoftwareUpdateLightsFragment();

        Bundle args = new Bundle();
        args.putStringArrayList("KEY_LIGHT_POINTS_TO_BE_USED_FOR_ENTERTAINMENT", Lists.newArrayList(lightPointIdentifiers));
        args.putBoolean("KEY_IS_CONFIRMATION_NEEDED", confirmationNeeded);
        fragment.setArguments(args);
        return fragment;
    }

    private void showDiscardWarning(Runnable okAction) {
        // The dialog cannot be cancelled, so it closes only through its buttons. okAction runs
        // only on the discard button.
        ConfirmDialog dialog = new ConfirmDialog(-1, R.string.DiscardChanges_Warning);

        dialog.setPositiveButtonText(R.string.Button_Discard);
        dialog.setPositiveButtonColor(R.color.red);
        dialog.setCancelable(false);
        dialog.setOnConfirm(okAction);
        DialogManager.getInstance().show(activity, dialog);

    }

    private void updateAdapter() {
        adapter.setItems(lightItemsProvider.getItems(getBridge()));
    }

    @Override
    public boolean onBackPressed() {
        // The event carries the number of listed lights with the "backbutton" source; the back
        // handling itself is left to the superclass.
        Analytics.track(new LightsUpdateEvent(lightPoints.size(), "backbutton"));
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        confirmationNeeded = getArguments().getBoolean("KEY_IS_CONFIRMATION_NEEDED");

        // Load light ids
        List<String> lightPointIdentifiers = MoreObjects.firstNonNull(getArguments().getStringArrayList("KEY_LIGHT_POINTS_TO_BE_USED_FOR_ENTERTAINMENT"), new ArrayList<>());
        LightIdFilter filter = new LightIdFilter();

        List<String> filteredLightPointIdentifiers = filter.filter(lightPointIdentifiers, getBridge());
        // Keeps only the lights treated as user-facing, so lightPoints can hold fewer entries than
        // the identifiers passed in.
        lightPoints = new LightPointResolver().getUserFacingLights(filteredLightPointIdentifiers, getBridge());
        // Sorts lightPoints in place using the order stored for this bridge, so the list matches
        // the order the user sees elsewhere.
        new BridgeIdentifierProvider().sortByOrder(lightPoints, getBridgeWrapper().getDataStore().lightOrderForBridge(getBridge()));
        lightItemsProvider = new LightItemsProvider(getContext(), lightPoints);
        // The adapter is created here but given items only in onCreateView, after the RecyclerView
        // has been bound.
        adapter = new ItemListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_software_update_lights, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);

        setupRecyclerView();
        updateAdapter();

        return rootView;
    }

    public void onGoToUpdateButtonClick() {
        // Without confirmation it records an analytics event and goes back one step; the confirmed
        // path records no event.
        if (!confirmationNeeded) {
            Analytics.track(new LightsUpdateEvent(lightPoints.size(), "GoToUpdate"));
            getNavigator().goBack();
        } else {
            showDiscardWarning(() -> {
                // Pending fragments get an UpdateConfirmedEvent before navigation starts, so they
                // see it before the stack is unwound.
                getPendingFragmentStore().forEachFragment(new UpdateConfirmedEvent());
                // Pops back to the EditEntertainmentSetupFragment tag and then runs goBack once
                // more, which leaves that screen as well.
                getNavigator().popToFragmentAndRun(FragmentNavigator.tagOf(EditEntertainmentSetupFragment.class), () -> getNavigator().goBack());
            });
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.ConnorSetup_SoftwareUpdateRequired;
    }
}
