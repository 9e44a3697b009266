package com.philips.lighting.hue2.common.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * An entry of an ItemListAdapter: it makes its row view and binds itself to it. Extras carry what
 * the screen needs back on a click.
 */
public abstract class ListItem {
    public final Bundle extras = new Bundle();
    private boolean clickCancelled;
    private int id = View.NO_ID;
    private int backgroundRes;

    public Bundle getExtras() {
        return extras;
    }

    /** The id its row view gets, so the row can be found in the screen's views. */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** A drawable behind the row; 0 keeps the row's own. */
    public void setBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public int getBackground() {
        return backgroundRes;
    }

    /** Identifies the item across reloads of its list. */
    public abstract long getItemId();

    public boolean isUnreachable() {
        return false;
    }

    /** Called by a click listener that refuses the click; the row shows it. */
    public void cancelClick() {
        clickCancelled = true;
    }

    /** Starts a click: a cancelled earlier click no longer counts. */
    protected void startClick() {
        clickCancelled = false;
    }

    protected boolean isClickCancelled() {
        return clickCancelled;
    }

    public abstract View createView(ViewGroup parent);

    /** Binds the item; payloads name the parts to update, all when empty. */
    public abstract void bind(View view, List<Object> payloads);

    /** Gets the clicks on an item. */
    public interface ClickListener {
        void onClick(ListItem item);
    }

    /** Gets the clicks on an item. */
    public interface ItemClickListener {
        void onItemClick(ListItem item);
    }
}
