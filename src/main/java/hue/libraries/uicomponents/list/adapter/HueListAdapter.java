package hue.libraries.uicomponents.list.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A list of items shown through HueAdapters (one per kind of item); a click on a row gives its item and position. New
 * items, which may come from a bridge update off the main thread, are shown on the main thread.
 */
public class HueListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<HueAdapter<?>> rows = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<T> items = new ArrayList<>();
    private Function2<T, Integer, Unit> onItemClickListener;

    public HueListAdapter(HueAdapter<T> rows) {
        this.rows.add(rows);
    }

    /** Items of several kinds: each shows in the rows of the first adapter that handles it. */
    public HueListAdapter(List<HueAdapter<?>> rows) {
        this.rows.addAll(rows);
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).handles(items.get(position))) {
                return i;
            }
        }
        return 0;
    }

    public void setOnItemClickListener(Function2<T, Integer, Unit> listener) {
        onItemClickListener = listener;
    }

    public void setItems(List<T> newItems) {
        final List<T> copy = new ArrayList<>(newItems);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(copy);
        } else {
            mainHandler.post(() -> show(copy));
        }
    }

    private void show(List<T> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = rows.get(viewType).createViewHolder(parent);
        holder.itemView.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.invoke(items.get(position), position);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HueAdapter<T>) rows.get(holder.getItemViewType())).bindViewHolder(holder, items.get(position));
    }
}
