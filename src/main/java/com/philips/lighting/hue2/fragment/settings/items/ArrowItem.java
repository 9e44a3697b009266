/*
 * Shows a settings row with an arrow on its right: SettingsItemImpl's bind fills in the title,
 * subtitle and click handling first, then the arrow is added.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleRightIcon;

import java.util.List;

/**
 * A row that opens another screen: its title, its current value under it and an arrow.
 */
public class ArrowItem extends SettingsItemImpl {

    @Override
    public View createView(ViewGroup parent) {
        LeftIconTitleSubtitleRightIcon view = new LeftIconTitleSubtitleRightIcon(parent.getContext());
        // A view made in code has no layout params, so the row is given the list's full width and
        // only the height its content needs.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        super.bind(view, payloads);
        LeftIconTitleSubtitleRightIcon row = (LeftIconTitleSubtitleRightIcon) view;
        row.getRightIconView().setImageResource(R.drawable.list_arrow);
        // Visibility is set both ways on every bind, since a recycled view may still carry another
        // row's setting; hideArrow is what turns the arrow off.
        row.getRightIconView().setVisibility(arrowHidden ? View.GONE : View.VISIBLE);
    }
}
