/*
 * Binds a checkable settings row from its own fields. A full bind sets visibility, the check box
 * and click handling, then title, subtitle and icon. A bind whose payloads hold CHECK_STATE, the
 * value getPayload returns, stops after the click handling. The box's own listener writes each
 * change back into checked before passing it on, so the item's field and the view stay in step.
 * setSubtitle rebinds the row at once through the adapter of the list given to setRecyclerView.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ItemListAdapter;

import java.util.List;

/**
 * A row with an icon, a title, a subtitle (hidden while empty) and a check box: a click on the row
 * goes to its click listener when it has one, else it turns the box over; the change listener hears
 * each change the user makes. Bound with its payload, only the box is updated.
 */
public class CheckableItem extends SettingsItemImpl {
    /**
     * Payload marker: when bind finds it among the payloads, it updates only the box and the click
     * handling.
     */
    private static final String CHECK_STATE = "CHECK_STATE";

    private CharSequence subtitle;
    private Drawable icon;
    private int iconTint;
    private boolean checked;
    private boolean visible = true;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Null until setRecyclerView is called; until then a new subtitle shows only at the next full
     * bind.
     */
    private RecyclerView recyclerView;

    public int getLayoutId() {
        return R.layout.list_item_checkable;
    }

    /** Shown at once in the list it was given, if any. */
    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        // Only an ItemListAdapter is asked to rebind the item; with another adapter, or none, the
        // change waits for the next bind.
        if (recyclerView != null && recyclerView.getAdapter() instanceof ItemListAdapter) {
            ((ItemListAdapter) recyclerView.getAdapter()).updateItem(this);
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIconTint(int iconTint) {
        this.iconTint = iconTint;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        setCheckedChangeListener(listener);
    }

    /** The list that shows it. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Binds only the check box. */
    public Object getPayload() {
        return CHECK_STATE;
    }

    protected CheckBox findCheckBox(View view) {
        return view.findViewById(R.id.list_item_checkbox);
    }

    @Override
    public long getItemId() {
        // Example: a title "Desk" with lightUniqueIdentifier "abc" hashes "Deskabc". Without title
        // text the string starts with "null", and a title resource does not count here.
        return (String.valueOf(titleText) + extras.getString("lightUniqueIdentifier", "")).hashCode();
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        CheckBox checkBox = findCheckBox(view);
        // The old listener is removed first, so putting the stored state on a recycled box is not
        // reported as a user change.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setEnabled(enabled);
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            checked = isChecked;
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(button, isChecked);
            }
        });
        // A row with its own click listener uses SettingsItemImpl's handling (enabled state,
        // dimming, listener). Otherwise a click on an enabled row toggles the box, and that change
        // runs through the listener above.
        if (getClickListener() != null) {
            bindClick(view);
        } else {
            view.setOnClickListener(enabled ? v -> checkBox.toggle() : null);
        }
        if (payloads.contains(CHECK_STATE)) {
            return;
        }
        bindTitle(view.findViewById(R.id.list_item_title));
        TextView subtitleView = view.findViewById(R.id.list_item_subtitle);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
        ImageView iconView = view.findViewById(R.id.list_item_icon_left);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        iconView.setImageDrawable(icon);
        // A tint of 0 means no tint, so the drawable keeps its own colours.
        iconView.setImageTintList(icon == null || iconTint == 0 ? null : ColorStateList.valueOf(iconTint));
    }
}
