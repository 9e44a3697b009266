/*
 * Connects RemoteLogInFragment's annotated fields and click handlers to its inflated layout. The
 * constructor finds each view by id and assigns it to the fragment, then gives the two buttons
 * debouncing click listeners that call doLogIn and doLogOut. The button views are also kept here,
 * so that unbind can detach those listeners before it clears every reference.
 */
package com.philips.lighting.hue2.fragment.remotelogin;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.template.PageIndicatorsView;

public class RemoteLogInFragment_ViewBinding implements Unbinder {
    private RemoteLogInFragment target;

    private View logInButtonView;
    private View logOutButtonView;

    public RemoteLogInFragment_ViewBinding(final RemoteLogInFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // the wrong type, so the layout must contain all six views.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.pageIndicatorsView = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'pageIndicatorsView'", PageIndicatorsView.class);
        View view = Utils.findRequiredView(source, R.id.log_in_button, "field 'logInButton' and method 'doLogIn'");
        target.logInButton = Utils.castView(view, R.id.log_in_button, "field 'logInButton'", TextView.class);
        logInButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doLogIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.log_out_button, "field 'logOutButton' and method 'doLogOut'");
        target.logOutButton = Utils.castView(view, R.id.log_out_button, "field 'logOutButton'", TextView.class);
        logOutButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doLogOut();
            }
        });
    }

    @Override
    public void unbind() {
        RemoteLogInFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.subtitle = null;
        target.pager = null;
        target.pageIndicatorsView = null;
        target.logInButton = null;
        target.logOutButton = null;

        // Listeners are removed before the views are dropped, so the detached buttons can no
        // longer call into the fragment.
        logInButtonView.setOnClickListener(null);
        logInButtonView = null;
        logOutButtonView.setOnClickListener(null);
        logOutButtonView = null;
    }
}
