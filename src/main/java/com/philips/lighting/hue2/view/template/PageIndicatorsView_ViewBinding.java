/*
 * Fills PageIndicatorsView's annotated fields, and ButterKnife.bind in that view creates it. The
 * constructor looks up the two required child views in the inflated layout and reads the colors,
 * dimensions and animation duration from resources. unbind then clears the view references.
 */
package com.philips.lighting.hue2.view.template;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class PageIndicatorsView_ViewBinding implements Unbinder {
    private PageIndicatorsView target;

    public PageIndicatorsView_ViewBinding(PageIndicatorsView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has a different type.
        target.pageIndicatorsLayout = Utils.findRequiredViewAsType(source, R.id.indicator_container, "field 'pageIndicatorsLayout'", LinearLayout.class);
        target.currentPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'currentPageIndicator'", ImageView.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        // These resource values become the defaults that PageIndicatorsView later overrides from
        // XML attributes.
        target.activeColor = ContextCompat.getColor(context, R.color.white);
        target.inActiveColor = ContextCompat.getColor(context, R.color.white_opaque_30);
        target.indicatorSize = res.getDimensionPixelSize(R.dimen.cp_indicator_group_page_indicator_size);
        target.indicatorPadding = res.getDimensionPixelSize(R.dimen.cp_indicator_group_page_indicator_padding);
        target.animationDuration = res.getInteger(android.R.integer.config_longAnimTime);
    }

    @Override
    public void unbind() {
        PageIndicatorsView target = this.target;
        // A second unbind throws. Clearing target first marks this binding as used up.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the int values read from resources stay on the target.
        target.pageIndicatorsLayout = null;
        target.currentPageIndicator = null;
    }
}
