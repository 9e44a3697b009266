package com.philips.lighting.hue2.fragment.routines;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * Holds the title, subtitle, icon and switch of one routine row.
 */
public class RoutineViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView subtitle;
    SwitchCompat switchCompat;
    TextView title;

    /**
     * Constructor of RoutineViewHolder
     *
     * @param itemView the view of the item inside the {@code RecyclerView}
     */
    public RoutineViewHolder(View itemView) {
        super(itemView);
        // Fills the four package-private fields from itemView, before the holder is used.
        ButterKnife.bind(this, itemView);
    }
}
