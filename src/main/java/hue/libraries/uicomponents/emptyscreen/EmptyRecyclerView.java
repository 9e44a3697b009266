/*
 * Shows or hides an optional empty view depending on how many items the adapter holds. setAdapter
 * moves an observer from the old adapter to the new one. The observer calls updateEmptyState
 * whenever items change, are inserted or are removed. updateEmptyState counts the items,
 * optionally leaving out the first one, and switches the visibility of the empty view and of this
 * list. It then reports the result to a listener that is a no-op by default.
 */
package hue.libraries.uicomponents.emptyscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyRecyclerView extends RecyclerView {

  @Nullable private View emptyView;
  /**
   * Starts as a no-op, so updateEmptyState can call the listener without a null check.
   */
  private Function1<? super Boolean, Unit> emptyConditionListener = EmptyRecyclerView.DefaultConditionListener.INSTANCE;
  private final DataObserver dataObserver = new DataObserver(this);
  /**
   * When true, the first adapter item does not count toward "has content", for example a leading
   * item that is always present.
   */
  private boolean ignoreFirstItem;

  public final boolean getIgnoreFirstItem() {
    return ignoreFirstItem;
  }

  public final void setIgnoreFirstItem(boolean ignoreFirstItem) {
    this.ignoreFirstItem = ignoreFirstItem;
  }

  public EmptyRecyclerView(@NonNull Context context) {
    super(context);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  public EmptyRecyclerView(
      @NonNull Context context,
      @NonNull AttributeSet attrs) {
    super(context, attrs);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(attrs, "attrs");
  }

  public EmptyRecyclerView(
      @NonNull Context context,
      @NonNull AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(attrs, "attrs");
  }

  /** Moves the data observer from the old adapter to the new one. */
  @Override
  public void setAdapter(@Nullable Adapter adapter) {
    Adapter oldAdapter = getAdapter();
    if (oldAdapter != null) {
      // Unregistering first stops the old adapter from driving this view's empty state after the
      // swap.
      oldAdapter.unregisterAdapterDataObserver(dataObserver);
    }
    super.setAdapter(adapter);
    if (adapter != null) {
      adapter.registerAdapterDataObserver(dataObserver);
    }
    // Syncs visibility right away with the new adapter's count; with a null adapter,
    // updateEmptyState does nothing.
    updateEmptyState();
  }

  /** Sets the view shown instead of this list while the adapter has no items. */
  public final void setEmptyView(@Nullable View emptyView) {
    this.emptyView = emptyView;
    updateEmptyState();
  }

  /** Update empty state. */
  public final void updateEmptyState() {
    Adapter adapter = getAdapter();
    if (adapter != null) {
      // Example: 1 item with ignoreFirstItem gives 1 - 1 = 0, so the empty view shows; 3 items
      // give 2 > 0, so the list shows.
      int inset = ignoreFirstItem ? 1 : 0;
      boolean showContent = (adapter.getItemCount() - inset) > 0;

      View emptyView = this.emptyView;
      // Without an empty view the visibilities are left alone, but the listener below is still
      // told the result.
      if (emptyView != null) {
        emptyView.setVisibility(showContent ? View.GONE : View.VISIBLE);
        setVisibility(showContent ? View.VISIBLE : View.GONE);
      }

      // Called on every update, even when the result has not changed since the last call.
      this.emptyConditionListener.invoke(showContent);
    }
  }

  /**
   * Set a callback that receives, on every update, whether this RecyclerView has items to show.
   */
  public final void setOnEmptyConditionChangedListener(@NonNull Function1<? super Boolean, Unit> listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    this.emptyConditionListener = listener;
  }

  /**
   * Shared no-op default for the empty-condition callback; the boxed invoke unboxes the value and
   * delegates.
   */
  static final class DefaultConditionListener extends Lambda implements Function1 {
    public static final DefaultConditionListener INSTANCE =
            new EmptyRecyclerView.DefaultConditionListener();

    public final void invoke(boolean hasItems) {
    }

    DefaultConditionListener() {
      super(1);
    }

    @Override
    public Object invoke(Object value) {
      this.invoke(((Boolean)value).booleanValue());
      return Unit.INSTANCE;
    }
  }

  /**
   * Only notifications that can change the item count trigger an update; range-changed and moved
   * notifications keep the inherited behavior.
   */
  public final class DataObserver extends AdapterDataObserver {
    final EmptyRecyclerView recyclerView;

    DataObserver(EmptyRecyclerView recyclerView) {
      super();
      this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
      super.onChanged();
      this.recyclerView.updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      super.onItemRangeInserted(positionStart, itemCount);
      this.recyclerView.updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      super.onItemRangeRemoved(positionStart, itemCount);
      this.recyclerView.updateEmptyState();
    }
  }
}
