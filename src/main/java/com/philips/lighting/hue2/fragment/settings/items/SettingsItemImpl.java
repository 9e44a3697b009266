package com.philips.lighting.hue2.fragment.settings.items;

import android.view.View;
import android.view.ViewGroup;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView;

import java.util.List;

/**
 * A settings row shown as a title with its subtitle, and an icon on its left when it has one; the
 * subtitle is hidden while empty.
 */
public class SettingsItemImpl extends SettingsItem {
    private Integer titleRes;
    private String title;
    private CharSequence subtitle = "";
    private ItemClickListener clickListener;
    private int iconRes;

    @Override
    public void setTitle(Integer titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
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

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    public long getItemId() {
        return titleRes != null ? titleRes : title != null ? title.hashCode() : 0;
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
        } else if (title != null) {
            row.setTitle(title);
        }
        if (iconRes != 0) {
            row.setLeftIcon(iconRes);
        }
        row.setSubTitle(subtitle.toString());
        row.getSubTitleView().setVisibility(subtitle.length() == 0 ? View.GONE : View.VISIBLE);
        row.setOnClickListener(clickListener == null ? null : v -> clickListener.onItemClick(this));
    }
}
