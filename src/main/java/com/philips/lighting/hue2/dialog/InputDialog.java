/*
 * Shows an alert with a single-line text field filled with the given text, OK and Cancel buttons,
 * and a title and message when they are given. The field is made once in the constructor and
 * handed out by getEditText, so the confirm action, a Runnable with no arguments, reads what was
 * typed from there. setOnConfirm returns the dialog so calls can be chained.
 */
package com.philips.lighting.hue2.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.philips.lighting.hue2.MainActivity;

/** Asks for a line of text, starting from the given one. */
public class InputDialog extends ManagedDialog {
    private final int titleRes;
    private final int messageRes;
    private final String text;
    private final EditText editText;
    private Runnable onConfirm;

    /** A resource id of -1 leaves the title or message out. */
    public InputDialog(int titleRes, int messageRes, String text, MainActivity activity, Context context) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.text = text;
        this.editText = new EditText(context);
        editText.setSingleLine(true);
    }

    public EditText getEditText() {
        return editText;
    }

    public InputDialog setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        return this;
    }

    @Override
    protected AlertDialog create(Context context) {
        // The field is reset to the starting text on every create, so text typed into an earlier
        // showing is not kept.
        editText.setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (DialogInterface d, int which) -> {
                    // With no action set, OK only closes the dialog, just as Cancel does.
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        // -1 means no title; any other value is passed on as a string resource id.
        if (titleRes != -1) {
            builder.setTitle(titleRes);
        }
        if (messageRes != -1) {
            builder.setMessage(messageRes);
        }
        return builder.create();
    }
}
