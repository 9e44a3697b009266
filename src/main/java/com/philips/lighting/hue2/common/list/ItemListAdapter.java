/*
 * Holds an ordered list of ListItems and lets each item create and bind its own row, while the
 * adapter keeps the order and reports each change to RecyclerView. View types are assigned lazily:
 * the first item of each class the adapter sees becomes that class's prototype in viewTypes, and
 * its index is the view type. onCreateViewHolder asks that prototype for the row view. Each
 * mutator changes the list first, then sends the matching notify call, so only the affected rows
 * rebind.
 */
package com.philips.lighting.hue2.common.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a list of ListItems; items of the same class share a view type.
 */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
    private final List<ListItem> items = new ArrayList<>();
    /**
     * One prototype item per class, and its index is the view type. This list only grows, so a
     * class keeps its view type for the adapter's lifetime.
     */
    private final List<ListItem> viewTypes = new ArrayList<>();

    public ItemListAdapter() {
    }

    public ItemListAdapter(List<? extends ListItem> items) {
        // Copies the elements, so later changes to the caller's list do not reach the adapter.
        this.items.addAll(items);
    }

    public void setItems(List<? extends ListItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** Puts the item in the place of the one at the position and rebinds only that row. */
    public void replaceItem(ListItem item, int position) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    /** Moves the item at one position to another. */
    public void moveItem(int from, int to) {
        // Removes the item, then inserts it into the shortened list. For example, moving from 0 to
        // 2 in [A, B, C] gives [B, C, A], matching notifyItemMoved(0, 2).
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    /** Rebinds the item's row. */
    public void updateItem(ListItem item) {
        // indexOf matches by equals and finds the first match. An item that is not in the list
        // changes nothing.
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /** Rebinds the item's row with the payload (the parts to update). */
    public void refreshItem(ListItem item, Object payload) {
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position, payload);
        }
    }

    /** Rebinds every row. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** The first item whose extras hold the key; null if none. */
    public ListItem findItemByKey(String key) {
        for (ListItem item : items) {
            // Only whether the key is present counts, not its value.
            if (item.extras.containsKey(key)) {
                return item;
            }
        }
        return null;
    }

    public void insertItem(int position, ListItem item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(ListItem item) {
        insertItem(items.size(), item);
    }

    public List<ListItem> getItems() {
        // A snapshot: callers cannot change the adapter's list through it, and later changes do
        // not show in it.
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> type = items.get(position).getClass();
        // Compares exact classes, so each subclass gets its own view type.
        for (int i = 0; i < viewTypes.size(); i++) {
            if (viewTypes.get(i).getClass() == type) {
                return i;
            }
        }
        viewTypes.add(items.get(position));
        return viewTypes.size() - 1;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The prototype of the class creates the view, not the item being bound. Both share one
        // class, so the view fits.
        return new ItemViewHolder(viewTypes.get(viewType).createView(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // An empty payload list tells the item to bind everything.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        // NO_ID and a background of 0 mean the item sets none, so the view is left untouched.
        if (items.get(position).getId() != View.NO_ID) {
            holder.itemView.setId(items.get(position).getId());
        }
        if (items.get(position).getBackground() != 0) {
            holder.itemView.setBackgroundResource(items.get(position).getBackground());
        }
        items.get(position).bind(holder.itemView, payloads);
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
