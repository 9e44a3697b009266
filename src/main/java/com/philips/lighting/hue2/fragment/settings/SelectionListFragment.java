/*
 * Shows a checkable list of labelled integer options and hands the checked values back when the
 * user goes back. The Builder's title, labels, values, starting selection and extras travel in the
 * arguments. onCreate seeds a working selection from them, each row's toggle edits it, and
 * onBackPressed puts it in option order and passes it with the extras to the navigator's fragments
 * that are a MultiSelectListener or a Listener. Labels and values are paired by position, so
 * values needs at least as many entries as labels.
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
import com.philips.lighting.hue2.base.callbacks.MultiSelectListener;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.state.LightState;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.settings.items.CheckableItem;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of options, any number of which may be checked (the days of a routine). Going back hands
 * the values checked to the screen that opened it.
 */
public class SelectionListFragment extends BaseFragment {
    private static final String TITLE = "title";
    private static final String LABELS = "labels";
    private static final String VALUES = "values";
    private static final String SELECTED = "selected";
    private static final String EXTRAS = "extras";

    /**
     * Holds the working selection in the order values were checked, not in option order. It is
     * filled only in onCreate, so it outlives a rebuilt view.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * A single adapter per fragment, given fresh items each time the view is made.
     */
    private final ItemListAdapter adapter = new ItemListAdapter();

    public static SelectionListFragment newInstance(Builder builder) {
        Bundle arguments = new Bundle();
        arguments.putInt(TITLE, builder.titleRes);
        arguments.putStringArrayList(LABELS, builder.labels);
        arguments.putIntegerArrayList(VALUES, builder.values);
        arguments.putIntegerArrayList(SELECTED, builder.selected);
        arguments.putBundle(EXTRAS, builder.extras);
        SelectionListFragment fragment = new SelectionListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeded once per instance from the starting selection; rows made later read it for their
        // checked state.
        selected.addAll(requireArguments().getIntegerArrayList(SELECTED));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_selection_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        List<String> labels = requireArguments().getStringArrayList(LABELS);
        List<Integer> values = requireArguments().getIntegerArrayList(VALUES);
        List<ListItem> items = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            // The value is kept boxed so that selected.remove(value) removes that value rather
            // than the element at that index; with an int, value 3 would remove index 3.
            final Integer value = values.get(i);
            CheckableItem item = ListItemFactory.createCheckable();
            item.setTitle(labels.get(i));
            item.setChecked(selected.contains(value));
            item.setOnCheckedChangeListener((button, checked) -> {
                // Removing first and adding back only when checked keeps each value at most once,
                // even if a row reports checked twice.
                selected.remove(value);
                if (checked) {
                    selected.add(value);
                }
            });
            items.add(item);
        }
        adapter.setItems(items);
        return list;
    }

    /** The values checked, in the options' order. */
    private List<Integer> getSelection() {
        // Walks the option values so the result follows option order. For example, with options 1
        // to 7 checked in the order 5 then 1, the result is [1, 5].
        List<Integer> selection = new ArrayList<>();
        for (Integer value : requireArguments().getIntegerArrayList(VALUES)) {
            if (selected.contains(value)) {
                selection.add(value);
            }
        }
        return selection;
    }

    @Override
    public boolean onBackPressed() {
        final List<Integer> selection = getSelection();
        final Bundle extras = requireArguments().getBundle(EXTRAS);
        // The selection is delivered before the base class handles the back press.
        getNavigator().visitFragments(new FragmentVisitor() {
            @Override
            public boolean visit(Fragment fragment) {
                // MultiSelectListener is tested first, so a fragment that is both kinds gets only
                // onItemsSelected.
                if (fragment instanceof MultiSelectListener) {
                    ((MultiSelectListener) fragment).onItemsSelected(selection, extras);
                    return true;
                }
                if (fragment instanceof Listener) {
                    ((Listener) fragment).onDaysSelected(selection, extras);
                    return true;
                }
                return false;
            }
        });
        // The base class's answer decides whether the back press is consumed.
        return super.onBackPressed();
    }

    @Override
    protected int getTitleResId() {
        return requireArguments().getInt(TITLE);
    }

    /** What the list shows: its title, its options (labels and values) and those checked. */
    public static class Builder {
        private final int titleRes;
        /**
         * Starts empty and is handed back unchanged as the args of the result.
         */
        private final Bundle extras = new Bundle();
        private ArrayList<String> labels = new ArrayList<>();
        private ArrayList<Integer> values = new ArrayList<>();
        private ArrayList<Integer> selected = new ArrayList<>();

        public Builder(int titleRes) {
            this.titleRes = titleRes;
        }

        public Builder setOptions(List<String> labels, List<Integer> values) {
            // Copies the lists, so later changes to the caller's lists do not reach the arguments.
            this.labels = new ArrayList<>(labels);
            this.values = new ArrayList<>(values);
            return this;
        }

        public Builder setSelected(List<Integer> selected) {
            this.selected = new ArrayList<>(selected);
            return this;
        }
    }

    /** Takes the values chosen, and changes of the light states or items a list offers. */
    public interface Listener {
        void onDaysSelected(List<Integer> daysOfWeek, Bundle args);

        void onItemChanged(int position, LightState item, int selection);

        void onItemSelected(ListItem item);
    }
}
