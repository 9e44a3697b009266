/*
 * Lets the user start a light search on the bridge, optionally with serial numbers entered through
 * a search dialog. Entered serials are kept in the serials list, which feeds the RecyclerView, the
 * add button's enabled state and the search request, and is saved to and restored from the
 * instance state bundle. The ARG_SOURCE argument picks the flow. NORMAL leaves through the
 * activity's back handling and shows the base navigation icon. ACCESSORIES hides the icon, swaps
 * its resource for a close drawable and goes back through the current fragment.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.AddLightsEvent;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.dialog.AppEventListener;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.dialog.SearchDialog;
import com.philips.lighting.hue2.fragment.BaseFragment;


import hue.libraries.uicomponents.list.adapter.ListAdapter;
import hue.libraries.uicomponents.list.decoration.ListItemDecoration;
import hue.libraries.uicomponents.list.item.ListItems;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;

public class AddLightsFragment extends BaseFragment {

    /**
     * Item clicks do nothing and only return Unit. Items are compared with equals through
     * SerialDiffCallback, so equal serial strings count as the same item.
     */
    private ListAdapter serialsAdapter = new ListAdapter((d, v) -> Unit.INSTANCE , new SerialDiffCallback<>());

    /**
     * Serials in the order they were added, duplicates included. They are saved under KEY_SERIALS
     * and passed unchanged to startSearch.
     */
    private ArrayList<String> serials = new ArrayList<>();

    NestedScrollView scrollGroup;

    RecyclerView serialsContainer;

    FormatTextView addLightsProblemLabel;

    FormatTextView addLightsInstructionLabel;

    Button addSerialsButton;

    private void setSerialsButtonEnabled(boolean enabled) {
        addSerialsButton.setEnabled(enabled);
    }

    public enum SourceType {
        NORMAL,
        ACCESSORIES
    }

    private SourceType getSourceType() {
        Bundle args = getArguments();
        // Without arguments the source falls back to NORMAL. Fragments created by newInstance
        // always carry ARG_SOURCE.
        return args != null ? (SourceType)args.getSerializable("ARG_SOURCE") : SourceType.NORMAL;
    }

    private void setupViews() {
        addLightsInstructionLabel.setFormattedText(R.string.AddLightsOrPlug_InstructionsText);
        addLightsProblemLabel.setFormattedText(R.string.AddLightsOrPlug_ProblemsText);
        serialsContainer.setAdapter(serialsAdapter);
        serialsContainer.addItemDecoration(new ListItemDecoration(getContext()));

        addSerialsButton.setOnClickListener((v) -> showSearchDialog());
        // The button is disabled from the start if ten serials are already present, for example
        // after restoring ten saved ones.
        setSerialsButtonEnabled(!hasMaxSerials());
    }

    // At most 10 serial numbers can be entered
    private boolean hasMaxSerials() {
        return serials.size() >= 10;
    }

    void onClick() {
        // An empty serial list is tracked as an "Automatic" search, and any entered serial makes
        // it "Manual".
        Analytics.track(new AddLightsEvent(serials.isEmpty() ? "Automatic" : "Manual"));
        getBridgeManager().getSensorSearchManager().startSearch(getBridge(), serials);

        // Once the search starts the screen closes: through the activity's back handling for
        // NORMAL, otherwise through the current fragment's goBack(false).
        if (getSourceType() == SourceType.NORMAL) {
            getHostActivity().onBackPressed();
        } else {
            getCurrentFragment().goBack(false);
        }
    }

    /**
     * Uses equals for both item identity and content, so DiffUtil sees an unchanged serial as the
     * same, unchanged item. The lint warning about equals in DiffUtil callbacks is suppressed.
     */
    private static class SerialDiffCallback<T> extends DiffUtil.ItemCallback<T> {

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areItemsTheSame(T oldItem, T newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(T oldItem, T newItem) {
            return oldItem.equals(newItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_light, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Restores the serials before setupViews so that the button state reflects the restored
        // count. The list is hidden when nothing was saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_SERIALS")) {
            serials = savedInstanceState.getStringArrayList("KEY_SERIALS");
            // Each serial becomes a list item with the serial as both of its first two arguments.
            List items = serials.stream().map(item -> ListItems.createItem(item, item, "", 0, false)).collect(Collectors.toList());
            serialsContainer.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            serialsAdapter.updateItems(items);
        }

        setupViews();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putStringArrayList("KEY_SERIALS", serials);
    }

    @Override
    protected int getNavigationIconRes() {
        return  getSourceType() == SourceType.ACCESSORIES ? R.drawable.generic_popover_close : super.getNavigationIconRes();
    }

    @Override
    protected View.OnClickListener getNavigationClickListener() {
        // In the accessories flow a navigation tap goes back through the current fragment instead
        // of using the base listener.
        return getSourceType() == SourceType.NORMAL ? super.getNavigationClickListener() : (View v) -> getCurrentFragment().goBack(false);
    }

    public static AddLightsFragment newInstance(SourceType source) {
        Bundle args = new Bundle();
        args.putSerializable("ARG_SOURCE", source);

        AddLightsFragment fragment = new AddLightsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_AddLightsTitle;
    }

    @Override
    protected boolean showNavigationIcon() {
        if (getSourceType() == SourceType.NORMAL) {
            return true;
        } else {
            return false;
        }
    }

    public void addSerial(String serial) {
        // A null serial is ignored and leaves both the list and the button unchanged.
        if (serial == null) return;

        serials.add(serial);
        // The whole item list is rebuilt from serials on every add and handed to the adapter,
        // which diffs it.
        List items = serials.stream().map(item -> ListItems.createItem(item, item, "", 0, false)).collect(Collectors.toList());

        if (items.isEmpty()) {
            serialsContainer.setVisibility(View.GONE);
        } else {
            serialsContainer.setVisibility(View.VISIBLE);
        }

        serialsAdapter.updateItems(items);
        // Asks the NestedScrollView to bring the serial list into view after it grows.
        scrollGroup.requestChildFocus(serialsContainer, serialsContainer);

        // Adding the tenth serial disables the button, so the dialog can't be opened to enter
        // more.
        setSerialsButtonEnabled(!hasMaxSerials());
    }

    public void showDialog(AppEventListener listener) {
        DialogManager.getInstance().show(getHostActivity(), listener);
    }

    private void showSearchDialog() {
        // The SearchDialog gets the host activity and this fragment, and it is shown through the
        // shared DialogManager instance.
        showDialog(new SearchDialog(getHostActivity(), this));
    }
}
