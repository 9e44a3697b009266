/*
 * A settings row with a title and a switch: createView inflates its layout, and bind sets the
 * title, then sets the switch's state with no listener attached, and only then attaches the
 * listener, so that only the user's own changes reach it.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.view.SwitchChangeListener;

import java.util.List;

/**
 * A settings row with a title and a switch; the listener hears each change of the switch.
 */
public class SwitchSettingItem extends ListItem {
    private final int titleRes;
    private final boolean checked;
    private final SwitchChangeListener listener;

    public SwitchSettingItem(int titleRes, boolean checked, SwitchChangeListener listener) {
        this.titleRes = titleRes;
        this.checked = checked;
        this.listener = listener;
    }

    @Override
    public long getItemId() {
        // The title resource doubles as the row's id, so two switch rows with the same title share
        // an id.
        return titleRes;
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_title_switch, parent, false);
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        ((TextView) view.findViewById(R.id.list_item_title)).setText(titleRes);
        SwitchCompat switchView = view.findViewById(R.id.settings_switch);
        // Detaching first keeps setChecked, on a reused view, from calling the previous row's
        // listener, or this one's, with a change the user never made.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(listener);
    }
}
