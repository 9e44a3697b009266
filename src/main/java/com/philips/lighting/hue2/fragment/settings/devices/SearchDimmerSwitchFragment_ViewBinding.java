/*
 * Finds each of the search screen's views by id, assigns them to the fragment's fields, and wires
 * the two light-result text views to notAllLightFound and allLightFound. References to those two
 * views are kept so that unbind can remove their click listeners after setting every fragment
 * field to null. unbind can succeed only once, because the target is cleared first.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;

public class SearchDimmerSwitchFragment_ViewBinding implements Unbinder
{
    private SearchDimmerSwitchFragment target;

    /**
     * Kept only so that unbind can remove the click listeners from these views.
     */
    private View notAllLightFoundView;
    private View allLightFoundView;

    public SearchDimmerSwitchFragment_ViewBinding(final SearchDimmerSwitchFragment target, View source)
    {
        this.target = target;

        // Throws if the layout lacks this id, and the description names the field and method in
        // the error message.
        View view = Utils.findRequiredView(source, R.id.not_all_light_found, "field 'mNotAllLightFound' and method 'notAllLightFound'");
        target.mNotAllLightFound = Utils.castView(view, R.id.not_all_light_found, "field 'mNotAllLightFound'", TextView.class);
        notAllLightFoundView = view;
        // A debounced listener stops a quick double tap from running the navigation twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // Opens the add-lights screen through the navigator.
                target.notAllLightFound();
            }
        });

        // Same lookup and wiring as above, for the all-lights-found view.
        view = Utils.findRequiredView(source, R.id.all_light_found, "field 'mAllLightFound' and method 'allLightFound'");
        target.mAllLightFound = Utils.castView(view, R.id.all_light_found, "field 'mAllLightFound'", TextView.class);
        allLightFoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // Leads to single room selection through goToRoomSelection.
                target.allLightFound();
            }
        });

        target.mSearchInstruction = Utils.findRequiredViewAsType(source, R.id.add_dimmer_search_instruction, "field 'mSearchInstruction'", TextView.class);
        target.mSwitchTitle = Utils.findRequiredViewAsType(source, R.id.switch_title, "field 'mSwitchTitle'", TextView.class);
        target.mLightTitle = Utils.findRequiredViewAsType(source, R.id.light_title, "field 'mLightTitle'", TextView.class);
        // These three are used only for visibility changes, so no cast is needed.
        target.mLightSearchingView = Utils.findRequiredView(source, R.id.light_searching, "field 'mLightSearchingView'");
        target.mLightFoundView = Utils.findRequiredView(source, R.id.light_found_button_wrapper, "field 'mLightFoundView'");
        target.mLightNotFoundView = Utils.findRequiredView(source, R.id.light_not_found_button_wrapper, "field 'mLightNotFoundView'");
        target.mSwitchProgressBar = Utils.findRequiredView(source, R.id.progress_switch, "field 'mSwitchProgressBar'");
        target.mSwitchConfirmation = Utils.findRequiredViewAsType(source, R.id.switch_confirmation, "field 'mSwitchConfirmation'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        SearchDimmerSwitchFragment target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind call throw instead of running the
        // cleanup twice.
        this.target = null;

        target.mNotAllLightFound = null;
        target.mAllLightFound = null;
        target.mSearchInstruction = null;
        target.mSwitchTitle = null;
        target.mLightTitle = null;
        target.mLightSearchingView = null;
        target.mLightFoundView = null;
        target.mLightNotFoundView = null;
        target.mSwitchProgressBar = null;
        target.mSwitchConfirmation = null;

        // Removing the listeners means the views no longer hold callbacks that reach the fragment
        // once it is unbound.
        notAllLightFoundView.setOnClickListener(null);
        notAllLightFoundView = null;
        allLightFoundView.setOnClickListener(null);
        allLightFoundView = null;
    }
}
