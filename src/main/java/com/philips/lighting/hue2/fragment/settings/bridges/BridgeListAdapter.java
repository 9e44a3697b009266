/*
 * Builds every row as an InfoIconLeftIconTitleSubtitleView, whatever the view type. A row click
 * casts the item to InfoIconListItem<T> and hands its model to the item listener; each bind sets a
 * listener on the row's info icon. The info icon listener is optional and is read only when the
 * icon is clicked, so it can be set after the rows are bound.
 */
package com.philips.lighting.hue2.fragment.settings.bridges;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hue.libraries.uicomponents.list.InfoIconLeftIconTitleSubtitleView;
import hue.libraries.uicomponents.list.adapter.ListItemAdapter;
import hue.libraries.uicomponents.list.item.ListItem;
import hue.libraries.uicomponents.list.items.InfoIconListItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The bridge list's rows: a click on a row hands its bridge to the item listener, a click on its
 * info icon hands the row and its position to the info icon listener.
 *
 * @param <T> the bridges' type
 */
public class BridgeListAdapter<T> extends ListItemAdapter {
    private final Function1<? super T, ?> itemClickListener;
    /**
     * Not final and may stay null: an icon clicked while it is null does nothing.
     */
    private Function2<? super InfoIconListItem<T>, ? super Integer, ?> infoIconClickListener;

    public BridgeListAdapter(Function1<? super T, ?> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnInfoIconClickListener(Function2<? super InfoIconListItem<T>, ? super Integer, ?> infoIconClickListener) {
        this.infoIconClickListener = infoIconClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InfoIconLeftIconTitleSubtitleView view = new InfoIconLeftIconTitleSubtitleView(parent.getContext());
        // Each row spans the list's width and is as tall as its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(ListItem item, View view) {
        // Every item must be an InfoIconListItem; any other item type fails this cast.
        itemClickListener.invoke(((InfoIconListItem<T>) item).getModel());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBind(ListItem item, View view) {
        // The bound row is captured by the icon's listener below.
        InfoIconListItem<T> row = (InfoIconListItem<T>) item;
        ((InfoIconLeftIconTitleSubtitleView) view).getInfoIcon().setOnClickListener(icon -> {
            if (infoIconClickListener != null) {
                // The position is looked up among the adapter's items when the icon is clicked,
                // not when the row was bound, so it follows rows that have moved since.
                infoIconClickListener.invoke(row, getItems().indexOf(row));
            }
        });
    }
}
