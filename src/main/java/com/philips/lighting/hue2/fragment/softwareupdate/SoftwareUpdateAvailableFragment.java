/*
 * Shows the update-available screen for one bridge, found by the "BRIDGE_ID" argument, and drives
 * the update from that screen. showUpdateState switches among four view groups using a numeric
 * state from 0 to 5. onCreate builds the checker, the listener and the update manager, and
 * onCreateView binds and styles the views, picks the starting state and creates the
 * ProgressPresenter. The update button leads to performUpdate, which registers
 * FirmwareUpdateCallback and calls BridgeUpdateManager.startUpdate. Both paths end in
 * ProgressPresenter.finish, then updateCompletedCallback, then onUpdateCompleted, which shows the
 * outcome and unregisters the listener. The other buttons record the user's choice in preferences,
 * track it and leave the screen through navigateAfterUpdate.
 */
package com.philips.lighting.hue2.fragment.softwareupdate;

import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdateState;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.common.FirmwareErrorType;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.state.BridgeStateHolder;
import com.philips.lighting.hue2.preferences.AppPreferences;

import shared.base.app.featureflags.FeatureFlag;
import shared.base.app.featureflags.FeatureFlags;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;
import hue.libraries.uicomponents.text.FormatTextView;

import java.util.Objects;

import timber.log.Timber;

public class SoftwareUpdateAvailableFragment extends BaseFragment {

    /**
     * Returned by getTitleResId; showUpdateState for states 0, 4 and 5 overwrites this field and
     * explanationTextRes.
     */
    protected int headerTextRes = R.string.Header_UpdateAvailable;
    protected int explanationTextRes = R.string.SoftwareUpdate_NonMandatoryUpdate;
    protected int mandatoryExplanationRes = R.string.SoftwareUpdate_MandatoryUpdate;
    protected BridgeUpdateManager updateManager;
    protected UpdateChecker updateChecker;
    /**
     * Null until onCreateView creates it, and getUpdateController returns it without a check, so
     * any finish or start call needs the view to have been created first.
     */
    private ProgressPresenter updateController;

    /**
     * Together with the three views below, one of the four groups that showUpdateState hides and
     * shows; each state leaves exactly one of them visible.
     */
    protected View nonMandatoryGroup;

    protected View mandatoryGroup;

    protected View updateProgressGroup;

    protected View updateSuccesfulGroup;

    protected FormatTextView updateExplanationText;

    protected ProgressBar updateProgressBar;

    protected TextView updatingText;

    protected TextView updateSuccessText;

    protected TextView gotoUpdateButton;

    protected TextView updateButton;

    protected TextView doneButton;

    protected TextView reminderButton;

    protected TextView postPoneButton;

    protected UpdateTracker updateTracker;
    /**
     * Set from the arguments in onCreate; stays null if the fragment has no arguments.
     */
    private String bridgeId;

    /**
     * Tracks the status of the update with callbacks.
     */
    protected ResultCallback<Boolean> updateCompletedCallback = new ResultCallback<Boolean>() {
        // The Boolean follows the failure convention of finish: true means the update failed.
        @Override public void onResult(Boolean result) {
            onUpdateCompleted(result);
        }
    };

    /**
     * If this fragment's tag appears in the activity back stack, one entry is popped; otherwise a
     * postpone returns to the home fragment's entry and any other choice closes the navigator.
     * Example: postpone while this screen is not on the back stack leads to popBackStackTo with
     * the simple name of HomeFragment.
     */
    private void navigateAfterUpdate(boolean shouldPostpone) {
        String homeTag = HomeFragment.class.getSimpleName();
        String softwareAvailableTag = SoftwareUpdateAvailableFragment.class.getSimpleName();
        if (getMainActivity().getBackStackNames().contains(softwareAvailableTag)) {
            getNavigator().popBackStack();
        }
        else if (shouldPostpone) {
            getNavigator().popBackStackTo(homeTag);
        }
        else {
            getNavigator().close();
        }
    }

    /**
     * Registered in startSoftwareUpdate; removed in performUpdate when an update is required, in
     * onUpdateCompleted and in onDestroy.
     */
    protected FirmwareUpdateCallback updateListener;

