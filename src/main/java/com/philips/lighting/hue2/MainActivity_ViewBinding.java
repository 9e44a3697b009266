/*
 * ButterKnife binding for MainActivity: the constructor finds the required root view as a
 * TouchInterceptingView and stores it in the activity's field. unbind clears both references and
 * throws if it is called a second time.
 */
package com.philips.lighting.hue2;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.lighting.hue2.view.TouchInterceptingView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        target.touchInterceptingView = Utils.findRequiredViewAsType(source, R.id.root, "field 'touchInterceptingView'", TouchInterceptingView.class);
    }

    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.touchInterceptingView = null;
    }
}
