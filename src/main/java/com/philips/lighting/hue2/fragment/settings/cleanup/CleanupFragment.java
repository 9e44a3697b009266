/*
 * Runs the bridge cleanup screen: after the user confirms in a dialog, it starts a CleanupTask and
 * shows its progress, swapping the button area for a progress bar and status text while the task
 * runs. The cleaningUp flag is the state everything shares. setCleaningUp writes it and switches
 * the views, canNavigateBack and onBackPressed read it, and both controller.update calls pass it
 * along with whether the bridge is connected. Connection changes reach the screen through
 * onConnectionEvent while it is resumed and through executePendingAction; both refresh the
 * controller, and a lost connection in executePendingAction ends the cleaning state.
 */
package com.philips.lighting.hue2.fragment.settings.cleanup;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.bridge.connection.callback.BridgeConnectionCallback;
import com.philips.lighting.hue2.bridgeapi.connection.event.BridgeConnectionEvent;
import com.philips.lighting.hue2.common.bridge.events.ConnectionEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeHelper;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.fragment.settings.cleanup.task.CleanupTask;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.util.ViewAnimator;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

public class CleanupFragment extends BaseFragment implements BridgeConnectionCallback, CleanupTask.Listener {

    TextView explanation;

    TextView cleanupButton;

    ViewGroup cleanupButtonLayout;

    ProgressBar progressBar;

    ViewGroup progressBarLayout;

    ViewGroup cleanupTextLayout;

    TextView cleanupText;

    /**
     * True from onCleanupStarted until onCleanupCompleted or a disconnect; it blocks back
     * navigation and is reported to the controller.
     */
    boolean cleaningUp;

    private CleanupController controller;
    /**
     * Used only to ask whether the fragment's current bridge is connected, for controller updates.
     */
    private BridgeHelper bridgeHelper = new BridgeHelper();

    public static CleanupFragment newInstance() {
        return new CleanupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cleanup, container, false);

        // The controller must exist before the calls below, because setControllerActive and
        // observe use it.
        controller = new CleanupController(activity);

        // Binding must come before styleViews and updateCleanupButton, which dereference the bound
        // views.
        unbinder = ButterKnife.bind(this, view);

        styleViews();

        // The controller starts inactive; it becomes active only while cleaningUp is true, in
        // executePendingAction.
        setControllerActive(false);

        ButtonStyler.apply(explanation, R.string.CleanUp_Explanation_NoSiri, new ButtonStyle());

        updateCleanupButton();

        controller.observe(getLifecycle(), getBridgeManager().getConnectionStates());
        // Pushes the initial state so the controller doesn't wait for the first connection event;
        // cleaningUp is the field's current value, not necessarily false.
        controller.update(bridgeHelper.isBridgeConnected(getBridge()), cleaningUp);

