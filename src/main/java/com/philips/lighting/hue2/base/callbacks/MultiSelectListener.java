package com.philips.lighting.hue2.base.callbacks;

import android.os.Bundle;

import java.util.List;

/**
 * Takes the values chosen on a list of several choices, with what the list was opened with.
 */
public interface MultiSelectListener {
    void onItemsSelected(List<Integer> selected, Bundle extras);
}
