package com.philips.lighting.hue2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.adk.functional.EmptyConditionSubject;
import com.philips.lighting.hue2.common.functional.BooleanConsumer;

/**
 * {@link RecyclerView} that also extends its functionality with {@link #setEmptyView(View)} and {@link #setOnEmptyConditionChangedListener(BooleanConsumer)} methods.
 * It informs you whether the list is empty or not.
 */
public class EmptyRecyclerView extends RecyclerView {

    /**
     * Shown while the adapter reports no items beyond the ignored one; when null, only the
     * listener is told.
     */
    View emptyView;
    /**
     * Replaced by setOnEmptyConditionChangedListener; the default keeps updateEmptyState from
     * needing a null check.
     */
    BooleanConsumer<Boolean> emptyConditionListener = EmptyConditionSubject.create();
    private boolean ignoreFirstItem = false;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIgnoreFirstItem(boolean ignore) {
        ignoreFirstItem = ignore;
    }

    /**
     * Use the ignoreFirstItem boolean to leave the first item out of the count.
     * Example of a use case is a list with a permanently placed header item. Using the setEmptyView together with ignoreFirstItem true, will make sure the empty view is visible when empty.
     */
    void updateEmptyState() {
        // With no adapter there is nothing to count, so visibility and the listener stay as they
        // were.
        if (getAdapter() == null) {
            return;
        }

        final int count = getAdapter().getItemCount();
        // With ignoreFirstItem and a single header item, count 1 > offset 1 is false, so the empty
        // view is shown.
        final int offset = ignoreFirstItem ? 1 : 0;
        // true when there are items beyond the ignored first one
        final boolean empty = count > offset;

        // Without an empty view, this list's visibility is left alone and only the listener is
        // notified.
        if (emptyView != null) {
            emptyView.setVisibility(empty ? GONE : VISIBLE);

            setVisibility(empty ? VISIBLE : GONE);
        }

        // The listener gets true when items exist and false when the list counts as empty.
        emptyConditionListener.consume(empty);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is moved to the new adapter so changes in a replaced adapter no longer
        // update this view.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyState();
    }

    /**
     * Every data callback shown here recomputes the empty state after the base handling.
     */
    final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void a() {
            super.a();
            updateEmptyState();
        }

        @Override
        public void b(int positionStart, int itemCount) {
            super.b(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void c(int positionStart, int itemCount) {
            super.c(positionStart, itemCount);
            updateEmptyState();
        }
    };

    public void setEmptyView(View view) {
        this.emptyView = view;
        // Applies the current state right away instead of waiting for the next adapter change.
        updateEmptyState();
    }

    public void setOnEmptyConditionChangedListener(BooleanConsumer<Boolean> emptyConditionListener) {
        this.emptyConditionListener = emptyConditionListener;
    }

}
