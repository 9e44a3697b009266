/*
 * A list row holding a text field's text, hint, description and validator, and copying them onto
 * the FormFieldView it is bound to. Text typed in the view flows back into the row and on to the
 * ActionsListener; text set on the row flows to the view, and each transfer is skipped when both
 * already match. refresh() asks the bound view to validate, and only when showError is set.
 */
package com.philips.lighting.hue2.view.formfield.text;

import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.view.formfield.FormFieldView;
import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;
import com.philips.lighting.hue2.view.formfield.listener.ActionsListener;
import com.philips.lighting.hue2.view.formfield.validation.FormFieldValidator;

import java.util.List;

/**
 * A list row with a text field: it keeps the text the user types, shows its hint and the message
 * of its validator (when errors are shown), or else its description.
 */
public class TextFormField extends ListItem {
    /**
     * Starts empty rather than null, because setText and bind call equals against this value.
     */
    private String text = "";
    private String hint = "";
    private String description;
    private boolean editable = true;
    private boolean showError;
    private ActionsListener actionsListener;
    private FormFieldValidator validator = FormFieldValidator.DEFAULT;
    /**
     * The row view this item was last bound to, or null before the first bind; setText and refresh
     * only reach the view through it.
     */
    private FormFieldView view;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Skips writing text the view already shows, so a value that came from the view's own
        // onTextChanged is not pushed back into it.
        if (view != null && !view.getText().equals(text)) {
            view.setText(text);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public void setActionsListener(ActionsListener actionsListener) {
        this.actionsListener = actionsListener;
    }

    public FormFieldValidator getValidator() {
        return validator;
    }

    public void setValidator(FormFieldValidator validator) {
        this.validator = validator;
    }

    /** Shows the validator's verdict on the text (when errors are shown). */
    public void refresh() {
        // Without a bound view nothing is shown; with showError false the validator's message is
        // never requested.
        if (view != null && showError) {
            view.validate();
        }
    }

    @Override
    public long getItemId() {
        // Every text row reports the same id, -1, so ids cannot tell two of these rows apart.
        return -1L;
    }

    @Override
    public View createView(ViewGroup parent) {
        FormFieldView field = new FormFieldView(parent.getContext());
        field.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    @Override
    public void bind(View row, List<Object> payloads) {
        view = (FormFieldView) row;
        // A recycled row may still carry the listener of the item bound to it before; NONE is set
        // first so the setText below does not write this text into that other item or call its
        // listener.
        view.setActionsListener(FormFieldActionsListener.NONE);
        view.setValidator(validator);
        view.setHint(hint);
        view.setEnabled(editable);
        view.setExplanationText(description);
        // The text is written only when it differs, and after the validator, hint and enabled
        // state are already in place.
        if (!view.getText().equals(text)) {
            view.setText(text);
        }
        view.setActionsListener(new FormFieldActionsListener() {
            @Override
            public void onTextChanged(String typed) {
                // Keeps the row's copy in step with the view, so getText returns what was typed
                // even with no listener set.
                text = typed;
                if (actionsListener != null) {
                    actionsListener.onTextChanged(typed);
                }
            }

            @Override
            public void onEditingStarted() {
                if (actionsListener != null) {
                    actionsListener.onEditingStarted();
                }
            }

            @Override
            public void onEditingStopped() {
                if (actionsListener != null) {
                    actionsListener.onEditingStopped();
                }
            }
        });
        // Runs last, so validation sees the text and validator that were just bound.
        refresh();
    }
}
