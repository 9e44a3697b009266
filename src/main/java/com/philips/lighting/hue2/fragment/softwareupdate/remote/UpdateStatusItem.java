package com.philips.lighting.hue2.fragment.softwareupdate.remote;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;

import java.util.List;

/**
 * The row of the bridge's software update: what it is doing, with a progress bar while it
 * installs; a row with something to do takes clicks.
 */
class UpdateStatusItem extends ListItem {
    private final int titleRes;
    private final int subtitleRes;
    private final Consumer<ProgressBar> progressBarListener;
    private final View.OnClickListener clickListener;

    /** progressBarListener null: no progress bar; clickListener null: the row takes no clicks. */
    UpdateStatusItem(int titleRes, int subtitleRes, Consumer<ProgressBar> progressBarListener, View.OnClickListener clickListener) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.progressBarListener = progressBarListener;
        this.clickListener = clickListener;
        setId(R.id.software_update_status);
    }

    @Override
    public long getItemId() {
        return subtitleRes;
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_update_status, parent, false);
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        ((TextView) view.findViewById(R.id.list_item_title)).setText(titleRes);
        ((TextView) view.findViewById(R.id.list_item_subtitle)).setText(subtitleRes);
        ProgressBar progressBar = view.findViewById(R.id.update_progress_bar);
        progressBar.setVisibility(progressBarListener != null ? View.VISIBLE : View.GONE);
        if (progressBarListener != null) {
            progressBarListener.accept(progressBar);
        }
        view.setOnClickListener(clickListener);
        view.setClickable(clickListener != null);
    }
}
