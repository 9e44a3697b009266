/*
 * Ties the fragment's view fields and click handlers to its inflated layout. The constructor looks
 * up each required view by id, stores it in the fragment's package-visible fields, and attaches
 * click listeners that call onRestoreButtonClick and clean. unbind undoes all of this, and it may
 * run only once per binding.
 */
package com.philips.lighting.hue2.fragment.settings.restoredefaults;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class RestoreAccessoryDefaultsFragment_ViewBinding implements Unbinder
{
    private RestoreAccessoryDefaultsFragment target;

    private View restoreButtonView;
    private View cleanButtonView;

    public RestoreAccessoryDefaultsFragment_ViewBinding(final RestoreAccessoryDefaultsFragment target, View source)
    {
        this.target = target;

        View view;
        // If the id is missing or the view has the wrong type, ButterKnife throws with the quoted
        // field description.
        target.roomsList = Utils.findRequiredViewAsType(source, R.id.room_selection_list, "field 'roomsList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.restore_button, "field 'restoreButton' and method 'onRestoreButtonClick'");
        target.restoreButton = Utils.castView(view, R.id.restore_button, "field 'restoreButton'", TextView.class);
        // Keeps the clicked view so that unbind can detach its listener after the fragment field
        // has been cleared.
        restoreButtonView = view;
        // The debouncing listener ignores a click that arrives right after another one, so a
        // double tap cannot start restore twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.onRestoreButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.clean_button, "field 'cleanButton' and method 'clean'");
        target.cleanButton = Utils.castView(view, R.id.clean_button, "field 'cleanButton'", TextView.class);
        cleanButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.clean();
            }
        });
    }

    @Override
    public void unbind()
    {
        RestoreAccessoryDefaultsFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roomsList = null;
        target.restoreButton = null;
        target.cleanButton = null;

        // Removes the listeners so the views no longer hold the fragment through these anonymous
        // classes.
        restoreButtonView.setOnClickListener(null);
        restoreButtonView = null;
        cleanButtonView.setOnClickListener(null);
        cleanButtonView = null;
    }
}
