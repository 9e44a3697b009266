/*
 * Builds section header rows for a list: create and createFirst make the same private HeaderItem,
 * which shows the title on a full-width HeaderView and sets its top padding to the header gap, or
 * to zero for the first section.
 */
package com.philips.lighting.hue2.fragment.settings.listitems;

import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;

import java.util.List;

import hue.libraries.uicomponents.list.HeaderView;

/**
 * Section headers of a list; the first section's header sits at the top without a gap above.
 */
public final class HeaderItems {
    private HeaderItems() {
    }

    public static ListItem create(int titleResId) {
        return new HeaderItem(titleResId, false);
    }

    public static ListItem createFirst(int titleResId) {
        return new HeaderItem(titleResId, true);
    }

    private static final class HeaderItem extends ListItem {
        private final int titleResId;
        private final boolean first;

        HeaderItem(int titleResId, boolean first) {
            this.titleResId = titleResId;
            this.first = first;
        }

        /**
         * For example, title resource 5 gives id -6; two headers with the same title share an id.
         */
        @Override
        public long getItemId() {
            // Negative, so that it never meets a group's id.
            return -1L - titleResId;
        }

        @Override
        public View createView(ViewGroup parent) {
            HeaderView view = new HeaderView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void bind(View view, List<Object> payloads) {
            ((HeaderView) view).setTitle(titleResId);
            int gap = first ? 0 : view.getResources().getDimensionPixelSize(R.dimen.list_header_gap);
            // Only the top padding is rewritten on each bind, so a reused view that last showed
            // the first header gets its gap back when it is bound to a later one.
            view.setPadding(view.getPaddingLeft(), gap, view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
