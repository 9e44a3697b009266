/*
 * Drives a bridge software update through four layouts: portal flag with terms acceptance, update
 * available, updating with a progress bar, and success. A lazily created UpdatePresenter picks the
 * layout by calling showPortalFlag, showUpdateAvailable, onUpdateStarted and onUpdateFinished. A
 * ProgressPresenter animates the progress bar. Connection state arrives as LiveData and enables or
 * disables the update button. That observer is removed while an update runs and is added back only
 * if the update fails. Back navigation is refused while the network preference reports no network
 * or an update is in progress.
 */
package com.philips.lighting.hue2.fragment.softwareupdate;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.observer.BridgeObserver;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.dialog.BridgeNotFoundDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.state.BridgeStateHolder;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import timber.log.Timber;

public class BridgeSoftwareUpdateFragment extends BaseFragment implements BridgeSoftwareUpdateView
{
    protected TextView        onlyBridgeTextView;
    protected TextView        updateBridgeButton;
    protected TextView        enableUpdateButton;
    protected CheckBox        tncCheckBox;
    protected TextView        tncTextView;
    protected TextView        privacyTextView;
    protected View            tncView;
    protected View            updateProgressInfoView;
    protected View            updatingView;
    protected TextView        updatingText;

    protected TextView        updateSuccess;
    protected ProgressBar     updateBridgeProgressBar;
    protected ViewGroup       updateBridgeProgressBarWrapper;
    protected TextView        explanationTextView;
    protected TextView        doneButton;

    protected String          bridgeUpdateAvailableFlagTrueExplanation;
    protected String          bridgeUpdateAvailableFlagFalseExplanation;
    protected String          portalFlagExplanation;

    /**
     * Returned by getTitleResId. showPortalFlag and showUpdateAvailable switch it to the title for
     * their layout.
     */
    protected int             titleRes = R.string.Onboarding_PortalFlagTitle;
    /**
     * Set in onCreate from the "bridgeId" argument. If it is null, the update presenter is never
     * started and the error is only logged.
     */
    public Bridge             bridge;
    /**
     * True from onUpdateStarted until onUpdateFinished. While it is true, canNavigateBack is false
     * and the disconnect dialog is not shown on back.
     */
    private boolean updateInProgress;
    /**
     * Opened from the update settings, back leaves the screen.
     */
    protected boolean closeOnBack = true;

    private BridgeObserver updateObserver;
    /**
     * Kept so onUpdateStarted can detach updateObserver and onUpdateFinished can attach it again.
     */
    private LiveData<ConnectionState2> updateStateLiveData;

    private ProgressPresenter progressPresenter;
    private UpdatePresenter   updatePresenter;

    private BridgeStateHolder getBridgeStateHolder()
    {
        return getHueApplication().getBridgeStateHolder();
    }

    private void animateLayout(View view)
    {
        if (view != null)
        {
            // Animates the visibility changes made right after this call. The cast relies on the
            // fragment's root view being a ViewGroup.
            TransitionManager.beginDelayedTransition((ViewGroup) view);
        }
    }

    private boolean isNetworkUnavailable()
    {
        // Reads the network flag stored in app preferences, not the live network.
        return !new AppPreferences(getContext()).isNetworkAvailable();
    }

    private void setEnabledWhenTncAccepted(View view)
    {
        view.setEnabled(tncCheckBox.isChecked());
    }

    private void logMissingBridge()
    {
        final String errorMessage = "Something is going wrong... We are on the updated bridgeWrapper screen but we don't have any bridgeWrapper connected!";
        Timber.e(errorMessage);
    }

    /**
     * Each of the four layout methods sets the same nine views, so any layout can follow any other
     * without leftovers from the previous one.
     */
    private void showUpdateSuccessState()
    {
        animateLayout(getView());
        enableUpdateButton.setVisibility(View.INVISIBLE);
        updateBridgeButton.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        updateBridgeProgressBarWrapper.setVisibility(View.INVISIBLE);
        updateProgressInfoView.setVisibility(View.VISIBLE);
        updatingView.setVisibility(View.INVISIBLE);
        updateSuccess.setVisibility(View.VISIBLE);
        tncView.setVisibility(View.GONE);
        onlyBridgeTextView.setVisibility(View.GONE);
    }

