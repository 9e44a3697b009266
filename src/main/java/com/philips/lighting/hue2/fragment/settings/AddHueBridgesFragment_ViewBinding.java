/*
 * Connects the fields of AddHueBridgesFragment to views found by id in a root view, and wires the
 * search button so that each click calls doSearch. The click goes through ButterKnife's debouncing
 * listener, which ignores further clicks until a re-enable task it posts to the view has run.
 * unbind sets every field to null, removes the click listener through the kept button reference
 * and throws if called a second time.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.formfield.FormFieldView;

public class AddHueBridgesFragment_ViewBinding implements Unbinder {
    private AddHueBridgesFragment target;

    private View searchButtonView;

    public AddHueBridgesFragment_ViewBinding(final AddHueBridgesFragment target, View source) {
        this.target = target;

        View view;
        target.root = Utils.findRequiredViewAsType(source, R.id.add_bridges_fragment_root, "field 'root'", ViewGroup.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.searchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'searchContainer'", ViewGroup.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
        target.ipEditTextContainer = Utils.findRequiredViewAsType(source, R.id.add_bridge_form_field_wrapper, "field 'ipEditTextContainer'", ViewGroup.class);
        target.ipEditText = Utils.findRequiredViewAsType(source, R.id.form_field, "field 'ipEditText'", FormFieldView.class);
        // The view is found first as a plain View because it serves both the searchBtn field and
        // the click binding, and the description string names both in the error if the view is
        // missing.
        view = Utils.findRequiredView(source, R.id.cta_button, "field 'searchBtn' and method 'doSearch'");
        // castView fails if the view found under this id is not a Button.
        target.searchBtn = Utils.castView(view, R.id.cta_button, "field 'searchBtn'", Button.class);
        // This reference is kept so that unbind can remove the click listener after the fragment's
        // field has been cleared.
        searchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doSearch();
            }
        });
        target.addBridgeInstructionTV = Utils.findRequiredViewAsType(source, R.id.add_bridge_body, "field 'addBridgeInstructionTV'", TextView.class);
        target.addBridgeProblemTV = Utils.findRequiredViewAsType(source, R.id.add_bridge_subtitle, "field 'addBridgeProblemTV'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.add_bridge_image, "field 'image'", ImageView.class);
    }

    @Override
    public void unbind() {
        AddHueBridgesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.root = null;
            target.scrollView = null;
            target.searchContainer = null;
            target.contentContainer = null;
            target.ipEditTextContainer = null;
            target.ipEditText = null;
            target.searchBtn = null;
            target.addBridgeInstructionTV = null;
            target.addBridgeProblemTV = null;
            target.image = null;
            // Removing the listener drops its reference to the fragment, so a late click cannot
            // reach doSearch on a fragment that is no longer bound.
            this.searchButtonView.setOnClickListener(null);
            this.searchButtonView = null;
        }
    }
}