        return view;
    }

    @Override
    protected int getTitleResId() {
        return R.string.CleanUpLabel_Header;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is registered only between onResume and onPause, so connection events are
        // not handled while the fragment is paused.
        getBridgeEvents().addConnectionCallback(this);
        // The controller is re-attached to the connection-state stream on each resume as well as
        // in onCreateView.
        controller.observe(getLifecycle(), getBridgeManager().getConnectionStates());
    }

    @Override
    public void onPause() {
        getBridgeEvents().removeConnectionCallback(this);
        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        // During a run, the overlay and views are left alone and canNavigateBack returns false;
        // otherwise any loading overlay is cleared and the button layout is restored.
        if (!cleaningUp) {
            hideLoadingOverlay();
            setCleaningUp(false);
        }
        return super.onBackPressed();
    }

    @Override
    public boolean canNavigateBack() {
        return !cleaningUp;
    }

    @Override
    public void onConnectionEvent(Bridge bridge, BridgeConnectionType type, ConnectionEvent state) {
        // Only these five events refresh the controller; all other events are ignored.
        switch (state) {
            case AUTHENTICATED:
            case RECOVERY:
            case CONNECTION_LOST:
            case CONNECTION_RESTORED:
            case COULD_NOT_CONNECT:
                // The controller is null until onCreateView has run.
                if (controller != null) {
                    controller.update(bridgeHelper.isBridgeConnected(getBridge()), cleaningUp);
                }
                break;
            default:
                break;
        }
    }

    void onCleanupButtonClicked() {
        // Nothing happens until the user confirms. Each confirmation deactivates the controller
        // and starts a fresh CleanupTask that reports back to this fragment.
        showConfirmation(() -> {
            setControllerActive(false);

            new CleanupTask().start(activity, this);
        });
    }

    @Override
    public void onCleanupStarted(int currentTotal) {
        Analytics.track(AnalyticsEvent.CLEANUP_STARTED);
        // The bar runs from 0 to the total the task reports; for example, currentTotal 5 gives a
        // range of 0..5.
        progressBar.setProgress(0);
        progressBar.setMax(currentTotal);
        ButtonStyler.apply(cleanupText, R.string.CleanUp_Cleaning1, new ButtonStyle());
        setCleaningUp(true);
        if (controller != null) {
            controller.onStarted();
        }
    }

    @Override
    public void onItemProcessed(int numberRemoved, boolean success) {
        if (!isViewDestroyed()) {
            // Only the last item moves the bar here: with max 5, numberRemoved 4 sets progress to
            // 5. Earlier steps come through onCleanupProgress, and success is not used.
            if (numberRemoved == progressBar.getMax() - 1) {
                progressBar.setProgress(numberRemoved + 1);
            }
        }
    }

    @Override
    public void onCleanupCompleted(boolean scheduleRemoved) {
        timber.log.Timber.d("cleanupCompleted: %b", scheduleRemoved);
        // The views are restored before the controller is told about completion; scheduleRemoved
        // is only logged.
        setCleaningUp(false);
        notifyCompleted();
    }

    public void updateCleanupButton() {
        // The button is enabled only while the bridge is connected; this is re-evaluated on
        // creation and in executePendingAction.
        cleanupButton.setEnabled(isBridgeConnected());
    }

    @Override
    public void onCleanupProgress(int numberRemoved, int stringResId) {
        // Callbacks can arrive after the view has been destroyed, so UI updates are skipped then.
        if (!isViewDestroyed()) {
            progressBar.setProgress(numberRemoved);
            ButtonStyler.apply(cleanupText, stringResId, new ButtonStyle());
        }
    }

    @Override
    protected void executePendingAction(ConnectionState2 state) {
        // The controller is active only while a cleanup is running.
        setControllerActive(cleaningUp);
        updateCleanupButton();
        // On disconnect, the controller is told and the cleaning state is dropped, which shows the
        // button again.
        if (!state.isConnected()) {
            if (controller != null) {
                controller.onDisconnected();
            }

            setCleaningUp(false);
        }
    }

    private void styleViews() {
        ViewStyler styler = new ViewStyler();
        styler.styleBody(explanation);
        styler.style(cleanupText);

        // Fails with a ClassCastException if the layout's progress drawable is not a
        // LayerDrawable; the layer at index 2 is tinted orange with SRC_IN.
        LayerDrawable drawableStack = (LayerDrawable) progressBar.getProgressDrawable();
        int progressDrawableIndex = 2;
        drawableStack.getDrawable(progressDrawableIndex).setColorFilter(
                ContextCompat.getColor(activity.getContext(), R.color.orange), PorterDuff.Mode.SRC_IN);
    }

    private void notifyCompleted() {
        if (controller != null) {
            controller.onCompleted();
        }
    }

    private void showConfirmation(Runnable onOkButtonClicked) {
        // The overridden callback keeps the dialog's connected state in step with the bridge while
        // it is shown.
        ConfirmDialog dialog = new ConfirmDialog(-1, R.string.CleanUp_DeleteConfirmation) {
            @Override
            protected void onConnectionEvent(BridgeConnectionEvent state) {
                this.setConnected(state.isConnected());
            }
        };
        dialog.setTheme(activity.getDialogTheme());
        dialog.setPositiveButtonText(R.string.Button_CleanUp);
        dialog.setPositiveButtonColor(R.color.red);
        dialog.setCancelable(false);
        // The runnable runs only on the positive button.
        dialog.setOnConfirm(onOkButtonClicked);

        DialogManager.getInstance().show(activity, dialog);
    }

    private void setControllerActive(boolean active) {
        if (controller != null) {
            controller.setActive(active);
        }
    }

    /**
     * The flag is always updated and the toolbar is always refreshed, but the view animations run
     * only while the view exists.
     */
    private void setCleaningUp(boolean cleaning) {

        cleaningUp = cleaning;

        if (!isViewDestroyed()) {
            if (cleaning) {
                ViewAnimator.from(getContext()).hide(cleanupButtonLayout);
                ViewAnimator.from(getContext()).show(progressBarLayout);
                ViewAnimator.from(getContext()).show(cleanupTextLayout);
            } else {
                ViewAnimator.from(getContext()).show(cleanupButtonLayout);
                ViewAnimator.from(getContext()).hide(progressBarLayout);
                ViewAnimator.from(getContext()).hide(cleanupTextLayout);
            }
        }

        updateToolbar();
    }
}
