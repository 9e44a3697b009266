/*
 * Holds the views of one timer row in a RecyclerView: title, duration text, icon, start/stop
 * button and bottom progress bar. ButterKnife fills them in the constructor.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.text.FormatTextView;

public class TimerViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    FormatTextView duration;
    ImageView icon;
    RoundedButton toggleButton;
    ProgressBar progressBar;

    public TimerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
