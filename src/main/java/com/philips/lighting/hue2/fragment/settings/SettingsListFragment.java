/*
 * Shows a check list of the settings one routine item can take. newInstance packs Args into the
 * fragment's arguments. onCreateView reads them back and checks each row whose preset id equals
 * the selected one. A tap hands that option to the Listener fragments the navigator visits and
 * then leaves the screen with a back press.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.model.RoutineSetting;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings one item of a routine can take (what a room does); the one tapped goes to the
 * screen that opened the list, which then closes.
 */
public class SettingsListFragment extends BaseFragment {
    /**
     * Argument keys: newInstance writes them, and onCreateView, getTitleResId and deliverSelection
     * read them.
     */
    private static final String ITEM_ID = "itemId";
    private static final String TITLE = "title";
    private static final String OPTIONS = "options";
    private static final String SELECTED = "selected";

    public static SettingsListFragment newInstance(Args args) {
        Bundle arguments = new Bundle();
        arguments.putInt(ITEM_ID, args.itemId);
        arguments.putInt(TITLE, args.titleRes);
        // The options go in as a Serializable ArrayList copy, so later changes to the caller's
        // list do not reach the fragment.
        arguments.putSerializable(OPTIONS, new ArrayList<>(args.options));
        arguments.putInt(SELECTED, args.selectedPresetId);
        SettingsListFragment fragment = new SettingsListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_settings_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        List<ListItem> items = new ArrayList<>();
        // The Bundle returns a plain Serializable, so this cast is unchecked, which the annotation
        // on the method covers.
        for (final RoutineSetting option : (List<RoutineSetting>) requireArguments().getSerializable(OPTIONS)) {
            // A row is checked when its preset id equals the selected one; two options sharing
            // that id would both show as checked.
            SettingsItem item = ListItemFactory.createCheckItem(option.getPresetId() == requireArguments().getInt(SELECTED));
            item.setTitleRes(option.getTitleRes());
            // Each listener captures its own option, so a tap delivers exactly the row's setting.
            items.add(item.withClickListener(clicked -> deliverSelection(option)));
        }
        list.setAdapter(new ItemListAdapter(items));
        return list;
    }

    @Override
    protected int getTitleResId() {
        return requireArguments().getInt(TITLE);
    }

    private void deliverSelection(final RoutineSetting setting) {
        // The item id is read before the visit, so the callback can pass it without the arguments.
        final int itemId = requireArguments().getInt(ITEM_ID);
        getNavigator().visitFragments(new FragmentVisitor() {
            @Override
            public boolean visit(Fragment fragment) {
                // Each visited fragment that implements Listener gets the setting with brightness
                // engine 0, and the visitor answers true for it and false for any other.
                if (fragment instanceof Listener) {
                    ((Listener) fragment).onSettingSelected(itemId, setting, 0);
                    return true;
                }
                return false;
            }
        });
        // Leaves the list right after delivering, the same way as the back button does.
        getHostActivity().onBackPressed();
    }

    /** Takes the setting chosen for an item (the item's id; no brightness engine: 0). */
    public interface Listener {
        void onSettingSelected(int itemId, RoutineSetting setting, int brightnessEngineId);
    }

    /** What the list offers: for which item, under which title, and the setting it has now. */
    public static class Args {
        private final int itemId;
        private final int titleRes;
        private final List<RoutineSetting> options;
        private final int selectedPresetId;

        /**
         * Stores the list as given; newInstance makes the only copy.
         */
        public Args(int itemId, int titleRes, List<RoutineSetting> options, int selectedPresetId) {
            this.itemId = itemId;
            this.titleRes = titleRes;
            this.options = options;
            this.selectedPresetId = selectedPresetId;
        }
    }
}
