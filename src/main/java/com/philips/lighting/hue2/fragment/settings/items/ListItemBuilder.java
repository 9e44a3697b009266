/*
 * Keeps a row's parts in fields set through chained setters, and bind applies them to a
 * LeftIconTitleSubtitleCheckboxView. A title or subtitle resource takes precedence over its text,
 * but an icon drawable takes precedence over an icon resource, and a part with neither is hidden.
 * The check box writes each change into checked, then tells the CheckedListener, passing this
 * item. Both build methods set one field and return the same object.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.scene.SceneItem;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleCheckboxView;

import java.util.List;

/**
 * A settings row that is built by setting its parts: an icon, a title and a subtitle (each a text
 * or a string resource), a check box when it is checkable, and what a click does. A row may also
 * carry a value (extra), a scene and a state of its own. A disabled row takes no clicks.
 */
public class ListItemBuilder extends ListItem {
    private CharSequence title;
    /**
     * 0 means no resource, and bind then falls back to the title text.
     */
    private int titleRes;
    private CharSequence subtitle;
    /**
     * Boxed so that null, not 0, means there is no subtitle resource.
     */
    private Integer subtitleRes;
    private Drawable icon;
    private int iconRes;
    private boolean checkable;
    private boolean checked;
    /**
     * True by default; build(false) clears it.
     */
    private boolean enabled = true;
    private Object extra;
    private SceneItem scene;
    private Object state;
    private ItemClickListener clickListener;
    private CheckedListener checkedListener;

    public ListItemBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ListItemBuilder setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /**
     * An int argument selects this overload, so passing a resource id sets the resource, not the
     * text.
     */
    public ListItemBuilder setTitle(int titleRes) {
        return setTitleRes(titleRes);
    }

    public CharSequence getTitle() {
        return title;
    }

    public ListItemBuilder setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /** A null resource leaves the subtitle out. */
    public ListItemBuilder setSubtitleRes(Integer subtitleRes) {
        this.subtitleRes = subtitleRes;
        return this;
    }

    public ListItemBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public ListItemBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ListItemBuilder setIcon(int iconRes) {
        return setIconRes(iconRes);
    }

    public ListItemBuilder setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    public ListItemBuilder setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    /** The check box's changes go to the listener (a switch on the row). */
    public ListItemBuilder setCheckedListener(CheckedListener checkedListener) {
        // Setting a listener also shows the check box, so setCheckable(true) is not needed as
        // well.
        this.checkable = true;
        this.checkedListener = checkedListener;
        return this;
    }

    public ListItemBuilder setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public Object getExtra() {
        return extra;
    }

    public SceneItem getScene() {
        return scene;
    }

    public ListItemBuilder setScene(SceneItem scene) {
        this.scene = scene;
        return this;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public ListItemBuilder setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /** The row, with what a click on it does. */
    public ListItemBuilder build(ItemClickListener clickListener) {
        // Works like setClickListener and returns this same instance, not a copy.
        this.clickListener = clickListener;
        return this;
    }

    /** The row, taking clicks or not. */
    public ListItemBuilder build(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public long getItemId() {
        // Example: title "Kitchen" with no resource gives "Kitchen0" followed by the extras'
        // string form. A row with only a resource starts with "null".
        return (String.valueOf(title) + titleRes + extras).hashCode();
    }

    @Override
    public View createView(ViewGroup parent) {
        LeftIconTitleSubtitleCheckboxView view = new LeftIconTitleSubtitleCheckboxView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        LeftIconTitleSubtitleCheckboxView row = (LeftIconTitleSubtitleCheckboxView) view;
        if (titleRes != 0) {
            row.setTitle(titleRes);
        } else {
            row.setTitle(title == null ? "" : title.toString());
        }
        if (subtitleRes != null) {
            row.setSubtitle(subtitleRes);
        } else {
            row.setSubTitle(subtitle == null ? "" : subtitle.toString());
        }
        // Hidden only when there is neither a resource nor non-empty text; an empty string counts
        // as no text.
        row.getSubTitleView().setVisibility(subtitleRes == null && (subtitle == null || subtitle.length() == 0) ? View.GONE : View.VISIBLE);
        if (icon != null) {
            row.setLeftIconDrawable(icon);
        } else if (iconRes != 0) {
            row.setLeftIcon(iconRes);
        }
        row.getLeftIconView().setVisibility(icon == null && iconRes == 0 ? View.GONE : View.VISIBLE);
        // Cleared before setChecked, so binding a recycled view does not trigger the listener.
        row.getCheckBox().setOnCheckedChangeListener(null);
        row.getCheckBox().setVisibility(checkable ? View.VISIBLE : View.GONE);
        row.setChecked(checked);
        row.getCheckBox().setOnCheckedChangeListener((button, isChecked) -> {
                    checked = isChecked;
                    if (checkedListener != null) {
                        checkedListener.onCheckedChanged(this, isChecked);
                    }
                });
        row.setEnabled(enabled);
        row.setAlpha(enabled ? 1f : 0.4f);
        // A disabled row is dimmed to 0.4 and gets no click listener. A null listener also removes
        // one left on a recycled view.
        row.setOnClickListener(clickListener == null || !enabled ? null : v -> clickListener.onItemClick(this));
    }

    /** Told when the row's check box changes. */
    public interface CheckedListener {
        void onCheckedChanged(ListItemBuilder item, boolean checked);
    }
}
