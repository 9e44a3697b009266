package com.philips.lighting.hue2.common.list.decoration;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider line between the rows of a vertical list.
 */
public class ListDividerDecoration extends DividerItemDecoration {
    public ListDividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}
