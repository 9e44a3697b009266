/*
 * Shows the app's version on the About screen's head row and passes a tap on the release-notes
 * link to the navigator. The link's click calls the navigator, so setFragmentCallbacks must be
 * called before the row is bound, and setVersion too for the version to show.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.state.NavigationHelper;

import java.util.List;

/**
 * The head of the About screen: the app's version, with the link to its release notes.
 */
public class AboutItem extends ListItem {
    /**
     * Empty until set, so a row bound before setVersion shows blank text.
     */
    private String version = "";
    private NavigationHelper fragmentCallbacks;

    public void setVersion(String version) {
        this.version = version;
    }

    /** The navigator that opens the release notes. */
    public void setFragmentCallbacks(NavigationHelper fragmentCallbacks) {
        this.fragmentCallbacks = fragmentCallbacks;
    }

    @Override
    public long getItemId() {
        // The layout resource id serves as the item id, so this row always has the same id.
        return R.layout.list_item_about;
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_about, parent, false);
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        ((TextView) view.findViewById(R.id.about_app_version)).setText(version);
        view.findViewById(R.id.about_release_notes).setOnClickListener(v -> fragmentCallbacks.openReleaseNotes());
    }
}
