/*
 * An ItemTouchHelper callback for a HueListAdapter that allows horizontal swipes and no dragging.
 * On a swipe, it looks up the row's item in the adapter and passes it to the listener.
 */
package com.philips.lighting.hue2.fragment.routines;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import hue.libraries.uicomponents.list.adapter.HueListAdapter;

/**
 * Swiping a routine's row sideways hands its item to the listener (which deletes it).
 */
public class ReorderCallback<T> extends ItemTouchHelper.SimpleCallback {
    private final HueListAdapter<T> adapter;
    private final RoutineSwipeListener<T> listener;

    public ReorderCallback(HueListAdapter<T> adapter, RoutineSwipeListener<T> listener) {
        // 0 for drag directions, so rows cannot be dragged; they swipe either way.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
            @NonNull RecyclerView.ViewHolder target) {
        // Moves are refused.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // A row being removed has no adapter position; such a swipe is ignored.
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemSwiped(adapter.getItem(position));
        }
    }

    public interface RoutineSwipeListener<T> {
        void onItemSwiped(T item);
    }
}
