/*
 * Lists the sunrise and sunset offset settings for the current bridge and applies a newly chosen
 * offset. SunsetSunriseOffsetPresenter builds the list items and applies changes, while
 * SelectTimeFragment's listener calls reach this fragment through onTimeSelected and onResult.
 * refresh sets up the RecyclerView again and replaces the adapter's items with the presenter's
 * current ones.
 */
package com.philips.lighting.hue2.fragment.settings.advanced;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.helpers.BridgeUpdater;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.routines.personal.SelectTimeFragment;
import com.philips.lighting.hue2.fragment.BaseFragment;

public class SunsetSunriseOffsetFragment extends BaseFragment implements SelectTimeFragment.SelectTimeListener, SunsetSunriseOffsetView {

    RecyclerView sunsetSunriseOffset;

    /**
     * Created lazily by getAdapter and kept for the fragment's life, so every refresh reuses one
     * adapter and only swaps its items.
     */
    private ItemListAdapter adapter;

    private SunsetSunriseOffsetPresenter presenter;

    private void refresh() {
        setupRecyclerView();
        getAdapter().setItems(presenter.getItems());
    }

    private void setupRecyclerView() {
        sunsetSunriseOffset.setLayoutManager(new LinearLayoutManager(getContext()));
        sunsetSunriseOffset.setAdapter(getAdapter());
        // refresh() runs this repeatedly; keep a single decoration.
        if (sunsetSunriseOffset.getItemDecorationCount() == 0) {
            sunsetSunriseOffset.addItemDecoration(new SpacingItemDecoration(getContext()));
        }
    }

    public static SunsetSunriseOffsetFragment newInstance() {
        return new SunsetSunriseOffsetFragment();
    }

    public ItemListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ItemListAdapter();
        }
        return adapter;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Settings_Advanced_SunriseSunsetOffset;
    }

    @Override
    public void onTimeSelected(SelectTimeFragment.SelectTimeArgs time) {
        // Hands the time to the navigator, which opens the time selection screen.
        getNavigator().openSelectTime(time);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bridge bridge = getBridge();
        // Without a bridge the presenter stays null.
        if (bridge != null) {
            presenter = new SunsetSunriseOffsetPresenter(
                    new BridgeUpdater(),
                    bridge,
                    getResources(),
                    this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_advanced_settings, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // Runs after binding, because refresh uses the bound RecyclerView.
        refresh();

        return rootView;
    }

    @Override
    public void onResult(SelectTimeFragment.TimeSelection offset) {
        // The offset is applied first, so the rebuilt list shows the new value. The choice comes
        // while this screen waits on the back stack without its views; they show it when made again.
        presenter.applyOffset(offset);
        if (!isViewDestroyed()) {
            refresh();
        }
    }
}
