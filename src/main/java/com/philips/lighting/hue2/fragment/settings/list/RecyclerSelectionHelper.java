package com.philips.lighting.hue2.fragment.settings.list;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;

/**
 * A row of the list swiped aside is removed: the callback removes what it stands for and then
 * hears that the list's items changed. A refused removal puts the row back.
 */
public class RecyclerSelectionHelper {

    public RecyclerSelectionHelper(RecyclerView recyclerView, Callback callback) {
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                ItemListAdapter adapter = (ItemListAdapter) recyclerView.getAdapter();
                int position = holder.getAdapterPosition();
                ListItem item = adapter.getItem(position);
                callback.onItemRemoved(item, removed -> {
                    if (removed) {
                        callback.onItemsChanged(item, changed -> { });
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        }).attachToRecyclerView(recyclerView);
    }

    /** Told of a removed row and of the list's changed items. */
    public interface Callback {
        void onItemsChanged(ListItem selected, ResultCallback<Boolean> resultCallback);

        void onItemRemoved(ListItem selected, ResultCallback<Boolean> resultCallback);
    }
}
