package com.philips.lighting.hue2.fragment.settings.items;

import android.view.View;
import android.view.ViewGroup;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView;

import java.util.List;

/**
 * A settings row shown as a title with its subtitle; the subtitle is hidden while empty.
 */
public class SettingsItemImpl extends SettingsItem {
    private Integer titleRes;
    private CharSequence subtitle = "";
    private ItemClickListener clickListener;

    @Override
    public void setTitle(Integer titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle == null ? "" : subtitle;
    }

    @Override
    public SettingsItem setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public long getItemId() {
        return titleRes == null ? 0 : titleRes;
    }

    @Override
    public View createView(ViewGroup parent) {
        LeftIconTitleSubtitleView view = new LeftIconTitleSubtitleView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        LeftIconTitleSubtitleView row = (LeftIconTitleSubtitleView) view;
        if (titleRes != null) {
            row.setTitle(titleRes);
        }
        row.setSubTitle(subtitle.toString());
        row.getSubTitleView().setVisibility(subtitle.length() == 0 ? View.GONE : View.VISIBLE);
        row.setOnClickListener(clickListener == null ? null : v -> clickListener.onItemClick(this));
    }
}
