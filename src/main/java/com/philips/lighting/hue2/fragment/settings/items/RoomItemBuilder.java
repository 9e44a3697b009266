/*
 * Keeps a room row's text, icons, tint and two listeners, each set separately after construction,
 * and applies them all on every bind to an InfoIconLeftIconTitleSubtitleView. The row and its
 * right-hand icon each get their own click handler, and both pass this item to their listener. The
 * item id comes from the "roomId" value in the extras, so that value must be put there for the row
 * to carry its room's id.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue2.common.list.ListItem;

import hue.libraries.uicomponents.list.InfoIconLeftIconTitleSubtitleView;

import java.util.List;

/**
 * A room's row: its tinted icon, name and light count, and an icon on the right of its own; a
 * click on the row and one on that icon each go to their listener.
 */
public class RoomItemBuilder extends ListItem {
    private final String iconDescription;
    /**
     * Empty rather than null, so an unset title or subtitle binds as blank text.
     */
    private String title = "";
    private String subtitle = "";
    private int iconRes;
    private int tint;
    private int actionIconRes;
    private ItemClickListener clickListener;
    private ItemClickListener infoClickListener;

    /** The description of the room's icon (its class), read out for it. */
    public RoomItemBuilder(String iconDescription) {
        this.iconDescription = iconDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTint(int tint) {
        this.tint = tint;
    }

    public void setActionIcon(int actionIconRes) {
        this.actionIconRes = actionIconRes;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setInfoClickListener(ItemClickListener infoClickListener) {
        this.infoClickListener = infoClickListener;
    }

    @Override
    public long getItemId() {
        // Without a "roomId" extra the id falls back to -1, which every such row would then share.
        return extras.getInt("roomId", -1);
    }

    @Override
    public View createView(ViewGroup parent) {
        InfoIconLeftIconTitleSubtitleView view = new InfoIconLeftIconTitleSubtitleView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        InfoIconLeftIconTitleSubtitleView row = (InfoIconLeftIconTitleSubtitleView) view;
        row.setTitle(title);
        row.setSubTitle(subtitle);
        row.getLeftIconView().setImageResource(iconRes);
        // The tint is applied as one colour for all view states.
        row.getLeftIconView().setImageTintList(ColorStateList.valueOf(tint));
        row.getLeftIconView().setContentDescription(iconDescription);
        row.getInfoIcon().setImageResource(actionIconRes);
        // Each listener is set or cleared on every bind, so a recycled view keeps no handler from
        // another room.
        row.getInfoIcon().setOnClickListener(infoClickListener == null ? null : v -> infoClickListener.onItemClick(this));
        row.setOnClickListener(clickListener == null ? null : v -> clickListener.onItemClick(this));
    }
}