    private void showPortalFlagState()
    {
        animateLayout(getView());
        enableUpdateButton.setVisibility(View.VISIBLE);
        updateBridgeButton.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.INVISIBLE);
        updateBridgeProgressBarWrapper.setVisibility(View.INVISIBLE);
        updateProgressInfoView.setVisibility(View.GONE);
        updatingView.setVisibility(View.GONE);
        updateSuccess.setVisibility(View.GONE);
        tncView.setVisibility(View.VISIBLE);
        onlyBridgeTextView.setVisibility(View.VISIBLE);
    }

    private void showUpdatingState()
    {
        animateLayout(getView());
        enableUpdateButton.setVisibility(View.INVISIBLE);
        updateBridgeButton.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.INVISIBLE);
        updateBridgeProgressBarWrapper.setVisibility(View.VISIBLE);
        updateProgressInfoView.setVisibility(View.VISIBLE);
        updatingView.setVisibility(View.VISIBLE);
        updateSuccess.setVisibility(View.INVISIBLE);
        tncView.setVisibility(View.GONE);
        onlyBridgeTextView.setVisibility(View.GONE);
    }

    private void showUpdateAvailableState()
    {
        animateLayout(getView());
        enableUpdateButton.setVisibility(View.INVISIBLE);
        updateBridgeButton.setVisibility(View.VISIBLE);
        // The button starts out matching the current connection. Later changes come from
        // onConnectionStateChanged and onResume.
        updateBridgeButton.setEnabled(isConnected());
        doneButton.setVisibility(View.INVISIBLE);
        updateBridgeProgressBarWrapper.setVisibility(View.INVISIBLE);
        updateProgressInfoView.setVisibility(View.GONE);
        updatingView.setVisibility(View.GONE);
        updateSuccess.setVisibility(View.GONE);
        tncView.setVisibility(View.INVISIBLE);
        onlyBridgeTextView.setVisibility(View.GONE);
    }

    @Override
    public void onUpdateStarted()
    {
        updateInProgress = true;
        // Connection changes during the update no longer touch the update button. The banner is
        // also switched off here, and onUpdateFinished turns it back on.
        updateStateLiveData.removeObserver(updateObserver);
        getMainActivity().getNotificationBar().setConnectionBannerActive(false);
        updateToolbar();
        // Progress is reset to 0 before the animation starts, so a previous run does not show
        // through.
        getProgressPresenter().setProgress(0);
        showUpdatingState();
        getProgressPresenter().start();
        refreshUi();
    }

    @Override
    protected int getTitleResId()
    {
        return titleRes;
    }

    @Override
    public void showPortalFlag()
    {
        showPortalFlagState();
        titleRes = R.string.Onboarding_PortalFlagTitle;
        ButtonStyler.apply(explanationTextView, portalFlagExplanation, new ButtonStyle());
    }

    @Override
    public void showUpdateAvailable()
    {
        showUpdateAvailableState();
        titleRes = R.string.Header_UpdateAvailable;
        ButtonStyler.apply(explanationTextView, bridgeUpdateAvailableFlagTrueExplanation, new ButtonStyle());
    }

    @Override
    public boolean canNavigateBack()
    {
        return !isNetworkUnavailable() && !updateInProgress;
    }

    @Override
    public boolean onBackPressed()
    {
        // Always returns false. With no network, back does nothing. With closeOnBack set, it
        // leaves even during an update. Otherwise it shows the disconnect dialog, but only when no
        // update is running.
        if (!isNetworkUnavailable())
        {
            if (closeOnBack)
            {
                getNavigator().goBack();
            }
            else
            {
                if (!updateInProgress)
                {
                    showBridgeDisconnectedDialog();
                }
            }
        }
        return false;
    }

    public void applyCheckboxDrawable()
    {
        Drawable checkboxDrawable = ContextCompat.getDrawable(getContext(), R.drawable.list_item_checkbox_drawable);
        int checkboxSize = getResources().getDimensionPixelSize(R.dimen.list_item_checkbox_size);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to a square of the
        // list checkbox size first.
        checkboxDrawable.setBounds(0, 0, checkboxSize, checkboxSize);
        tncCheckBox.setCompoundDrawables(checkboxDrawable, null, null, null);
    }

    public UpdatePresenter getUpdatePresenter()
    {
        if (updatePresenter == null)
        {
            // Created on first use and then reused, so every click handler talks to the same
            // presenter.
            updatePresenter = new UpdatePresenter(this, getBridgeManager(), bridge, getBridgeStateHolder(), getNavigator(), new AppPreferences(getContext()));
        }
        return updatePresenter;
    }

    public ProgressPresenter getProgressPresenter()
    {
        // Null until onCreateView has built it.
        return progressPresenter;
    }

    public void refreshUi()
    {
        updateToolbar();
    }

    public void showBridgeDisconnectedDialog()
    {
        activity.showBridgeDisconnectDialog(false);
    }

    @Override
    public void onProgressUpdate(boolean failed, ResultCallback<Boolean> resultCallback)
    {
        // The update's outcome goes to the progress presenter, which finishes the bar and reports
        // back through resultCallback.
        getProgressPresenter().finish(failed, resultCallback);
    }

    @Override
    public void onStateRefresh()
    {
        updateToolbar();
    }

    @Override
    public void showErrorNotification()
    {
        showNotificationBar(new NotifBarMessageBuilder().build(ErrorMessage.SOFTWARE_UPDATE_FAILED, getResources()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null)
        {
            // A missing id falls back to an empty string. findBridge's result is logged as null
            // when no bridge matches.
            bridge = getBridgeManager().findBridge(bundle.getString("bridgeId", ""));
            Timber.d(String.format("onCreate: bridgeWrapper[%s]", bridge != null ? bridge.getIdentifier() : null), new Object[0]);
        }

        updateObserver = new BridgeObserver(this, this::onConnectionStateChanged);
        updateStateLiveData = getHueApplication().getConnectionStateLiveData();
        // The observation is tied to the fragment's lifecycle, so it stops by itself when the
        // fragment is destroyed.
        updateStateLiveData.observe(this, updateObserver);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_update_hue_devices, parent, false);
        ViewStyler viewStyler = new ViewStyler();

        unbinder = ButterKnife.bind(this, rootView);

        viewStyler.styleBody(explanationTextView);
        viewStyler.applyExplanationStyle(tncTextView);
        viewStyler.applyExplanationStyle(privacyTextView);
        viewStyler.styleButton(doneButton);
        viewStyler.styleButton(enableUpdateButton);
        viewStyler.applyExplanationStyle(updatingText);
        viewStyler.applyExplanationStyle(updateSuccess);
        viewStyler.applyLinkStyle(onlyBridgeTextView);

        ButtonStyler.apply(tncTextView, R.string.Onboarding_AgreeTerms, new ButtonStyle());
        ButtonStyler.apply(privacyTextView, R.string.Onboarding_AgreePrivacy, new ButtonStyle());
        ButtonStyler.apply(updateSuccess, R.string.UpdateAvailable_Success, new ButtonStyle());
        ButtonStyler.apply(onlyBridgeTextView, R.string.Onboarding_DeclinePortalFlag, new ButtonStyle());

        // Without a bridge, the presenter never starts and the layout keeps its inflated
        // visibilities.
        if (bridge != null)
        {
            applyCheckboxDrawable();
            getUpdatePresenter().start();
        }
        else
        {
            logMissingBridge();
        }

        // Built again on each view creation around the new progress bar, using the progress
        // handler kept by the bridge state holder.
        progressPresenter = new ProgressPresenter(updateBridgeProgressBar, getBridgeStateHolder().getProgressHandler());

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Stops the progress animation before the progress bar it drives is torn down.
        getProgressPresenter().stop();
        refreshUi();
        super.onDestroyView();
    }

    protected void onUpdateButtonClicked()
    {
        getUpdatePresenter().onUpdateClicked();
    }

    public void onDoneButtonClicked()
    {
        getUpdatePresenter().onDoneClicked();
    }

    public void onEnableUpdateClicked()
    {
        getUpdatePresenter().onEnableUpdateClicked();
    }

    public void onOnlyBridgeUpdate()
    {
        getUpdatePresenter().onOnlyBridgeUpdateClicked();
    }

    public void onPrivacyClick()
    {
        getUpdatePresenter().onPrivacyClicked();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Connection may have changed while paused, so the button is checked again, but only in
        // the update-available layout where it is shown.
        if (updateBridgeButton.getVisibility() == View.VISIBLE)
        {
            updateBridgeButton.setEnabled(isConnected());
        }
    }

    public void onTnCCheckBoxClicked()
    {
        // The enable-update button follows the terms checkbox: it is enabled only while the box is
        // ticked.
        setEnabledWhenTncAccepted(enableUpdateButton);
    }

    public void onTnCClick()
    {
        getUpdatePresenter().onTermsClicked();
    }

    @Override
    public void onUpdateFinished(boolean failed)
    {
        updateInProgress = false;
        getMainActivity().getNotificationBar().setConnectionBannerActive(true);
        if (failed)
        {
            // On failure, connection tracking comes back and the user can retry from the
            // update-available layout. On success the observer stays detached and the done button
            // is shown.
            updateStateLiveData.observe(this, updateObserver);
            showUpdateAvailableState();
        }
        else
        {
            showUpdateSuccessState();
        }
        getProgressPresenter().setProgress(0);
        updateToolbar();
    }

    @Override
    public void onProgressStop()
    {
        getProgressPresenter().stop();
    }

    @Override
    protected int getNavigationIconRes()
    {
        // With a network, the close icon is shown. Without one, the base class icon is used,
        // matching the refusal to navigate back.
        return isNetworkUnavailable() ? super.getNavigationIconRes() : R.drawable.generic_popover_close;
    }

    protected void onConnectionStateChanged(ConnectionState2 connectionState2)
    {
        // Only the update-available layout shows this button, so connection changes are ignored in
        // every other layout.
        if (updateBridgeButton.getVisibility() == View.VISIBLE)
        {
            updateBridgeButton.setEnabled(connectionState2.isConnected());
        }
    }
}
