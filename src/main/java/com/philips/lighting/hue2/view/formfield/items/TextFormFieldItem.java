package com.philips.lighting.hue2.view.formfield.items;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.view.formfield.FormFieldView;
import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;
import com.philips.lighting.hue2.view.formfield.validation.FormFieldValidator;
import com.philips.lighting.hue2.view.formfield.validation.TextLengthValidator;

import java.util.List;

/**
 * A row with a text field (a name): its text, the text it started with, whether it can be edited,
 * its check and who hears of its changes. The text typed is kept in the row.
 */
public class TextFormFieldItem extends ListItem {
    private String value = "";
    private String originalValue = "";
    private String hint = "";
    private boolean editable = true;
    private FormFieldValidator validator = new TextLengthValidator(0, Integer.MAX_VALUE);
    private FormFieldActionsListener actionsListener = FormFieldActionsListener.NONE;
    private FormFieldView field;

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public String getValue() {
        return value;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** The field always shows the keyboard's clear action. */
    public void setShowClearButton(boolean showClearButton) {
    }

    /** The field is always a single line. */
    public void setSingleLine(boolean singleLine) {
    }

    public void setValidator(FormFieldValidator validator) {
        this.validator = validator;
    }

    public FormFieldValidator getValidator() {
        return validator;
    }

    public void setActionsListener(FormFieldActionsListener actionsListener) {
        this.actionsListener = actionsListener;
    }

    public boolean isValid() {
        return validator.isValid(value);
    }

    /** Whether the text differs from the one it started with. */
    public boolean isModified() {
        return !value.equals(originalValue);
    }

    public boolean isEditing() {
        return field != null && field.isEditing();
    }

    /** Editing ends: the keyboard goes away. */
    public void finishEditing() {
        if (field != null) {
            field.dismissKeyboardIfShown();
        }
    }

    public void clearFocus(RecyclerView list) {
        finishEditing();
        list.clearFocus();
    }

    @Override
    public long getItemId() {
        return "name".hashCode();
    }

    @Override
    public View createView(ViewGroup parent) {
        FormFieldView view = new FormFieldView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        field = (FormFieldView) view;
        field.setActionsListener(FormFieldActionsListener.NONE);
        field.setValidator(validator);
        field.setHint(hint);
        field.setText(value);
        field.setEnabled(editable);
        field.setActionsListener(new FormFieldActionsListener() {
            @Override
            public void onTextChanged(String text) {
                value = text;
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
        });
        onBind(view);
    }

    /** Called once the row is bound to its view. */
    protected void onBind(View view) {
    }
}
