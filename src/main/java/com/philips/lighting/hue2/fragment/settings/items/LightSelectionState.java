/*
 * Holds a selected index and shows it as a check box under a fixed title, checked for any non-zero
 * index. A user's toggle stores 1 or 0 and then calls onSelectionChanged, so subclasses can read
 * the new index there. The title, subtitle and click-listener setters do nothing, because the
 * row's text and click are fixed.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleCheckboxView;

import java.util.List;

/**
 * The choice between a routine's whole rooms (0) and the lights picked in them (1), as a row with
 * a check box. A change is told to onSelectionChanged.
 */
public abstract class LightSelectionState extends SettingsItem {
    /**
     * 0 by default, so the box starts unchecked.
     */
    private int selectedIndex;

    protected abstract void onSelectionChanged();

    public void select(int index) {
        setSelectedIndex(index);
    }

    public int getSelection() {
        return getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void setTitle(Integer titleRes) {
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
    }

    @Override
    public SettingsItem setClickListener(ItemClickListener clickListener) {
        return this;
    }

    @Override
    public long getItemId() {
        // The title's string resource id serves as the fixed item id.
        return R.string.RoomsDetails_LightSelection;
    }

    @Override
    public View createView(ViewGroup parent) {
        LeftIconTitleSubtitleCheckboxView view = new LeftIconTitleSubtitleCheckboxView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        LeftIconTitleSubtitleCheckboxView row = (LeftIconTitleSubtitleCheckboxView) view;
        row.setTitle(R.string.RoomsDetails_LightSelection);
        row.getSubTitleView().setVisibility(View.GONE);
        row.getLeftIconView().setVisibility(View.GONE);
        final CheckBox box = row.getCheckBox();
        // Removing the listener first keeps setChecked from calling onSelectionChanged during a
        // bind.
        box.setOnCheckedChangeListener(null);
        box.setChecked(selectedIndex != 0);
        box.setEnabled(enabled);
        box.setOnCheckedChangeListener((button, checked) -> {
            // A stored index of 2 shows as checked; unchecking then sets 0 and checking again sets
            // 1, never 2.
            selectedIndex = checked ? 1 : 0;
            onSelectionChanged();
        });
        row.setOnClickListener(enabled ? v -> box.toggle() : null);
    }
}
