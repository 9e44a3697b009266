/*
 * Renders a SettingsItem into a LeftIconTitleSubtitleView: bindTitle fills in the title, then the
 * icon and subtitle are set, then bindClick wires up the row. bindTitle, bindClick and
 * getClickListener are protected so that subclasses with other layouts, such as CheckableItem,
 * reuse the same title and click handling.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView;

import java.util.List;

/**
 * A settings row shown as a title with its subtitle, and an icon on its left when it has one; the
 * subtitle is hidden while empty.
 */
public class SettingsItemImpl extends SettingsItem {
    private Integer titleRes;
    /**
     * Never null, because setSubtitle turns null into "", so bind can always read its length.
     */
    private CharSequence subtitle = "";
    private ItemClickListener clickListener;
    private int iconRes;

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

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    public long getItemId() {
        // Example: createText sets a title resource, and that resource id becomes the item id;
        // with only title text, the text's hash is used; with neither, the id is 0.
        return titleRes != null ? titleRes : titleText != null ? titleText.hashCode() : 0;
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
        bindTitle(row.getTitleView());
        // 0 means no icon, so nothing is set on the icon view.
        if (iconRes != 0) {
            row.setLeftIcon(iconRes);
        }
        row.setSubTitle(subtitle.toString());
        row.getSubTitleView().setVisibility(subtitle.length() == 0 ? View.GONE : View.VISIBLE);
        bindClick(row);
    }

    /** The title (text or resource), its colour and its lines. */
    protected void bindTitle(TextView title) {
        // Text set through setTitle(CharSequence) takes precedence over a resource.
        if (titleText != null) {
            title.setText(titleText);
        } else if (titleRes != null) {
            title.setText(titleRes);
        }
        title.setMaxLines(maxLines);
        // 0 keeps the view's own colour; otherwise the colour resource is resolved against the
        // view's context.
        if (titleColorRes != 0) {
            title.setTextColor(ContextCompat.getColor(title.getContext(), titleColorRes));
        }
    }

    /** The row's click goes to the listener while the row is enabled. */
    protected void bindClick(View row) {
        row.setEnabled(enabled);
        // A disabled row is shown at half opacity and has its click listener removed.
        row.setAlpha(enabled ? 1f : 0.5f);
        row.setOnClickListener(clickListener == null || !enabled ? null : v -> clickListener.onItemClick(this));
    }

    protected ItemClickListener getClickListener() {
        return clickListener;
    }
}
