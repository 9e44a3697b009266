/*
 * Lets a long press pick up a scene card and drag it anywhere in the grid, with swiping turned
 * off. Each step of a drag asks the adapter to move the scene from the dragged card's position to
 * the target's. The picked-up holder enters drag mode and leaves it in clearView. Every holder
 * must be a SceneViewHolder.
 */
package com.philips.lighting.hue2.view.scene;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** A long press picks a scene card up; it can then be dragged to another place in the grid. */
public class SceneTouchCallback extends ItemTouchHelper.Callback {
    /**
     * setAdapter can replace this, and later moves go to the new adapter.
     */
    private SceneAdapter adapter;

    public SceneTouchCallback(SceneAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAdapter(SceneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are zero, so a card cannot be swiped and onSwiped stays empty.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Returning true tells ItemTouchHelper the move took place.
        adapter.moveScene(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The idle state arrives with no holder, so the cast is made only for a drag.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            ((SceneViewHolder) viewHolder).setDragMode(true);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        ((SceneViewHolder) viewHolder).setDragMode(false);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
