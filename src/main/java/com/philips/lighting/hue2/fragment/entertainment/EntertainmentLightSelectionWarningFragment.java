/*
 * Warns that some selected lights are not recommended for entertainment before setup continues.
 * The arguments carry both the full selection and the non-recommended subset. Only the subset is
 * listed, through WarningItemsBuilder, while the full selection goes on to LightSelectionRouter
 * when the user confirms. Leaving by back or by the confirm button records an analytics event with
 * the subset size, the exit kind and whether the info link was opened. That last flag is kept
 * across re-creation under "URL".
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.LightSelectionWarningEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.entertainment.items.WarningItemsBuilder;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import java.util.ArrayList;

public class EntertainmentLightSelectionWarningFragment extends BaseFragment {
    RecyclerView recyclerView;
    TextView textViewInfo;
    TextView buttonUnderstand;

    private ItemListAdapter adapter;
    private WarningItemsBuilder presenter;
    private boolean linkClicked = false;
    private ArrayList<String> nonRecommendedLights;
    private ArrayList<String> selectedLights;

    /**
     * Both lists are stored as arguments so they survive re-creation of the fragment.
     */
    public static EntertainmentLightSelectionWarningFragment newInstance(ArrayList<String> nonRecommendedLights, ArrayList<String> selectedLights) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("USER_SELECTED_LIGHTS", selectedLights);
        bundle.putStringArrayList("KEY_NON_RECOMMENDED_LIGHTS", nonRecommendedLights);
        EntertainmentLightSelectionWarningFragment fragment = new EntertainmentLightSelectionWarningFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void refreshList() {
        // Lists only the non-recommended lights; the rest of the selection is not shown here.
        adapter.setItems(presenter.buildItems(nonRecommendedLights));
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        // Tracked before the parent handles the back press, with "backbutton" as the exit kind.
        Analytics.track(new LightSelectionWarningEvent(nonRecommendedLights.size(), "backbutton", linkClicked));
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each list falls back to an empty one when the arguments or key are missing, so the
        // size() calls in the analytics events see an empty list rather than a null.
        nonRecommendedLights = getArguments() != null && getArguments().containsKey("KEY_NON_RECOMMENDED_LIGHTS")
                ? getArguments().getStringArrayList("KEY_NON_RECOMMENDED_LIGHTS")
                : new ArrayList<String>();
        selectedLights = getArguments() != null && getArguments().containsKey("USER_SELECTED_LIGHTS")
                ? getArguments().getStringArrayList("USER_SELECTED_LIGHTS")
                : new ArrayList<String>();

        if (savedInstanceState != null) {
            linkClicked = savedInstanceState.getBoolean("URL", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connor_lights_selection_warning, container, false);
        unbinder = ButterKnife.bind(this, view);

        new ViewStyler().styleBody(textViewInfo);
        // The info text is styled as a tappable "more information" label on top of the body style.
        ButtonStyler.apply(textViewInfo, R.string.ConnorSetup_MoreInformation, new ButtonStyle());

        adapter = new ItemListAdapter();
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The items builder needs the bridge and must exist before refreshList, which also needs
        // the adapter.
        presenter = new WarningItemsBuilder(getContext(), getBridge());
        refreshList();
        return view;
    }

    public void onUnderstandButtonClick() {
        Bridge bridge = getBridge();

        // Without a bridge nothing is tracked and the flow does not continue.
        if (bridge != null) {
            Analytics.track(new LightSelectionWarningEvent(nonRecommendedLights.size(), "IUnderstand", linkClicked));
            new LightSelectionRouter(bridge)
                    .proceedFromWarning(getNavigator(), selectedLights);
        }
    }

    public void onLinkClick() {
        // Recorded so both exit events report that the info screen was opened.
        linkClicked = true;
        getNavigator().showEntertainmentInfo();
    }

    @Override
    protected int getTitleResId() {
        return R.string.ConnorSetup_SelectLights;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("URL", linkClicked);
    }
}
