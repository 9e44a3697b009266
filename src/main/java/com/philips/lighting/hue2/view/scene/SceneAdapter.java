/*
 * Keeps the scene cards in a list, ordered by the identifiers of the list before it. The selection
 * is stored as an identifier rather than a position, so it stays on the same scene after sorting
 * or dragging. Each bind passes the current listeners and the selected flag to the holder.
 */
package com.philips.lighting.hue2.view.scene;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.model.scene.SceneData;
import com.philips.lighting.hue2.view.scene.model.SceneItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cards of a scenes grid. The selected card (the scene last recalled) is shown in edit mode,
 * with its picture and edit button. Cards keep the order they were dragged into; new scenes come
 * last.
 */
public class SceneAdapter extends RecyclerView.Adapter<SceneViewHolder> {
    private final List<SceneItem> items = new ArrayList<>();
    /**
     * Null until setSelected is first called, so no card is selected.
     */
    private String selectedId;
    private SceneItemClickListener itemClickListener;
    private SceneEditListener editListener;

    public void setItemClickListener(SceneItemClickListener listener) {
        itemClickListener = listener;
        // Rebinds every card, since listeners reach holders only in onBindViewHolder.
        notifyDataSetChanged();
    }

    public void setEditListener(SceneEditListener listener) {
        editListener = listener;
    }

    /**
     * Scenes missing from the new list are dropped. Scenes already shown keep their old relative
     * order, and new ones go after them in the order given; Collections.sort is stable, so equal
     * ranks keep the input order. Example: old order [a, b, c], new list [d, c, a] gives ranks
     * d=MAX, c=2, a=0, so the cards become [a, c, d].
     */
    public void setScenes(List<SceneData> scenes) {
        final List<String> order = new ArrayList<>();
        for (SceneItem item : items) {
            order.add(item.getScene().getIdentifier());
        }
        List<SceneItem> sorted = new ArrayList<>();
        for (SceneData scene : scenes) {
            sorted.add(new SceneItem(scene));
        }
        Collections.sort(sorted, (a, b) -> Integer.compare(rank(order, a), rank(order, b)));
        items.clear();
        items.addAll(sorted);
        notifyDataSetChanged();
    }

    private static int rank(List<String> order, SceneItem item) {
        int index = order.indexOf(item.getScene().getIdentifier());
        // Unknown scenes rank at Integer.MAX_VALUE, which places them after every known one.
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    /** The position of the scene; -1 when it is not in the grid. */
    public int positionOf(String sceneId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getScene().getIdentifier().equals(sceneId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The position must be valid, or the list lookup throws.
     */
    public void setSelected(int position) {
        selectedId = items.get(position).getScene().getIdentifier();
        notifyDataSetChanged();
    }

    /** A card dragged from one place to another. */
    public void moveScene(int from, int to) {
        // Removing first shifts later items down, and the item is then put at index to, which
        // matches RecyclerView's meaning of a move. Example: [a, b, c] moved from 0 to 2 becomes
        // [b, c, a].
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_scene, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        SceneItem item = items.get(position);
        holder.setItemClickListener(itemClickListener);
        holder.setEditListener(editListener);
        // The card is in edit mode exactly when its identifier equals the selected one.
        holder.bindScene(item, item.getScene().getIdentifier().equals(selectedId));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