    /**
     * Looked up by id on every call instead of cached, so it follows the bridge manager's current
     * list.
     */
    public Bridge getBridge() {
        return getBridgeManager().findBridge(bridgeId);
    }

    /**
     * A static nested class, so it reaches the fragment only through the explicit fragment field.
     */
    private static class FirmwareUpdateCallback implements BridgeStateHolder.SoftwareUpdateListener {
        private final UpdateChecker bridgeChecker;
        private final SoftwareUpdateAvailableFragment fragment;

        FirmwareUpdateCallback(UpdateChecker bridgeChecker, SoftwareUpdateAvailableFragment fragment) {
            this.bridgeChecker = bridgeChecker;
            this.fragment = fragment;
        }

        @Override
        public void onUpdateFinished() {
            // false tells finish the update did not fail.
            fragment.getUpdateController().finish(false, fragment.updateCompletedCallback);
        }

        @Override
        public void onUpdateError(FirmwareErrorType firmwareErrorType) {
            // A reset timeout is not treated as failure at once; the update state is re-checked
            // first and the outcome decided in the Runnable.
            if (firmwareErrorType == FirmwareErrorType.CheckForInstallResetTimeout) {
                Timber.d("Finishing fw update on error with additional check whether bridgeWrapper fw is up to date.", new Object[0]);
                fragment.updateManager.checkUpdateState(fragment.getBridge(), fragment.getBridgeManager(), new Runnable() {
                    @Override
                    public void run() {
                        Bridge bridge = fragment.getBridge();
                        boolean updateFailed = false;
                        // The update counts as successful only when the bridge is still found and
                        // the checker reports no pending update; a missing bridge counts as
                        // failed.
                        if (bridge != null && !bridgeChecker.isUpdateAvailable(bridge)) {
                            Timber.d("Bridge fw is up to date.", new Object[0]);
                        }
                        else {
                            updateFailed = true;
                        }

                        fragment.getUpdateController().finish(
                                updateFailed,
                                fragment.updateCompletedCallback
                        );
                    }
                });
            }
            else {
                Timber.d("Finishing fw update on error normally.", new Object[0]);
                // Any other error type finishes as failed.
                fragment.getUpdateController().finish(true, fragment.updateCompletedCallback);
            }
        }
    }

    /**
     * The base screen never blocks navigation; subclasses may override this protected method.
     */
    protected boolean isNavigationBlocked() {
        return false;
    }
    
    public static SoftwareUpdateAvailableFragment newInstance(String bridgeId) {
        SoftwareUpdateAvailableFragment fragment = new SoftwareUpdateAvailableFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate, or bridgeId stays null.
        args.putString("BRIDGE_ID", bridgeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return headerTextRes;
    }

    public void startSoftwareUpdate(boolean shouldUpdate) {
        Timber.d("software update started", new Object[0]);

        // With shouldUpdate false, the progress UI is shown at zero progress and the connection
        // banner is turned off; with true, only the listener is registered.
        if (!shouldUpdate) {
            getUpdateController().setProgress(0);
            showUpdateState(2);
            getUpdateController().start();
            resetUi();
            getMainActivity().getNotificationBar().setConnectionBannerActive(false);
        }
        // The listener is added on both paths, so firmware events reach FirmwareUpdateCallback
        // while the update runs.
        getUpdateService().getSoftwareUpdateNotifier().addListener(updateListener);
    }

    public void showNotification(boolean result) {
        // A notification appears only for true, which means failure under the finish convention.
        if(result) {
            showNotificationBar(new NotifBarMessageBuilder()
                    .build(ErrorMessage.SOFTWARE_UPDATE_FAILED, getResources()));
        }
    }

    public BridgeStateHolder getUpdateService() {
        return getHueApplication().getBridgeStateHolder();
    }

    public ProgressPresenter getUpdateController() {
        return updateController;
    }

    public void resetUi() {
        updateToolbar();
    }

    public void performUpdate() {
        // Decided once and reused both for the UI path and for startUpdate.
        boolean bridgeUpdateRequired = isUpdateRequired(getBridge());
        startSoftwareUpdate(bridgeUpdateRequired);

        updateManager.startUpdate(getBridge(), bridgeUpdateRequired, getBridgeManager(), new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
            // The manager reports true for success, which is inverted into the failed flag for
            // finish. Example: startUpdate reports true, finish gets false, onUpdateCompleted gets
            // false and the success group (state 3) is shown.
            getUpdateController().finish(!result, updateCompletedCallback);
            }
        });

