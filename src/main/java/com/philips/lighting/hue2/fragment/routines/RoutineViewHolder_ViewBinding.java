/*
 * Fills the four view fields of a RoutineViewHolder from its item view in the constructor, and
 * clears them in unbind. The target field also acts as the bound flag, so unbind works only once.
 */
package com.philips.lighting.hue2.fragment.routines;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.philips.lighting.hue2.R;

public class RoutineViewHolder_ViewBinding implements Unbinder {
    private RoutineViewHolder target;

    public RoutineViewHolder_ViewBinding(RoutineViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type. The
        // quoted field name identifies which field failed.
        target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_title, "field 'title'", TextView.class);
        target.subtitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_explanation, "field 'subtitle'", TextView.class);
        target.icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_left_icon, "field 'icon'", ImageView.class);
        target.switchCompat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hue_switch, "field 'switchCompat'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        RoutineViewHolder target = this.target;
        // A second unbind throws here because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.subtitle = null;
        target.icon = null;
        target.switchCompat = null;
    }
}
