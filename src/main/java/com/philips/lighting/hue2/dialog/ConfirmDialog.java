package com.philips.lighting.hue2.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridgeapi.connection.event.BridgeConnectionEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Asks to confirm an action. While it shows it follows the bridge's connection: by default its
 * confirm button works only while the bridge is connected.
 */
public class ConfirmDialog extends ManagedDialog {
    private final int titleRes;
    private final int messageRes;
    private int positiveTextRes = android.R.string.ok;
    private int positiveColorRes = -1;
    private boolean redButtonStyle;
    private Runnable onConfirm;
    private Runnable onCancel;
    private int themeRes;
    private boolean cancelable = true;
    private AlertDialog dialog;
    private Disposable connectionStates;

    /** A resource id of -1 leaves the title or message out. */
    public ConfirmDialog(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    public ConfirmDialog setPositiveButtonText(int textRes) {
        positiveTextRes = textRes;
        return this;
    }

    /** -1 keeps the theme's colour. */
    public ConfirmDialog setPositiveButtonColor(int colorRes) {
        positiveColorRes = colorRes;
        return this;
    }

    /** The confirm button in red, as for an action that destroys something. */
    public ConfirmDialog setRedButtonStyle(boolean redButtonStyle) {
        this.redButtonStyle = redButtonStyle;
        return this;
    }

    public ConfirmDialog setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        return this;
    }

    /** The dialog's theme; 0 keeps the context's. */
    public ConfirmDialog setTheme(int themeRes) {
        this.themeRes = themeRes;
        return this;
    }

    /** Runs when the user declines: the cancel button, or the dialog cancelled. */
    public ConfirmDialog setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
        return this;
    }

    /** False: only the buttons close it (not back or a touch outside). */
    public ConfirmDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    protected AlertDialog create(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeRes)
                .setPositiveButton(positiveTextRes, (DialogInterface d, int which) -> {
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (DialogInterface d, int which) -> cancelled())
                .setOnCancelListener(d -> cancelled())
                .setCancelable(cancelable);
        if (titleRes != -1) {
            builder.setTitle(titleRes);
        }
        if (messageRes != -1) {
            builder.setMessage(messageRes);
        }
        dialog = builder.create();
        return dialog;
    }

    private void cancelled() {
        if (onCancel != null) {
            onCancel.run();
        }
    }

    @Override
    public void onShown(DialogManager manager) {
        int colorRes = positiveColorRes != -1 ? positiveColorRes : redButtonStyle ? R.color.red : -1;
        if (colorRes != -1) {
            Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setTextColor(ContextCompat.getColor(dialog.getContext(), colorRes));
        }
        connectionStates = HuePlayApplication.getInstance().getBridgeManager().getConnectionStates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> onConnectionEvent(state.isConnected() ? BridgeConnectionEvent.CONNECTED : BridgeConnectionEvent.DISCONNECTED));
    }

    @Override
    protected void onDismissed() {
        if (connectionStates != null) {
            connectionStates.dispose();
        }
    }

    protected void onConnectionEvent(BridgeConnectionEvent event) {
        setConnected(event.isConnected());
    }

    /** The confirm button works only while connected. */
    protected void setConnected(boolean connected) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(connected);
    }
}
