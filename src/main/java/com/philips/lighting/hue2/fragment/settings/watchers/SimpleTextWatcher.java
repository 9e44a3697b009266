/*
 * Turns beforeTextChanged and onTextChanged into no-ops, so subclasses supply only
 * afterTextChanged.
 */
package com.philips.lighting.hue2.fragment.settings.watchers;

import android.text.TextWatcher;

/** A TextWatcher that needs only afterTextChanged. */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
