/*
 * Shows and edits the daylight sensitivity threshold of one light level sensor, found on the
 * bridge by the device id kept in the fragment arguments. The view model starts from the threshold
 * passed to newInstance plus the sensor state mapped by LightLevelSensorMapper. Slider moves
 * convert the sensitivity to a threshold and replace the view model, and bridge sensor updates
 * replace its sensor state. bindViewModel copies a view model onto the views. Nothing is written
 * to the bridge here: on back the chosen threshold goes to the listener and to analytics.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.LightLevelSensor;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.LightSensitivityChangedEvent;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.settings.devices.viewmodel.LightSensitivityViewModel;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.data.mapper.LightLevelSensorMapper;
import com.philips.lighting.hue2.base.BaseFragment2;
import com.philips.lighting.hue2.view.devices.LightSensitivityView;

import core.lib.android.display.DisplayUtils;
import core.lib.common.bridge.BridgeEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the slider's SensitivityChangeListener; setupSensitivityView registers it.
 */
public class EditLightSensitivityFragment extends BaseFragment2<LightSensitivityViewModel> implements LightSensitivityView.SensitivityChangeListener
{
    /**
     * View fields assigned by EditLightSensitivityFragment_ViewBinding when onCreateView binds the
     * layout, and set back to null by its unbind.
     */
    TextView currentStateText;
    TextView minusText;
    TextView plusText;
    LightSensitivityView lightSensitivityView;

    /**
     * Set only by newInstance and not kept in the arguments, so a fragment created any other way
     * has it null; onBackPressed checks for that.
     */
    protected LightSensitivityListener listener;

    /**
     * Receives the threshold the user settled on when leaving the screen.
     */
    public interface LightSensitivityListener
    {
        void onLightSensitivityChosen(int threshold);
    }

