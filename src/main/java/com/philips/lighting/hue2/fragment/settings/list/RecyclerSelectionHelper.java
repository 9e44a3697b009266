package com.philips.lighting.hue2.fragment.settings.list;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;

/**
 * Follows the user's hand on a list: with an ItemSelectionListener, the row tapped; with
 * SelectionCallbacks, whether a row is being selected (from a touch going down on a row until it
 * is lifted or cancelled); with a Callback, a row swiped
 * aside is removed: the callback removes what it stands for and then hears that the list's items
 * changed, and a refused removal puts the row back; a row whose extras say "isDraggable" is moved by
 * dragging it, and once dropped the callback hears that the list's items changed. A row whose
 * extras say "isRemovable" false is not swiped aside.
 */
public class RecyclerSelectionHelper {
    private SelectionCallbacks callbacks;
    private boolean selecting;

    public RecyclerSelectionHelper(RecyclerView listView, SelectionCallbacks callbacks) {
        this.callbacks = callbacks;
        listView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (view.findChildViewUnder(event.getX(), event.getY()) != null) {
                            setSelecting(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setSelecting(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public RecyclerSelectionHelper(RecyclerView recyclerView, Callback callback) {
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            private ListItem dragged;

            @Override
            public int getMovementFlags(@NonNull RecyclerView view, @NonNull RecyclerView.ViewHolder holder) {
                ListItem item = ((ItemListAdapter) view.getAdapter()).getItem(holder.getAdapterPosition());
                return makeMovementFlags(item.extras.getBoolean("isDraggable") ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0,
                        item.extras.getBoolean("isRemovable", true) ? ItemTouchHelper.LEFT : 0);
            }

            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                ItemListAdapter adapter = (ItemListAdapter) view.getAdapter();
                dragged = adapter.getItem(from.getAdapterPosition());
                adapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void clearView(@NonNull RecyclerView view, @NonNull RecyclerView.ViewHolder holder) {
                super.clearView(view, holder);
                if (dragged != null) {
                    callback.onItemsChanged(dragged, changed -> { });
                    dragged = null;
                }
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

    /** A tap on a row (a touch that goes down and up on it without moving away) hands its item to the listener. */
    public RecyclerSelectionHelper(RecyclerView recyclerView, ItemSelectionListener listener) {
        final int slop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private View touched;
            private float downX;
            private float downY;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touched = view.findChildViewUnder(event.getX(), event.getY());
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && touched != null
                        && Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop
                        && view.findChildViewUnder(event.getX(), event.getY()) == touched) {
                    int position = view.getChildAdapterPosition(touched);
                    touched = null;
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemSelected(((ItemListAdapter) view.getAdapter()).getItem(position), selected -> { });
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    touched = null;
                }
                return false;
            }
        });
    }

    public boolean isSelecting() {
        return selecting;
    }

    private void setSelecting(boolean selecting) {
        if (this.selecting == selecting) {
            return;
        }
        this.selecting = selecting;
        if (selecting) {
            callbacks.onSelectionStarted();
        } else {
            callbacks.onSelectionEnded();
        }
    }

    /** Told of a tapped row. */
    public interface ItemSelectionListener {
        void onItemSelected(ListItem item, ResultCallback<Boolean> resultCallback);
    }

    /** Told of a removed row and of the list's changed items. */
    public interface Callback {
        default void onItemsChanged(ListItem selected, ResultCallback<Boolean> resultCallback) {
        }

        void onItemRemoved(ListItem selected, ResultCallback<Boolean> resultCallback);
    }
}
