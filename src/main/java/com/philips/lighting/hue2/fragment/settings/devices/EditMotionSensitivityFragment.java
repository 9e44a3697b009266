/*
 * Lets the user pick a low, medium or high motion sensitivity for one presence sensor and writes
 * the choice to the sensor's configuration on the bridge. The choice is kept in the fragment
 * arguments under MOTION_SETTING and in a MotionSensitivityViewModel built from it with the
 * sensor's presence, availability and pending state. Two flags guard an update: isResponsePending
 * stays set until one second after the bridge answers, and isUpdatePending until a later bridge
 * update finds the configuration no longer updating; while isUpdatePending is set, bridge updates
 * do not overwrite the choice. onResume registers the bridge listener and starts the test mode
 * controller, onPause stops both, and back press reports the choice.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import timber.log.Timber;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence.PresenceSensorConfiguration;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.MotionSensitivityChangedEvent;
import com.philips.lighting.hue2.common.sensors.config.presence.MotionSensitivityView;
import com.philips.lighting.hue2.common.sensors.config.presence.PresenceTestModeController;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.settings.devices.viewmodel.MotionSensitivityViewModel;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.core.bridge.model.sensor.PresenceSensorModelFactory;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.data.mapper.BridgeResponseMapper;
import com.philips.lighting.hue2.base.BaseFragment2;

import core.lib.android.display.DisplayUtils;
import core.lib.common.bridge.BridgeEventListener;
import platform.hue.core.tasks.BackgroundRunner;

import kotlin.Unit;

import java.util.List;

public class EditMotionSensitivityFragment
        extends BaseFragment2<MotionSensitivityViewModel>
        implements MotionSensitivityView
{
    /**
     * Set by updateSensitivity; while true, syncSensitivityFromSensor ignores the sensor's value
     * so older bridge state cannot undo the user's pick. Cleared by updatePendingState or
     * resetPendingState.
     */
    private boolean isUpdatePending = false;
    /**
     * Set together with isUpdatePending; updatePendingState will not clear isUpdatePending while
     * this is still true.
     */
    private boolean isResponsePending = false;

    public interface MotionSensitivityListener
    {
        void onMotionSensitivityChosen(MotionSensitivity motionSensitivity);
    }

    /**
     * Created in onCreate; started in onResume and stopped in onPause and on back.
     */
    PresenceTestModeController testModeController;

    TextView motionSensitivityLow;
    TextView motionSensitivityMedium;
    TextView motionSensitivityHigh;
    protected LinearLayout buttonLayout;
    protected ImageView motionImage;
    protected ProgressBar progressBar;
    TextView motionText;

    /**
     * Only set by newInstance; a fragment created any other way has none, which notifyListener
     * checks.
     */
    protected MotionSensitivityListener listener;

    /**
     * On each bridge update: take the sensor's sensitivity unless an update is pending, refresh
     * the toolbar, possibly clear the pending update, then rebuild the view model; does nothing
     * but log if the sensor is gone.
     */
    protected final BridgeEventListener bridgeStateListener = new BridgeStateListener("EditMotionSensitivity")
    {
        @Override
        public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event)
        {
            MotionSensor sensor = getSensor();

            if (sensor == null)
            {
                Timber.e("Tried to set the current view according to data from the bridgeWrapper, but the sensor could not be found.");
                return;
            }

            syncSensitivityFromSensor(sensor);
            syncSensorConfiguration(sensor);

            updateToolbar();
            // Runs before pushViewModel so the new view model already sees a cleared flag.
            updatePendingState(sensor);
            pushViewModel(sensor);
        }
    };

    protected BridgeResponseCallback responseCallback = new BridgeResponseCallback()
    {
        @Override
        public void handleCallback(Bridge bridge, ReturnCode returnCode, List<ClipResponse> list, List<HueError> list1)
        {
            // clears the pending flags one second after the bridge has answered
            new BackgroundRunner().runOnMain(() -> {
                // The response flag is cleared here regardless of the return code or errors; the
                // update flag is cleared in updatePendingState once the sensor stops updating.
                new BackgroundRunner().postDelayed(() -> {
                    isResponsePending = false;
                    return Unit.INSTANCE;
                }, EditMotionSensitivityFragment.this, 1000L);
                return Unit.INSTANCE;
            });
        }
    };

    protected boolean isSensorEnabled()
    {
        return !isSensorUnavailable();
    }

    private boolean isSensorOn()
    {
        MotionSensor sensor = getSensor();
        return sensor != null && sensor.isOn();
    }

    /**
     * A missing sensor counts as available; a reachable sensor in test mode is unavailable;
     * otherwise it is unavailable when it is off.
     */
    private boolean isSensorUnavailable()
    {
        MotionSensor sensor = getSensor();
        if (sensor == null)
        {
            return false;
        }
        else if (isReachable(sensor) && sensor.getConfiguration().isInTestMode())
        {
            return true;
        }
        else
        {
            return !isSensorOn();
        }
    }

    private Boolean isReachable(MotionSensor sensor)
    {
        return sensor.getConfiguration().getReachable();
    }

    @Override
    public boolean onBackPressed()
    {
        // Test mode is stopped and the listener told only when the base class lets the back press
        // through.
        boolean result = super.onBackPressed();
        // stop the sensor test mode
        if (result && testModeController.isActive())
        {
            testModeController.stop();
            disableTestMode();
        }
        if (result) notifyListener();
        return result;
    }

    private void trackSensitivityAnalytics()
    {
        // Reads the sensitivity from the sensor's configuration, not from the view model, so it
        // reports the bridge's value at the time of the call.
        MotionSensor sensor = getSensor();

        if (sensor != null)
        {
            Analytics.track(new MotionSensitivityChangedEvent(sensor.getPresenceSensor().getConfiguration().getSensitivity()));
        }
    }

    protected void updateViewModel()
    {
        MotionSensor sensor = getSensor();

        if (sensor == null)
        {
            Timber.e("Tried to generate the viewmodel but the sensor could not be found.");
            return;
        }

        pushViewModel(sensor);
    }

    protected void pushViewModel(MotionSensor sensor)
    {
        // The sensitivity comes from the arguments, so storeSensitivity must have run for a change
        // to show.
        setViewModel(new MotionSensitivityViewModel(getMotionSetting(), isPresent(sensor), isSensorUnavailable(), isUpdatePending()));
    }

    protected MotionSensitivity getMotionSetting()
    {
        // An absent setting falls back to MEDIUM.
        MotionSensitivity sensitivity = (MotionSensitivity) getArguments().getSerializable("MOTION_SETTING");
        return sensitivity == null ? MotionSensitivity.MEDIUM : sensitivity;
    }

    protected String getDeviceId()
    {
        return getArguments() != null ? getArguments().getString("deviceId", "") : "";
    }

    protected boolean isUpdatePending()
    {
        return isUpdatePending;
    }

    protected boolean isResponsePending()
    {
        return isResponsePending;
    }

    /**
     * Passes the view model's sensitivity, which may still be waiting for the bridge to confirm
     * it.
     */
    public void notifyListener()
    {
        trackSensitivityAnalytics();
        if (listener != null)
        {
            listener.onMotionSensitivityChosen(getViewModel().getSensitivity());
        }
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.Sensor_MotionSensitivity;
    }

    /**
     * Picking the selected value again sends nothing; otherwise the view model changes at once and
     * then the bridge update starts.
     */
    protected void selectSensitivity(MotionSensitivity sensitivity)
    {
        if (getViewModel().getSensitivity() == sensitivity) {
            return;
        }
        applySensitivity(sensitivity);
        updateSensitivity(sensitivity);
    }

    /**
     * Drops both flags, so a response still in flight from before a pause no longer blocks syncing
     * from the sensor.
     */
    protected void resetPendingState()
    {
        isUpdatePending = false;
        isResponsePending = false;
        updateToolbar();
    }

    protected boolean isPresent(MotionSensor sensor)
    {
        return sensor.getPresenceSensor().isPresent();
    }

    @Override
    public MotionSensor getSensor()
    {
        // Looks the sensor up again on each call, so callers get current bridge data; they check
        // the result for null.
        return findSensor(getDeviceId(), getBridgeWrapper());
    }

    /**
     * Sends the request without waiting for it; the response is only logged.
     */
    public void disableTestMode()
    {
        final MotionSensor sensor = getSensor();

        if (sensor != null)
        {
            sensor.setTestMode(false, new BridgeResponseCallback()
            {
                @Override
                public void handleCallback(Bridge bridge, ReturnCode returnCode, List<ClipResponse> clipResponses,
                        List<HueError> hueErrors)
                {
                    Timber.i("tryDisableTestMode %s", BridgeResponseMapper.toLogMessage(returnCode, hueErrors));
                }
            });
        }
    }

    /**
     * Stores without replacing the view model; the caller's later pushViewModel shows it.
     */
    protected void syncSensitivityFromSensor(MotionSensor sensor)
    {
        if (isUpdatePending())
            return;

        MotionSensitivity sensitivity = MotionSensitivity.fromConfiguration(sensor.getConfiguration());
        storeSensitivity(sensitivity, false);
    }

    /**
     * Re-applies the image margin and maximum height after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        DisplayUtils.setMarginFromDimen(getResources(), motionImage, R.dimen.sensor_motion_sensitivity_image_margin);
        updateMotionImageHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built on every onCreate, including after recreation, before onResume starts it.
        testModeController = new PresenceTestModeController(this, getBridgeManager());

        // Only a fresh creation resets the flags and builds the view model here; onResume does
        // both again in any case.
        if (savedInstanceState == null)
        {
            resetPendingState();
            updateViewModel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_edit_motion_sensitivity, container, false);
        unbinder = ButterKnife.bind(this, view);
        final ViewStyler viewStyler = new ViewStyler();
        viewStyler.styleBody(motionSensitivityLow);
        viewStyler.styleBody(motionSensitivityMedium);
        viewStyler.styleBody(motionSensitivityHigh);
        viewStyler.styleBody(motionText);
        updateMotionImageHeight();
        // Records the sensor's current sensitivity each time the view is created.
        trackSensitivityAnalytics();

        return view;
    }

    @Override
    public void onPause()
    {
        testModeController.stop();
        super.onPause();
        getBridgeManager().getBridgeStateListeners().remove(bridgeStateListener);
    }

    @Override
    public void onResume()
    {
        // The listener is added and the flags reset before the base onResume, and the view model
        // is rebuilt after it from the current sensor.
        getBridgeManager().getBridgeStateListeners().add(bridgeStateListener);
        testModeController.start();
        resetPendingState();
        super.onResume();
        updateViewModel();
    }

    /**
     * currentSensitivity may be null; getMotionSetting then yields MEDIUM.
     */
    public static EditMotionSensitivityFragment newInstance(final String deviceId, final MotionSensitivity currentSensitivity, final MotionSensitivityListener listener)
    {
        EditMotionSensitivityFragment fragment = new EditMotionSensitivityFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        args.putSerializable("MOTION_SETTING", currentSensitivity);
        fragment.setArguments(args);

        return fragment;
    }

    public void sensitivitySelected(TextView clickedSensitivity)
    {
        // Clicks are ignored while the view model disables selection.
        if (!getViewModel().isSelectionEnabled())
            return;

        // Any other view id does nothing.
        switch (clickedSensitivity.getId())
        {
            case R.id.textview_motionsensitivity_low:
                selectSensitivity(MotionSensitivity.LOW);
                break;
            case R.id.textview_motionsensitivity_medium:
                selectSensitivity(MotionSensitivity.MEDIUM);
                break;
            case R.id.textview_motionsensitivity_high:
                selectSensitivity(MotionSensitivity.HIGH);
                break;
            default:
                break;
        }
    }

    protected void updateSensitivity(MotionSensitivity sensitivity)
    {
        MotionSensor sensor = getSensor();

        if (sensor == null)
        {
            Timber.e("Tried to set the motion sensitivity  but the sensor could not be found.");
            return;
        }

        // Both flags are raised before the view model is pushed so it shows the pending state.
        isUpdatePending = true;
        isResponsePending = true;

        pushViewModel(sensor);

        PresenceSensorConfiguration newconfig = new PresenceSensorConfiguration();
        // The sensor's maximum sensitivity sets the scale toSensorValue maps the chosen level
        // onto.
        newconfig.setSensitivity(sensitivity.toSensorValue(sensor.getConfiguration().getMaximumSensitivity()));
        sensor.updateConfiguration(newconfig, responseCallback);

        updateToolbar();
    }

    protected void updatePendingState(MotionSensor sensor)
    {
        // All three must hold: an update was started here, its response is more than one second
        // old, and the bridge no longer marks the configuration as updating.
        if (isUpdatePending() && !isResponsePending() && !sensor.getConfiguration().isUpdating())
        {
            isUpdatePending = false;
        }
    }

    protected void syncSensorConfiguration(MotionSensor sensor)
    {
        if (!isResponsePending())
        {
            sensor.getConfiguration().isInTestMode();
        }
    }

    protected MotionSensor findSensor(String deviceId, BridgeWrapper bridgeWrapper)
    {
        return new PresenceSensorModelFactory().create(deviceId, bridgeWrapper);
    }

    private void updateMotionImageHeight()
    {
        int imageHeight = getResources().getDimensionPixelSize(R.dimen.sensor_motion_sensitivity_max_image_height);
        motionImage.setMaxHeight(imageHeight);
    }

    protected void applySensitivity(MotionSensitivity sensitivity)
    {
        storeSensitivity(sensitivity, true);
    }

    protected void storeSensitivity(MotionSensitivity sensitivity, boolean shouldSyncViewModel)
    {
        // The arguments always hold the latest choice, which getMotionSetting and pushViewModel
        // read; the flag only decides whether the view model is replaced now.
        getArguments().putSerializable("MOTION_SETTING", sensitivity);
        if (shouldSyncViewModel)
        {
            setViewModel(getViewModel().withSensitivity(sensitivity));
        }
    }

    @Override
    public void bindViewModel(MotionSensitivityViewModel viewModel)
    {
        // Posts the view changes through BackgroundRunner.runOnMain, so the views are touched on
        // the main thread whichever thread set the view model.
        new BackgroundRunner().runOnMain(() -> {
            motionSensitivityLow.setBackgroundColor(viewModel.getLowBackgroundColor(getContext()));
            motionSensitivityMedium.setBackgroundColor(viewModel.getMediumBackgroundColor(getContext()));
            motionSensitivityHigh.setBackgroundColor(viewModel.getHighBackgroundColor(getContext()));

            viewModel.styleLow(motionSensitivityLow);
            viewModel.styleMedium(motionSensitivityMedium);
            viewModel.styleHigh(motionSensitivityHigh);

            buttonLayout.setAlpha(viewModel.getButtonAlpha());
            progressBar.setVisibility(viewModel.getProgressVisibility());
            motionImage.setImageResource(viewModel.getMotionImageResource());

            motionText.setTextColor(viewModel.getMotionTextColor(getContext()));

            ButtonStyler.apply(motionText, viewModel.getMotionText(getContext()), new ButtonStyle());
            return Unit.INSTANCE;
        });
    }
}
