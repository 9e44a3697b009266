/*
 * Shows one room class as an icon cell. Every value is fixed at construction except the click
 * listener, which is added later through withClickListener; that method returns the item so calls
 * can be chained. bind sets the title, icon, the icon's content description and the selected
 * state, and passes a click to the listener along with this item.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue2.common.list.ListItem;

import hue.libraries.uicomponents.list.IconTitleView;

import java.util.List;

/**
 * A room class in the grid of classes: its icon and name, marked when it is the room's class; a
 * click goes to the listener, when there is one.
 */
public class RoomClassItem extends ListItem {
    private final String name;
    private final boolean selected;
    private final Drawable icon;
    private final String description;
    private ItemClickListener clickListener;

    public RoomClassItem(String name, boolean selected, Drawable icon, String description) {
        this.name = name;
        this.selected = selected;
        this.icon = icon;
        this.description = description;
    }

    public RoomClassItem withClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public long getItemId() {
        // The name must not be null; two items with the same name get the same id.
        return name.hashCode();
    }

    @Override
    public View createView(ViewGroup parent) {
        IconTitleView view = new IconTitleView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        IconTitleView cell = (IconTitleView) view;
        cell.setTitle(name);
        cell.setIconDrawable(icon);
        cell.getIconView().setContentDescription(description);
        cell.setSelected(selected);
        // A null listener removes any click handler left on a recycled cell.
        cell.setOnClickListener(clickListener == null ? null : v -> clickListener.onItemClick(this));
    }
}
