/*
 * Lists SceneItems in rows of a LeftIconTitleSubtitleCheckboxView built in code, showing only the
 * title. ScenePickerItems also get a checkbox that shows whether they are selected. The checkbox
 * only displays state; a tap on the whole row goes to the item's click listener. replaceItem swaps
 * one item and rebinds only its row.
 */
package com.philips.lighting.hue2.common.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.common.scene.SceneItem;
import com.philips.lighting.hue2.fragment.settings.items.ScenePickerItem;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleCheckboxView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of a scene selection: each with its name, the chosen one checked; a click goes to
 * the row's listener.
 */
public class NodeSelectionAdapter extends RecyclerView.Adapter<NodeSelectionAdapter.NodeViewHolder> {
    private final List<SceneItem> items = new ArrayList<>();

    public void setItems(Iterable<SceneItem> newItems) {
        items.clear();
        // Accepts any Iterable and copies its elements in order.
        newItems.forEach(items::add);
        notifyDataSetChanged();
    }

    public List<SceneItem> getItems() {
        // Returns the live list, not a copy, and changes made through it are not reported to
        // RecyclerView.
        return items;
    }

    public void replaceItem(SceneItem item, int position) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public NodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LeftIconTitleSubtitleCheckboxView view = new LeftIconTitleSubtitleCheckboxView(parent.getContext());
        // The view is built in code, so its layout params are set here: full list width, height
        // from its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NodeViewHolder holder, int position) {
        SceneItem item = items.get(position);
        LeftIconTitleSubtitleCheckboxView row = (LeftIconTitleSubtitleCheckboxView) holder.itemView;
        row.setTitle(item.getName());
        // Subtitle and icon are hidden on every bind, since no item fills them.
        row.getSubTitleView().setVisibility(View.GONE);
        row.getLeftIconView().setVisibility(View.GONE);
        row.getCheckBox().setVisibility(item instanceof ScenePickerItem ? View.VISIBLE : View.GONE);
        // A checkbox that is not clickable leaves taps to the row's own listener.
        row.getCheckBox().setClickable(false);
        // Set on every bind because rows are recycled. A row that showed a checked picker item
        // must come out unchecked for a plain item.
        row.setChecked(item instanceof ScenePickerItem && ((ScenePickerItem) item).isSelected());
        // Clears the listener when the item has none, so a recycled row does not keep the previous
        // item's click.
        row.setOnClickListener(item.getClickListener() == null ? null : v -> item.getClickListener().onItemClicked(item));
    }

    static final class NodeViewHolder extends RecyclerView.ViewHolder {
        NodeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
