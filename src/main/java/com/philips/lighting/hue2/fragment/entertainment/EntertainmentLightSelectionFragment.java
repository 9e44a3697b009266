/*
 * Screen for choosing the lights of an entertainment area, either during a new setup or while
 * editing an existing one (the editing flag from the arguments). The presenter owns the selection
 * and decides the summary text, its colour and whether continuing is allowed. The fragment renders
 * these in a toolbar summary view, a continue button and a list built by
 * LightSelectionItemsBuilder. In a new setup the continue button hands the selection to
 * LightSelectionRouter. In editing mode the button is hidden and the selection is delivered in
 * onStop to waiting screens that implement LightSelectionListener.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.collect.Lists;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.LightSelectionContinueEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.entertainment.items.LightSelectionItemsBuilder;
import com.philips.lighting.hue2.fragment.entertainment.presenter.EntertainmentLightSelectionPresenter;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentLightSelectionView;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import java.util.Collections;
import java.util.List;

public class EntertainmentLightSelectionFragment extends BaseFragment implements EntertainmentLightSelectionView {
    RecyclerView recyclerView;
    View buttonContainer;
    TextView continueButton;

    /**
     * editing comes from the arguments. hasChanged is set by the info item click and is kept
     * across re-creation under "URL". finished is set in onFinished so the discard check in
     * onBackPressed no longer applies.
     */
    private boolean editing = false, hasChanged = false, finished = false;
    private ItemListAdapter adapter;
    private TextView summaryView;
    private EntertainmentLightSelectionPresenter presenter;
    private LightSelectionItemsBuilder selectionController;

    private List<String> getInitialLightIds() {
        // Falls back to an empty list when there are no arguments or the key is missing.
        return getArguments() != null && getArguments().containsKey("KEY_LIGHT_IDS") ?
                getArguments().getStringArrayList("KEY_LIGHT_IDS") :
                Collections.<String>emptyList();
    }

    @Override
    protected int getTitleResId() {
        return editing ? R.string.ConnorSetup_Lights : R.string.ConnorSetup_SelectLights;
    }

    @Override
    protected int getNavigationIconRes() {
        // A new setup shows the close icon, and editing shows the parent's navigation icon.
        return !editing ? R.drawable.generic_popover_close : super.getNavigationIconRes();
    }

    @Override
    public void showLoading() {
        showLoadingOverlay();
    }

    @Override
    public boolean onBackPressed() {
        // Unsaved selection changes are confirmed first when not editing an existing setup
        if (presenter.hasSelectionChanges() && !finished && !editing) {
            presenter.confirmDiscard();
            // Returning false leaves the screen in place while the discard confirmation is
            // pending.
            return false;
        }
        return presenter.onBack();
    }

    /**
     * Called on view creation and on every connection update, so summary and button always mirror
     * the presenter's current state.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void updateUi() {
        summaryView.setText(presenter.getSummaryText());
        summaryView.setTextColor(ContextCompat.getColor(getActivity(), presenter.getSummaryColor()));
        continueButton.setEnabled(presenter.canContinue());
    }

    public static EntertainmentLightSelectionFragment newInstance(List<String> lightIds, boolean editing) {
        Bundle bundle = new Bundle();
        // The ids are copied into an ArrayList because Bundle stores string lists only as
        // ArrayList.
        bundle.putStringArrayList("KEY_LIGHT_IDS", Lists.newArrayList(lightIds));
        bundle.putBoolean("KEY_EDITING", editing);
        EntertainmentLightSelectionFragment fragment = new EntertainmentLightSelectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onContinueButtonClick() {
        Bridge bridge = getBridge();
        // Without a bridge nothing is tracked and no navigation happens.
        if (bridge != null) {
            Analytics.track(new LightSelectionContinueEvent(hasChanged));
            new LightSelectionRouter(bridge).proceedFromSelection(getNavigator(), presenter.getSelectedLightIds(), presenter.getNonRecommendedLightIds());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        editing = getArguments() != null && getArguments().containsKey("KEY_EDITING") && getArguments().getBoolean("KEY_EDITING");
        // The presenter and its initial ids are set before super.onCreate runs.
        presenter = new EntertainmentLightSelectionPresenter(getBridge(), this, editing, getNavigator());
        presenter.setInitialLightIds(getInitialLightIds());
        if (savedInstanceState != null) {
            // Restores hasChanged from the key it is saved under in onSaveInstanceState.
            hasChanged = savedInstanceState.getBoolean("URL", false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connor_lights_selection, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The summary view is created in code with a generated id; setSummaryVisible later
        // attaches it to the toolbar.
        summaryView = new TextView(getActivity());
        summaryView.setId(View.generateViewId());
        new ViewStyler().styleToolbarText(summaryView);

        adapter = new ItemListAdapter();
        // The items builder receives the adapter, so refreshAdapter works only after this line.
        selectionController = new LightSelectionItemsBuilder(presenter, getContext(), adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        updateUi();
        refreshAdapter();

        if (editing) {
            buttonContainer.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("URL", hasChanged);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The selection is read after the presenter has been stopped.
        presenter.stop();
        // Changing an existing area, its screen takes the lights picked once it is back in front.
        if (editing && presenter.hasSelectionChanges()) {
            List<String> selected = presenter.getSelectedLightIds();
            getPendingFragmentStore().forEachFragment(screen -> {
                if (screen instanceof LightSelectionListener) {
                    ((LightSelectionListener) screen).onLightsSelected(selected);
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        // Connection updates only redraw the summary and button; the list is not rebuilt here.
        updateUi();
    }

    private final ListItem.ItemClickListener listener = new ListItem.ItemClickListener() {
        @Override
        public void onItemClick(ListItem item) {
            // Opening the info screen counts as a change for analytics, so it is recorded in
            // hasChanged.
            hasChanged = true;
            getNavigator().showEntertainmentInfo();
        }
    };


    public void refreshAdapter() {
        adapter.setItems(selectionController.buildItems(listener));
        // Notifies a full data change after replacing all items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished() {
        // Set before the back press so onBackPressed skips the discard prompt and goes straight to
        // the presenter.
        finished = true;
        hideLoadingOverlay();
        getActivity().onBackPressed();
    }

    @Override
    public void setSummaryVisible(boolean visible) {
        ViewGroup toolbarContent = toolbar;

        if (toolbarContent != null) {
            // The parent check keeps the summary from being added twice or removed when absent.
            // Without a toolbar the call does nothing.
            if (visible && summaryView.getParent() == null) {
                Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;

                // Converts 10dp to pixels for the current screen; at a density of 2.0 this yields
                // a 20px end margin.
                int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                layoutParams.setMarginEnd(rightMargin);
                summaryView.setLayoutParams(layoutParams);

                toolbarContent.addView(summaryView);
            } else if (!visible && summaryView.getParent() != null) {
                toolbarContent.removeView(summaryView);
            }
        }
    }

    /**
     * Implemented by screens that receive the edited selection when this screen stops.
     */
    public interface LightSelectionListener {
        void onLightsSelected(List<String> lightIds);
    }
}
