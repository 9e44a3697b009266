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
import com.philips.lighting.hue2.common.list.ListItem;

import java.util.List;

/**
 * A row with an icon, a title, a subtitle (hidden while empty) and a check box; a click on the row
 * toggles the box, and the listener hears each change the user makes. Bound with its payload, only
 * the box is updated.
 */
public class CheckableItem extends ListItem {
    private static final String CHECK_STATE = "CHECK_STATE";

    private String title = "";
    private String subtitle;
    private Drawable icon;
    private int iconTint;
    private boolean checked;
    private boolean enabled = true;
    private boolean visible = true;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private RecyclerView recyclerView;

    public int getLayoutId() {
        return R.layout.list_item_checkable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Shown at once in the list it was given, if any. */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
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
        return (title + extras.getString("lightUniqueIdentifier", "")).hashCode();
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        CheckBox checkBox = findCheckBox(view);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setEnabled(enabled);
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            checked = isChecked;
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(button, isChecked);
            }
        });
        view.setOnClickListener(enabled ? v -> checkBox.toggle() : null);
        if (payloads.contains(CHECK_STATE)) {
            return;
        }
        ((TextView) view.findViewById(R.id.list_item_title)).setText(title);
        TextView subtitleView = view.findViewById(R.id.list_item_subtitle);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        ImageView iconView = view.findViewById(R.id.list_item_icon_left);
        iconView.setImageDrawable(icon);
        iconView.setImageTintList(icon == null ? null : ColorStateList.valueOf(iconTint));
    }
}
