package com.philips.lighting.hue2.fragment.settings.list;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Knows whether the user is selecting a row of the list: from a touch going down on a row until it
 * is lifted or cancelled.
 */
public class RecyclerSelectionHelper {
    private final SelectionCallbacks callbacks;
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
}
