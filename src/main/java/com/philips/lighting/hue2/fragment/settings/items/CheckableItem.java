package com.philips.lighting.hue2.fragment.settings.items;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleCheckboxView;

import java.util.List;

/**
 * A row with a check box: a click on the row goes to its click listener when it has one, else it
 * turns the box over; the box tells its change listener.
 */
public class CheckableItem extends SettingsItemImpl {
    private boolean checked;
    private Drawable icon;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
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
        bindTitle(row.getTitleView());
        row.getSubTitleView().setVisibility(View.GONE);
        row.getLeftIconView().setVisibility(icon == null ? View.GONE : View.VISIBLE);
        row.getLeftIconView().setImageDrawable(icon);
        final CheckBox box = row.getCheckBox();
        box.setOnCheckedChangeListener(null);
        box.setChecked(checked);
        box.setOnCheckedChangeListener((button, isChecked) -> {
            checked = isChecked;
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(button, isChecked);
            }
        });
        if (getClickListener() != null) {
            bindClick(row);
        } else {
            row.setOnClickListener(v -> box.toggle());
        }
    }
}