        // On this path the listener is removed right after the update starts and the screen is
        // left, so no further firmware events reach this fragment.
        if (bridgeUpdateRequired) {
            getUpdateService().getSoftwareUpdateNotifier().removeListener(updateListener);
            navigateAfterUpdate(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        updateChecker = new UpdateChecker();
        updateListener = new FirmwareUpdateCallback(updateChecker, this);
        // Builds the updater from the bridge state holder and a preferences object for this
        // context.
        updateManager = new BridgeUpdateManager(getUpdateService(), new AppPreferences(getContext()));

        if (bundle != null) {
            bridgeId = bundle.getString("BRIDGE_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_software_update_available, container, false);
        // Views must be bound before any styling or showUpdateState call below touches them.
        unbinder = ButterKnife.bind(this, view);

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.styleBody(updateExplanationText);
        viewStyler.style(updatingText);
        viewStyler.style(updateSuccessText);
        viewStyler.styleButton(gotoUpdateButton);
        viewStyler.styleButton(doneButton);
        viewStyler.styleButton(reminderButton);
        viewStyler.styleButton(postPoneButton);

        ButtonStyler.apply(updateSuccessText, R.string.UpdateAvailable_Success, new ButtonStyle());
        ButtonStyler.apply(reminderButton, R.string.Button_RemindMeWeek, new ButtonStyle());
        ButtonStyler.apply(postPoneButton, R.string.Button_PostponeMandatoryUpdate, new ButtonStyle());
        updateExplanationText.setFormattedText(explanationTextRes);

        // The FAKE_BRIDGE_NEEDS_UPDATE_CLOUD_SIDE_LOAD flag shows the mandatory group even when the update is not
        // mandatory.
        if (updateChecker.isUpdateRequired(getBridge()) || FeatureFlags.isEnabled(FeatureFlag.FAKE_BRIDGE_NEEDS_UPDATE_CLOUD_SIDE_LOAD)) {
            // The mandatory explanation is set and state 1 shows the mandatory group.
            updateExplanationText.setFormattedText(mandatoryExplanationRes);
            showUpdateState(1);
        }
        else {
            BridgeIdentifierProvider identifierProvider = new BridgeIdentifierProvider();
            // Checked in order: all ready to install, then any ready, then transferring. If none
            // matches, no state is applied and the groups keep their layout visibility.
            if (identifierProvider.hasUpdateState(getBridge(), SystemSoftwareUpdateState.ALL_READY_TO_INSTALL)) {
                showUpdateState(0);
            }
            else if (identifierProvider.hasUpdateState(getBridge(), SystemSoftwareUpdateState.ANY_READY_TO_INSTALL)) {
                showUpdateState(4);
            }
            else if (identifierProvider.hasUpdateState(getBridge(), SystemSoftwareUpdateState.TRANSFERRING)) {
                showUpdateState(5);
            }
            // Set after showUpdateState because states 4 and 5 replace explanationTextRes.
            // Example: a transferring bridge gets state 5, which sets the transferring text, and
            // that text is shown here.
            updateExplanationText.setFormattedText(explanationTextRes);
        }

        // Created after the initial state is shown; showUpdateState itself does not use the
        // controller.
        updateController = new ProgressPresenter(updateProgressBar, getUpdateService().getProgressHandler());
        updateTracker = new UpdateTracker();
        return view;
    }

    protected void onDoneButtonClicked() {
        // The bridge's update is acknowledged before the screen is left.
        getPreferences().acknowledgeUpdate(bridgeId);
        navigateAfterUpdate(false);
    }

    protected void onGoToUpdateButtonClicked() {
        getNavigator().showSoftwareUpdate();
        updateTracker.trackOptionalAction("update");
    }

    protected void onPostponeButtonClicked() {
        // The postpone is skipped only for an empty id; a null bridgeId is not equal to "" and is
        // still passed on.
        if (!Objects.equals(bridgeId, "")) {
            getPreferences().postponeUpdate(bridgeId);
        }
        updateTracker.trackMandatoryAction("postpone");
        navigateAfterUpdate(true);
    }

    protected void onReminderButtonClicked() {
        getPreferences().remindLater(bridgeId);
        updateTracker.trackOptionalAction("remind");
        navigateAfterUpdate(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on each resume so the update button follows the current connection.
        updateButton.setEnabled(isConnected());
    }

    protected void onUpdateButtonClicked() {
        updateTracker.trackMandatoryAction("update");
        performUpdate();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no update event reaches a destroyed fragment.
        getUpdateService().getSoftwareUpdateNotifier().removeListener(updateListener);
        super.onDestroy();
    }

    public void onUpdateCompleted(boolean result) {
        // result is a failure flag, so the log prints its negation as "successfully".
        Timber.d("software update completed successfully : " + !result, new Object[0]);
        // On failure the mandatory group (state 1) is shown again; on success the success group
        // (state 3) is shown.
        if (result) {
            showUpdateState(1);
        } else {
            showUpdateState(3);
        }

        getUpdateController().setProgress(0);
        // Restores the connection banner that startSoftwareUpdate turned off.
        getMainActivity().getNotificationBar().setConnectionBannerActive(true);
        getUpdateController().stop();
        showNotification(result);

        getUpdateService().getSoftwareUpdateNotifier().removeListener(updateListener);
    }

    public void showUpdateState(int state) {
        // Calls that arrive after the view is gone change nothing, including late update
        // callbacks.
        if (isViewDestroyed()) {
            return;
        }

        // The transition starts before the visibility changes so they are animated together.
        beginTransition(getView());

        // All groups are hidden first so that each case below shows exactly one.
        nonMandatoryGroup.setVisibility(View.GONE);
        mandatoryGroup.setVisibility(View.GONE);
        updateProgressGroup.setVisibility(View.GONE);
        updateSuccesfulGroup.setVisibility(View.GONE);

        // 0: optional update, 1: mandatory update, 2: in progress, 3: finished,
        // 4: some updates ready to install, 5: transferring
        switch (state) {
            case 2:
                updateProgressGroup.setVisibility(View.VISIBLE);
                break;
            case 1:
                mandatoryGroup.setVisibility(View.VISIBLE);
                // Only states 0 and 1 change the update button's enabled state; the other states
                // leave it as it was.
                updateButton.setEnabled(isConnected());
                break;
            case 0:
                headerTextRes = R.string.Header_UpdateAvailable;
                explanationTextRes = R.string.SoftwareUpdate_NonMandatoryUpdate;
                nonMandatoryGroup.setVisibility(View.VISIBLE);
                updateButton.setEnabled(isConnected());
                break;
            case 3:
                updateSuccesfulGroup.setVisibility(View.VISIBLE);
                break;
            case 4:
                // States 0, 4 and 5 change the text resources only; onCreateView applies the
                // explanation afterwards, and later calls do not re-apply it.
                headerTextRes = R.string.Header_UpdateAvailable;
                explanationTextRes = R.string.SoftareUpdate_NotificationAnyReady;
                nonMandatoryGroup.setVisibility(View.VISIBLE);
                break;
            case 5:
                headerTextRes = R.string.Header_SoftwareUpdate;
                explanationTextRes = R.string.SoftareUpdate_NotificationTransferring;
                nonMandatoryGroup.setVisibility(View.VISIBLE);
                break;
            default:
                nonMandatoryGroup.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void beginTransition(View view) {
        if (view != null) {
            // The root view is cast to ViewGroup, so it must be one for this transition.
            TransitionManager.beginDelayedTransition((ViewGroup) view);
        }
    }

    @Override
    protected void executePendingAction(ConnectionState2 connectionState) {
        // Applies connection changes to the update button in the same way as onResume.
        updateButton.setEnabled(connectionState.isConnected());
    }

    private boolean isUpdateRequired(Bridge bridge) {
        // AND not an update in progress
        return updateChecker.isReadyForUpdate(bridge)
                && new BridgeIdentifierProvider().isUpdateEligible(bridge)
                && !isBridgeUpdating(bridge);
    }

    private boolean isBridgeUpdating(Bridge bridge) {
        return updateChecker.isUpdating(bridge);
    }

    @Override
    protected boolean showsConnectionBanner() {
        // This screen hides the connection banner.
        return false;
    }
}