    /**
     * Refreshes the sensor state in the view model whenever the bridge reports the events listed
     * by createSensorEventMap; registered only between onResume and onPause.
     */
    private BridgeEventListener bridgeStateListener = new BridgeEventListener()
    {
        public Map<BridgeStateUpdatedEvent, Integer> getObservedEvents()
        {
            return createSensorEventMap();
        }

        @Override
        public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event)
        {
            // getLightLevelSensor returns null when there is no bridge, and that null goes to the
            // mapper as is.
            setViewModel(getViewModel().withSensorState(new LightLevelSensorMapper().map(getLightLevelSensor())));
        }
    };

    @Override
    public void bindViewModel(LightSensitivityViewModel viewModel)
    {
        // Only the state text and slider look are refreshed here; the slider position is set once
        // in setupSensitivityView, so a new threshold in the view model does not move the slider.
        ButtonStyler.apply(currentStateText, viewModel.getStateText(getContext()), new ButtonStyle());
        lightSensitivityView.setSliderBackgroundColor(viewModel.getSliderBackgroundColor(getContext()));
        lightSensitivityView.setSliderHandle(viewModel.getSliderHandle());
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.Sensor_DaylightSensitivity;
    }

    /**
     * Device id and threshold go into the arguments so they survive recreation; the threshold is
     * boxed by putSerializable and read back with getInt.
     */
    public static EditLightSensitivityFragment newInstance(final String deviceId, final int currentThreshold, final LightSensitivityListener listener)
    {
        final EditLightSensitivityFragment fragment = new EditLightSensitivityFragment();
        fragment.listener = listener;
        final Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        args.putSerializable("LIGHT_LEVEL_SETTING", currentThreshold);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Throws if the arguments are missing, unlike getDeviceId, which falls back to an empty id.
     */
    private int getLightLevelSetting()
    {
        return getArguments().getInt("LIGHT_LEVEL_SETTING");
    }

    private Map<BridgeStateUpdatedEvent, Integer> createSensorEventMap()
    {
        final Map<BridgeStateUpdatedEvent, Integer> events = new HashMap<>();
        events.put(BridgeStateUpdatedEvent.SENSORS_AND_SWITCHES, 1000);
        return events;
    }

    /**
     * With no arguments the empty id is used for the bridge lookup.
     */
    protected String getDeviceId()
    {
        return getArguments() != null ? getArguments().getString("deviceId", "") : "";
    }

    /**
     * Returns null when there is no bridge; the cast assumes the device stored under this id is a
     * LightLevelSensor.
     */
    private LightLevelSensor getLightLevelSensor()
    {
        final Bridge bridgeWrapper = getBridge();

        if (bridgeWrapper == null)
        {
            return null;
        }
        return (LightLevelSensor) bridgeWrapper.getBridgeState().getDevice(DomainType.LIGHT_LEVEL_SENSOR, getDeviceId());
    }

    @Override
    public void onSensitivityChanged(int sensitivity)
    {
        // The threshold is held only in the view model until onBackPressed reports it.
        setViewModel(getViewModel().withThreshold(LightThresholdConverter.toThreshold(sensitivity)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view model is built once; a fragment the system recreates builds it again.
        if (getViewModel() == null)
        {
            // The starting threshold comes from the arguments, not from the sensor.
            setViewModel(new LightSensitivityViewModel(getLightLevelSetting(), new LightLevelSensorMapper().map(this.getLightLevelSensor())));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_edit_light_sensitivity, container, false);
        // Must run before the styling below, since the binding assigns the view fields it uses.
        unbinder = ButterKnife.bind(this, view);

        final ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyTitleStyle(currentStateText);
        viewStyler.applyLabelStyle(plusText);
        viewStyler.applyLabelStyle(minusText);

        // Needs the view model built in onCreate to place the slider.
        setupSensitivityView();
        // Runs after styling so the measured heights use the final text style.
        updateStateTextHeight();

        return view;
    }

    @Override
    public boolean onBackPressed()
    {
        if (listener != null)
        {
            // Reports the view model's threshold, which is still the one from the arguments if the
            // slider was never moved.
            listener.onLightSensitivityChosen(getViewModel().getThreshold());
        }
        // Tracked on every back press, even when no listener is set.
        Analytics.track(new LightSensitivityChangedEvent(getViewModel().getThreshold()));
        return super.onBackPressed();
    }

    /**
     * The state text may have 2 states: it triggers or it does not trigger.
     * This method sets the text height to the larger of both, so both states fit.
     */
    private void updateStateTextHeight()
    {
        final CharSequence currentText = currentStateText.getText();
        // AT_MOST with the screen width lets long text wrap as it would on screen, while the
        // height is left unbounded.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.AT_MOST);
        currentStateText.setText(R.string.Sensor_DoesTrigger);
        currentStateText.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
        final int onHeight = currentStateText.getMeasuredHeight();

        currentStateText.setText(R.string.Sensor_DoesNotTrigger);
        currentStateText.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
        final int offHeight = currentStateText.getMeasuredHeight();

        final ViewGroup.LayoutParams layoutParams = currentStateText.getLayoutParams();
        layoutParams.height = Math.max(onHeight, offHeight);
        currentStateText.setLayoutParams(layoutParams);
        // Puts back the text shown before measuring.
        currentStateText.setText(currentText);
    }

    private void setupSensitivityView()
    {
        // Converts the stored threshold back to the slider's sensitivity scale.
        lightSensitivityView.setCurrentSensitivity(LightThresholdConverter.toSensitivity(getViewModel().getThreshold()));
        lightSensitivityView.setLightSensitivityInterface(this);

        // Only tablets cap the slider height.
        if (DisplayUtils.isTablet(getResources()))
        {
            updateSliderMaxHeight();
        }
    }

    /**
     * Limits the slider height to the smaller screen dimension minus the heights of the
     * surrounding texts and the slider's own vertical margins.
     */
    private void updateSliderMaxHeight()
    {
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The smaller dimension keeps the cap valid in both orientations; for 1200 by 1920 pixels,
        // text heights with margins of 100, 40 and 40, and slider margins of 20 and 20, the cap is
        // 1200 - 180 - 40 = 980.
        final int minHeight = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
        int height = minHeight - measureViewHeight(currentStateText) - measureViewHeight(plusText) - measureViewHeight(minusText);
        final ViewGroup.LayoutParams layoutParams = lightSensitivityView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams)
        {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            height = height - marginLayoutParams.bottomMargin - marginLayoutParams.topMargin;
        }
        lightSensitivityView.setMaxHeight(height);
    }

    private int measureViewHeight(View view)
    {
        // Measures with no constraints, so the result is the view's natural height, plus its
        // vertical margins when its layout params carry any.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        int height = view.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            height = height + marginLayoutParams.bottomMargin + marginLayoutParams.topMargin;
        }
        return height;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Paired with the add in onResume so bridge updates are not handled while paused.
        getBridgeManager().getBridgeStateListeners().remove(bridgeStateListener);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getBridgeManager().getBridgeStateListeners().add(bridgeStateListener);
    }
}
