/*
 * A time zone row: the setters and build fill it, createView inflates its layout, and bind shows
 * the name, marks the chosen zone and hands clicks on the row to the listener given to build.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;

import java.util.List;

/**
 * A time zone row: its name, marked when it is the chosen one.
 */
public class TimeZoneItem extends ListItem {
    private boolean selected;
    private String text = "";
    private ItemClickListener clickListener;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The row, telling the listener when it is clicked. */
    public ListItem build(ItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public long getItemId() {
        // The id comes from the name's hash, so rows with equal names get equal ids.
        return text.hashCode();
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_time_zone, parent, false);
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        ((TextView) view.findViewById(R.id.time_zone_name)).setText(text);
        // INVISIBLE rather than GONE keeps the mark's space, so the name stays in the same place
        // on chosen and other rows.
        view.findViewById(R.id.time_zone_selected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        view.setSelected(selected);
        // build must be called before the row is clicked, since the click reads the listener that
        // build stores.
        view.setOnClickListener(v -> clickListener.onItemClick(this));
    }
}
