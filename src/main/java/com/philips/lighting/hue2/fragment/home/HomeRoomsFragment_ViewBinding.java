/*
 * ButterKnife binding for HomeRoomsFragment. The constructor looks up the list, empty layout and
 * create button by id in the inflated view and stores them in the fragment's package-private
 * fields; Utils fails if a view is missing or has another type. unbind nulls those fields again.
 */
package com.philips.lighting.hue2.fragment.home;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;
import hue.libraries.uicomponents.emptyscreen.EmptyScreenLayout;

public class HomeRoomsFragment_ViewBinding implements Unbinder {
    private HomeRoomsFragment target;

    public HomeRoomsFragment_ViewBinding(HomeRoomsFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_rooms_list, "field 'recyclerView'", EmptyRecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyScreenLayout.class);
        target.createButton = Utils.findRequiredViewAsType(source, R.id.cta_button, "field 'createButton'", Button.class);
    }

    @Override
    public void unbind() {
        HomeRoomsFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.emptyLayout = null;
        target.createButton = null;
    }
}
