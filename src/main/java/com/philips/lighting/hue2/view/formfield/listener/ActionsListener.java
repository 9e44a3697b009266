package com.philips.lighting.hue2.view.formfield.listener;

import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;

/**
 * Acts on a form field's text once its editing is done.
 */
public abstract class ActionsListener extends FormFieldActionsListener {
    public abstract void onActionPerformed();

    @Override
    public void onEditingStopped() {
        onActionPerformed();
    }
}
