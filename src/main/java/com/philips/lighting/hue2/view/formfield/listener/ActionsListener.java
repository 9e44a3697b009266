package com.philips.lighting.hue2.view.formfield.listener;

import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;

/**
 * Acts on a form field's text once its editing is done; told of each change of the text too.
 */
public abstract class ActionsListener extends FormFieldActionsListener {
    /** The editing is done; by default its end is told. */
    public void onActionPerformed() {
        onEditingFinished();
    }

    public void onEditingFinished() {
    }

    /** The text of the field changed. */
    public void onFieldChanged(String formFieldUniqueId) {
    }

    @Override
    public void onTextChanged(String text) {
        onFieldChanged(null);
    }

    @Override
    public void onEditingStopped() {
        onActionPerformed();
    }
}
