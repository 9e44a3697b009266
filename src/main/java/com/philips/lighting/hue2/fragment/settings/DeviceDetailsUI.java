/*
 * Holds the views of a device details screen and keeps them up to date. createView inflates the
 * layout, binds the fields and styles the labels, and subclasses provide refreshUi. Once
 * registerListener has added the listener to a monitor, each listed connection-state change calls
 * refreshUi until unregisterListener removes it. The delete button runs the Runnable set last,
 * which is a no-op by default, and updateLayoutHeight picks one of four heights that the
 * constructor reads from resources. The fields bound by ButterKnife are null until createView
 * runs.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.util.concurrent.Runnables;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.core.listeners.ConnectionStateListener;
import com.philips.lighting.hue2.adk.core.monitors.connection.ConnectionMonitor;
import com.philips.lighting.hue2.adk.utils.BridgeUtils;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.model.connection.ConnectionState;
import com.philips.lighting.hue2.view.ButtonExplanationTextView;
import com.philips.lighting.hue2.view.formfield.FormFieldView;

import java.util.concurrent.Callable;

public abstract class DeviceDetailsUI {
    /**
     * A single listener instance is kept so that removeListener gets the same object that
     * addListener received.
     */
    private final ConnectionStateListener connectionStateListener = (bridge, bridgeConnectionType, connectionState) -> onConnectionStateChanged(bridge, bridgeConnectionType, connectionState);

    /**
     * Each call reads the current text of the name field, and lightName is null until createView
     * has bound it.
     */
    public final Callable<String> lightNameProvider = new Callable<String>() {
        public String readLightName() {
            return lightName.getText();
        }

        @Override
        public String call() {
            return readLightName();
        }
    };

    @BindView(R.id.details_device_name)
    FormFieldView lightName;

    @BindView(R.id.details_device_room_name)
    View roomName;

    @BindView(R.id.details_device_icon)
    ImageView lightIcon;

    @BindView(R.id.details_device_model_value)
    TextView modelValue;

    @BindView(R.id.details_manufacturer_value)
    TextView manufacturerValue;

    @BindView(R.id.details_software_version_value)
    TextView softwareVersionValue;

    @BindView(R.id.details_device_room_name_value)
    TextView roomNameValue;

    @BindView(R.id.details_product_name)
    TextView productName;

    @BindView(R.id.details_device_unreachable_text)
    TextView unreachableText;

    @BindView(R.id.details_delete_device_button)
    View deleteButton;

    @BindView(R.id.details_delete_button_explanation)
    ButtonExplanationTextView deleteButtonExplanation;

    @BindView(R.id.details_software_version)
    View softwareVersion;

    @BindView(R.id.device_details)
    View deviceDetailsContainer;

    private Unbinder unbinder;

    /**
     * The action starts as a no-op, so a click before setDeleteAction does nothing.
     */
    private Runnable deleteAction = Runnables.doNothing();

    private int normalHeight;

    private int roomHeight;

    private int unreachableHeight;

    private int roomUnreachableHeight;

    /**
     * All four heights are read once, as pixel sizes, and are not read again afterwards.
     */
    public DeviceDetailsUI(Resources resources) {
        normalHeight = resources.getDimensionPixelSize(R.dimen.light_details_height_normal);
        roomHeight = resources.getDimensionPixelSize(R.dimen.light_details_height_with_room);
        unreachableHeight = resources.getDimensionPixelSize(R.dimen.light_details_height_with_unreachable);
        roomUnreachableHeight = resources.getDimensionPixelSize(R.dimen.light_details_height_with_room_and_unreachable);
    }

    @OnClick(R.id.details_delete_device_button)
    void onDeleteButtonClicked() {
        deleteAction.run();
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_light_details, container, false);
        // The unbinder is kept for getUnbinder, so the owner can release the bindings when its
        // view goes away.
        unbinder = ButterKnife.bind(this, view);
        bindDetails(view);
        return view;
    }

    public Unbinder getUnbinder() {
        return unbinder;
    }

    private void bindDetails(View view) {
        ViewStyler viewStyler = new ViewStyler();
        // These labels have no bound fields, so they are looked up directly in the inflated view.
        viewStyler.applyExplanationStyle(view.findViewById(R.id.details_delete_button_explanation));
        viewStyler.applyTitleStyle(productName);
        viewStyler.applyLabelStyle(view.findViewById(R.id.details_device_model_field));
        viewStyler.applyValueStyle(modelValue);
        viewStyler.applyValueStyle(manufacturerValue);
        viewStyler.applyLabelStyle(view.findViewById(R.id.details_software_version_filed));
        viewStyler.applyValueStyle(softwareVersionValue);
        viewStyler.applyLabelStyle(view.findViewById(R.id.details_device_room_name_filed));
        viewStyler.applyValueStyle(roomNameValue);
        viewStyler.applyWarningStyle(unreachableText);
    }

    public abstract void refreshUi();

    private void onConnectionStateChanged(Bridge bridge, BridgeConnectionType connectionType, ConnectionState connectionState) {
        // Each listed state calls refreshUi, and any other state value goes to default and is
        // ignored.
        switch (connectionState) {
            case CONNECTED:
            case DISCONNECTED:
            case NOT_AUTHENTICATED:
            case RECOVERY:
            case COULD_NOT_CONNECT:
            case CONNECTION_LOST:
            case CONNECTION_RESTORED:
                refreshUi();
                break;
            default:
                break;
        }
    }

    public void registerListener(ConnectionMonitor connectionMonitor) {
        connectionMonitor.addListener(connectionStateListener);
    }

    public void unregisterListener(ConnectionMonitor connectionMonitor) {
        connectionMonitor.removeListener(connectionStateListener);
    }

    // Picks the container height for the combination of room presence and reachability
    public void updateLayoutHeight(Room room, boolean isLightReachable) {
        // Example: no room and reachable gives normalHeight, a room and reachable gives
        // roomHeight, no room and unreachable gives unreachableHeight, and a room and unreachable
        // gives roomUnreachableHeight. The layout params are changed in place, so the new height
        // takes effect on the container's next layout pass.
        deviceDetailsContainer.getLayoutParams().height =
                (room == null) && isLightReachable ? normalHeight : (room != null) && isLightReachable ? roomHeight : (room == null) ? unreachableHeight : roomUnreachableHeight;
    }

    public void updateDeleteButton(Bridge bridge) {
        // A new BridgeUtils is created on every call, and only the button's enabled state changes.
        boolean canDeleteLight = new BridgeUtils().canDeleteLight(bridge);
        deleteButton.setEnabled(canDeleteLight);
    }

    public void setDeleteAction(Runnable deleteAction) {
        // Null is replaced with a no-op, so onDeleteButtonClicked can run the action without a
        // null check.
        this.deleteAction = deleteAction == null ? Runnables.doNothing() : deleteAction;
    }
}
