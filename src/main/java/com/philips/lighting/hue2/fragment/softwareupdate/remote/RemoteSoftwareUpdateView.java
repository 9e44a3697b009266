package com.philips.lighting.hue2.fragment.softwareupdate.remote;

import android.widget.ProgressBar;

import com.philips.lighting.hue2.common.list.ListItem;

import java.util.List;

/**
 * The software update settings as their presenter fills them: the automatic update row, then the
 * row of the bridge's update.
 */
public interface RemoteSoftwareUpdateView {
    void showItems(List<ListItem> items);

    /** The bridge's update row is replaced by this one. */
    void addItem(ListItem item);

    /** The bar that shows a running install's progress. */
    void setProgressBar(ProgressBar progressBar);

    void showConnectionBanner();

    void hideConnectionBanner();

    void showUpdateSuccess();

    void showErrorScreen();

    boolean isActive();
}
