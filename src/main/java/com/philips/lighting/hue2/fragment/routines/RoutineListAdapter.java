package com.philips.lighting.hue2.fragment.routines;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.model.RoutineItem;

import hue.libraries.uicomponents.list.adapter.HueAdapter;

/**
 * The rows of a routines list: icon, name, description and a switch that turns the routine on or
 * off.
 */
public class RoutineListAdapter<T extends RoutineItem> implements HueAdapter<T> {
    private final StatusListener<T> statusListener;

    public RoutineListAdapter(StatusListener<T> statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new RoutineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_routine, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final T item) {
        RoutineViewHolder row = (RoutineViewHolder) holder;
        row.title.setText(item.getName());
        row.subtitle.setText(item.getDescription());
        row.icon.setImageResource(item.getIconRes());
        // The listener is set after the state, so binding a row reports no change.
        row.switchCompat.setOnCheckedChangeListener(null);
        row.switchCompat.setChecked(item.isEnabled());
        row.switchCompat.setOnCheckedChangeListener((button, checked) -> statusListener.onStatusChanged(item, checked));
    }

    public interface StatusListener<T> {
        void onStatusChanged(T item, boolean activated);
    }
}
