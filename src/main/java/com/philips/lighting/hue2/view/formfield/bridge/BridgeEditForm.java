/*
 * Holds the bridge-name row's state and pushes it onto a FormFieldView on each bind. The field
 * reports edits through fieldListener, which stores the typed text in displayName before passing
 * each event to the outside listener, so the text outlives a rebind. hasChanges and isValid judge
 * the trimmed name.
 */
package com.philips.lighting.hue2.view.formfield.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.view.formfield.FormFieldView;
import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;
import com.philips.lighting.hue2.view.formfield.validation.FormFieldValidator;

import java.util.List;

/**
 * The bridge's name as a list row that can be edited: it keeps the name shown (and typed) and
 * the name the bridge had, and tells its listener when editing starts and stops.
 */
public class BridgeEditForm extends ListItem {
    private String displayName = "";
    private String originalName = "";
    private boolean editable;
    private boolean selectable;
    private boolean saveEnabled = true;
    private FormFieldValidator validator = FormFieldValidator.DEFAULT;
    private FormFieldActionsListener actionsListener = FormFieldActionsListener.NONE;

    /** Follows the field's text, so the typed name is kept across rebinds of the row. */
    private final FormFieldActionsListener fieldListener = new FormFieldActionsListener() {
        @Override
        public void onTextChanged(String text) {
            displayName = text;
            actionsListener.onTextChanged(text);
        }

        @Override
        public void onEditingStarted() {
            actionsListener.onEditingStarted();
        }

        @Override
        public void onEditingStopped() {
            actionsListener.onEditingStopped();
        }
    };

    /**
     * Null is stored as the empty string, so getText and hasChanges never meet null.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName == null ? "" : displayName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName == null ? "" : originalName;
    }

    public String getOriginalName() {
        return originalName;
    }

    /**
     * Trimmed, so surrounding spaces are neither part of the name nor a change; e.g. " Hall "
     * against the original "Hall" is unchanged.
     */
    public String getText() {
        return displayName.trim();
    }

    public boolean hasChanges() {
        return !getText().equals(originalName);
    }

    public boolean isValid() {
        return validator.isValid(getText());
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** Without a connection to the bridge a new name cannot be saved, so the field takes none. */
    public void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    public void setActionsListener(FormFieldActionsListener actionsListener) {
        this.actionsListener = actionsListener;
    }

    /**
     * Sets the one validator used by isValid and the field; a later call replaces an earlier one.
     */
    public void addValidator(FormFieldValidator validator) {
        this.validator = validator;
    }

    @Override
    public long getItemId() {
        return R.id.bridge_name_field;
    }

    @Override
    public View createView(ViewGroup parent) {
        FormFieldView field = new FormFieldView(parent.getContext());
        field.setId(R.id.bridge_name_field);
        field.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        FormFieldView field = (FormFieldView) view;
        // Detached while the field is refilled, so changes made here reach neither displayName nor
        // the outside listener.
        field.setActionsListener(FormFieldActionsListener.NONE);
        field.setValidator(validator);
        // The text is left alone while the user is typing or when it already matches, so a rebind
        // does not overwrite input.
        if (!field.isEditing() && !field.getText().equals(displayName)) {
            field.setText(displayName);
        }
        // The bridge's old name shows as the hint once the field is emptied.
        field.setHint(originalName);
        // Enabled only when editing is allowed and saving is possible; e.g. editable but
        // saveEnabled false gives a disabled field.
        field.setEnabled(editable && saveEnabled);
        field.setFocusable(selectable);
        // Reattached last, once the field holds the row's state.
        field.setActionsListener(fieldListener);
    }
}
