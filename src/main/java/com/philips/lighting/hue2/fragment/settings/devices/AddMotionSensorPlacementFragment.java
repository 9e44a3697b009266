/*
 * Shows where to place a newly found motion sensor and then moves on to its setup. newInstance
 * stores the sensor identifier, a room id and the back-button flag as arguments, and every later
 * step reads them back from there. The room's group class picks the text, help link text and image
 * through PlacementState. The bound OK button calls done, and the help area calls openWebHelp.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.PlacementDoneEvent;
import com.philips.lighting.hue2.analytics.PlacementWebHelpEvent;
import com.philips.lighting.hue2.base.BaseFragment2;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.settings.devices.state.PlacementState;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

public class AddMotionSensorPlacementFragment extends BaseFragment2<PlacementState> {

    protected TextView addSensorPlacementText;

    protected TextView addSensorWebHelp;

    protected ImageView addSensorPlacementImage;

    /**
     * roomId -1 makes done go back instead of opening setup; other ids, including 0, continue to
     * sensor setup.
     */
    public static AddMotionSensorPlacementFragment newInstance(String sensorIdentifier, int roomId, boolean backButtonEnabled) {
        final AddMotionSensorPlacementFragment fragment = new AddMotionSensorPlacementFragment();

        final Bundle arguments = new Bundle();
        arguments.putInt("roomId", roomId);
        arguments.putBoolean("BACK_BUTTON_ENABLED", backButtonEnabled);
        arguments.putString("sensorIdentifier", sensorIdentifier);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_AddSensorTitle;
    }

    @Override
    protected boolean showNavigationIcon() {
        return getBackButtonEnabled();
    }

    @Override
    protected boolean hasNavigation() {
        return getBackButtonEnabled();
    }

    /**
     * Bundle.getBoolean returns false when the key is absent, so without the flag both the
     * navigation icon and navigation are off.
     */
    protected boolean getBackButtonEnabled() {
        return getArguments().getBoolean("BACK_BUTTON_ENABLED");
    }

    /**
     * A missing roomId reads as 0. When the repository has no room for the id, the class falls
     * back to GroupClass.OTHER, so the placement screen still has content.
     */
    protected GroupClass getGroupClass() {
        final int roomId = getArguments().getInt("roomId");
        final Room room = getRoomGroup(roomId);
        return room != null ? room.getGroupClass() : GroupClass.OTHER;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.fragment_add_hue_presence_sensor_placement,
                container,
                false);

        // bindViewModel writes to the bound views, so the state is set only after ButterKnife.bind
        // has filled them.
        unbinder = ButterKnife.bind(this, view);

        final ViewStyler styler = new ViewStyler();

        styler.applyTitleStyle(addSensorPlacementText);
        styler.applyLinkStyle(addSensorWebHelp);

        final GroupClass groupClass = getGroupClass();
        setViewModel(new PlacementState(groupClass));

        return view;
    }

    /**
     * The tracked event uses the room's group class value, and the sensor identifier is handed on
     * unchanged to the setup screen.
     */
    public void done() {
        final int roomId = getArguments().getInt("roomId");

        if (roomId == -1) {
            getNavigator().goBack();
        } else {
            Analytics.track(new PlacementDoneEvent(getGroupClass().getValue()));
            getNavigator().openSensorSetup(getArguments().getString("sensorIdentifier"), roomId);
        }
    }

    public void openWebHelp() {
        Analytics.track(PlacementWebHelpEvent.INSTANCE);
        // The help address comes from a string resource and is opened by whatever activity handles
        // ACTION_VIEW for it.
        final String url = activity.getContext().getString(R.string.link_sensors);

        final Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(url));
        startActivity(webIntent);
    }

    protected Room getRoomGroup(int roomId) {
        return getRoomRepository().getRoom(roomId, getBridge());
    }

    @Override
    public void bindViewModel(final PlacementState state) {
        final ButtonStyle buttonStyle = new ButtonStyle();

        // Both texts come from the same PlacementState and share one ButtonStyle instance.
        ButtonStyler.apply(addSensorPlacementText, state.getPlacementText(activity.getContext()), buttonStyle);
        ButtonStyler.apply(addSensorWebHelp, state.getWebHelpText(activity.getContext()), buttonStyle);
        addSensorPlacementImage.setImageDrawable(state.getPlacementImage(activity.getContext()));
    }
}
