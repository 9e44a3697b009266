package hue.libraries.uicomponents.list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and fills the rows of a HueListAdapter for one kind of item.
 */
public interface HueAdapter<T> {
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    void bindViewHolder(RecyclerView.ViewHolder holder, T item);

    /** Whether its rows show the item, in a list of several kinds of rows. */
    default boolean handles(Object item) {
        return true;
    }
}
