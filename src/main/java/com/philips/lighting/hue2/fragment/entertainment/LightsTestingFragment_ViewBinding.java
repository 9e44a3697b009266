/*
 * Connects LightsTestingFragment to its layout. The constructor looks up each view by id, casts
 * it, stores it in the fragment's fields, and routes clicks on the three buttons to the fragment's
 * click methods. The button views are kept in this object so unbind can detach their listeners
 * after clearing the fragment's fields.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentPlacementLayout;
import com.philips.lighting.hue2.view.HueScrollView;

import hue.libraries.uicomponents.text.FormatTextView;

public class LightsTestingFragment_ViewBinding implements Unbinder {
    private LightsTestingFragment target;

    private View itWorksButtonView;
    private View allGoodButtonView;
    private View itDoesntWorksButtonView;

    /**
     * Utils.findRequiredView throws if an id is missing from the layout; the description string
     * names the field and method in that error message.
     */
    public LightsTestingFragment_ViewBinding(final LightsTestingFragment target, View source) {
        this.target = target;

        View view;
        target.lightsPlacement = Utils.findRequiredViewAsType(source, R.id.entertainment_lights_placement_layout, "field 'lightsPlacement'", EntertainmentPlacementLayout.class);
        view = Utils.findRequiredView(source, R.id.entertainment_it_works_button, "field 'itWorksButton' and method 'clickItWorks'");
        target.itWorksButton = Utils.castView(view, R.id.entertainment_it_works_button, "field 'itWorksButton'", TextView.class);
        itWorksButtonView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that comes right after another, so
        // one tap triggers one test result.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickItWorks();
            }
        });
        view = Utils.findRequiredView(source, R.id.entertainment_it_doesnt_works_button, "field 'itDoesntWorksButton' and method 'clickNotWorks'");
        target.itDoesntWorksButton = Utils.castView(view, R.id.entertainment_it_doesnt_works_button, "field 'itDoesntWorksButton'", TextView.class);
        itDoesntWorksButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNotWorks();
            }
        });
        view = Utils.findRequiredView(source, R.id.entertainment_all_good_button, "field 'allGoodButton' and method 'clickAllGood'");
        target.allGoodButton = Utils.castView(view, R.id.entertainment_all_good_button, "field 'allGoodButton'", TextView.class);
        allGoodButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAllGood();
            }
        });
        target.explanationText = Utils.findRequiredViewAsType(source, R.id.entertainment_footer_explanation, "field 'explanationText'", FormatTextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.entertainment_scroll_root, "field 'scrollView'", HueScrollView.class);
    }

    /**
     * May be called only once: a second call finds target cleared and throws.
     */
    @Override
    public void unbind() {
        LightsTestingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind fail fast. The button views are kept
            // until the end so their listeners, which capture the fragment, can be removed.
            this.target = null;
            target.lightsPlacement = null;
            target.itWorksButton = null;
            target.itDoesntWorksButton = null;
            target.allGoodButton = null;
            target.explanationText = null;
            target.scrollView = null;

            itWorksButtonView.setOnClickListener(null);
            itWorksButtonView = null;
            itDoesntWorksButtonView.setOnClickListener(null);
            itDoesntWorksButtonView = null;
            allGoodButtonView.setOnClickListener(null);
            allGoodButtonView = null;
        }
    }
}
