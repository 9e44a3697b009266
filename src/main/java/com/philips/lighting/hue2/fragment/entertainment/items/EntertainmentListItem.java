/*
 * A list row that inflates one layout and binds a title, a subtitle, an optional check box and a
 * click action; a disabled row gets no click action.
 */
package com.philips.lighting.hue2.fragment.entertainment.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;

import java.util.List;

/**
 * A row of the entertainment screens: title, subtitle and, for a light to pick, a check box.
 */
public class EntertainmentListItem extends ListItem {
    /**
     * Returned as the row's item id; the builders pass light or group ids here, or a fixed value
     * for rows that are not a light.
     */
    private final long id;
    private final String title;
    private final String subtitle;
    /**
     * Boxed so that null can mean there is no check box, while TRUE and FALSE set the box's state.
     */
    private final Boolean checked;
    private final boolean enabled;
    private final View.OnClickListener onClick;

    /** checked is null for a row without a check box. */
    public EntertainmentListItem(long id, String title, String subtitle, Boolean checked, boolean enabled,
            View.OnClickListener onClick) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entertainment, parent, false);
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        ((TextView) view.findViewById(R.id.list_item_title)).setText(title);
        ((TextView) view.findViewById(R.id.list_item_subtitle)).setText(subtitle);
        CheckBox checkBox = view.findViewById(R.id.right_checkbox);
        checkBox.setVisibility(checked == null ? View.GONE : View.VISIBLE);
        // The null check comes first, so a row without a check box is never unboxed and is bound
        // as unchecked.
        checkBox.setChecked(checked != null && checked);
        // The box only shows the state; the click goes to the whole row, whose listener does the
        // toggling.
        checkBox.setClickable(false);
        view.setEnabled(enabled);
        // Setting null when the row is disabled also clears any listener left on a reused view by
        // an earlier bind.
        view.setOnClickListener(enabled ? onClick : null);
    }
}
