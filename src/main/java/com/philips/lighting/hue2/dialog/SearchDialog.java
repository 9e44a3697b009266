/*
 * Shows an alert with a title, an explanation and a single-line field for a serial number. On OK,
 * the field's text goes to the add-lights fragment's addSerial. The field is made once, with the
 * activity as its context, and gets the serial_number view id.
 */
package com.philips.lighting.hue2.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.settings.AddLightsFragment;

/**
 * Asks for the serial number of a light to search for; the number goes to the add-lights screen.
 */
public class SearchDialog extends AppEventListener {
    private final AddLightsFragment fragment;
    private final EditText serialField;

    public SearchDialog(MainActivity activity, AddLightsFragment fragment) {
        super(R.string.AddLights_SerialNumberExplanation);
        this.fragment = fragment;
        this.serialField = new EditText(activity);
        serialField.setSingleLine(true);
        serialField.setId(R.id.serial_number);
    }

    @Override
    protected AlertDialog create(Context context) {
        // Only OK hands anything on, since Cancel has no listener. Surrounding whitespace is
        // trimmed, so " 12AB " arrives as "12AB", and an empty field arrives as an empty string.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.AddLights_SerialNumber)
                .setMessage(R.string.AddLights_SerialNumberExplanation)
                .setView(serialField)
                .setPositiveButton(android.R.string.ok,
                        (DialogInterface dialog, int which) -> fragment.addSerial(serialField.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
