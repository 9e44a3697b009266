package com.philips.lighting.hue2.view.formfield.actions;

/**
 * Told of a form field's text changes and of the start and end of its editing (keyboard shown
 * and hidden). Each does nothing unless overridden.
 */
public class FormFieldActionsListener {
    public static final FormFieldActionsListener NONE = new FormFieldActionsListener();

    public void onTextChanged(String text) {
    }

    public void onEditingStarted() {
    }

    public void onEditingStopped() {
    }
}
