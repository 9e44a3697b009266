/*
 * Shows which default controls will be installed for a newly added switch and installs them when
 * the user confirms. newInstance packs the defaults type, room id, switch id, light ids and a
 * back-navigation flag into the fragment arguments. onCreateView binds the views, reads those
 * arguments back and looks up the room; only when both the room and the type are present does it
 * build the presenter and fill in the text and scene images. doSetup, run from the setup button,
 * asks the presenter to apply the defaults and then returns to the devices screen.
 */
package com.philips.lighting.hue2.fragment.settings.devices.setupdefaults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Lists;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.domain.setup.SwitchDefaultsSetup;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import java.util.Collections;
import java.util.List;

public class SetupDeviceDefaultsFragment extends BaseFragment {

    TextView explanation;

    TextView actionProposed;

    ImageView scene1;

    ImageView scene2;

    ImageView scene3;

    ImageView scene4;

    View setupButton;

    private SetupDeviceDefaultsPresenter presenter;

    /**
     * The light ids are copied into a new ArrayList because the bundle stores an ArrayList of
     * strings.
     */
    public static SetupDeviceDefaultsFragment newInstance(DefaultsType defaultsType, int roomIdentifier, String switchIdentifier, List<String> associatedLightIds, boolean backNavigationEnabled) {
        final SetupDeviceDefaultsFragment fragment = new SetupDeviceDefaultsFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_DEFAULTS_TYPE", defaultsType);
        bundle.putInt("KEY_ROOM_ID", roomIdentifier);
        bundle.putString("KEY_SENSOR_ID", switchIdentifier);
        bundle.putStringArrayList("KEY_NEW_LIGHT_IDS", Lists.newArrayList(associatedLightIds));
        bundle.putBoolean("KEY_BACK_NAVIGATION_ENABLE", backNavigationEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean hasNavigation() {
        // A missing flag counts as true, so navigation stays on unless a caller turned it off;
        // showNavigationIcon reads the same flag, so the two always agree.
        return getArguments().getBoolean("KEY_BACK_NAVIGATION_ENABLE", true);
    }

    @Override
    protected boolean showNavigationIcon() {
        return getArguments().getBoolean("KEY_BACK_NAVIGATION_ENABLE", true);
    }

    public void doSetup() {
        // The presenter stays null when the room or the defaults type could not be resolved, so a
        // click then neither applies anything nor leaves the screen.
        if (presenter != null) {
            presenter.setupDefaults();
            // Pops the back stack to the entry tagged with the devices fragment's simple class
            // name, skipping the add-device steps in between.
            getNavigator().popBackStackTo(DevicesFragment.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.fragment_setup_device_defaults, container, false);
        // Binding must come before showDefaults, which writes to the bound view fields.
        unbinder = ButterKnife.bind(this, result);

        DefaultsType defaultsType = (DefaultsType) getArguments().getSerializable("KEY_DEFAULTS_TYPE");
        int roomIdentifier = getArguments().getInt("KEY_ROOM_ID");
        // A missing switch id becomes an empty string and a missing id list becomes an empty list,
        // so the presenter never receives null for either.
        String switchIdentifier = MoreObjects.firstNonNull(getArguments().getString("KEY_SENSOR_ID"), "");
        List<String> associatedLightIds = MoreObjects.firstNonNull(getArguments().getStringArrayList("KEY_NEW_LIGHT_IDS"), Collections.emptyList());
        Room room = getRoomRepository().getRoom(roomIdentifier, getBridge());

        // If the room lookup returns null, the views keep their state from the layout and no
        // presenter exists.
        if (room != null && defaultsType != null) {
            presenter = new SetupDeviceDefaultsPresenter(switchIdentifier, new SwitchDefaultsSetup(), room, defaultsType, getBridgeManager(), associatedLightIds);
            showDefaults(defaultsType, presenter.getSwitchName());
        }

        return result;
    }

    private void showDefaults(DefaultsType defaultsType, String switchName) {
        final ViewStyler switchSelect = new ViewStyler();
        switchSelect.styleBody(explanation);
        switchSelect.styleBody(actionProposed);
        // The setup view is cast to TextView, so the layout must use a TextView (or subclass) for
        // it, or this line throws ClassCastException.
        switchSelect.styleButton((TextView) setupButton);

        switch (defaultsType) {
            case TAP:
                setFormattedText(explanation, R.string.AddSwitch_DefaultsInstalled, switchName);
                setFormattedText(actionProposed, R.string.AddTap_Defaults);
                setSceneImages(
                        R.drawable.defaults_off,
                        R.drawable.sensordefault_daytime,
                        R.drawable.sensordefault_dimmed,
                        R.drawable.sensordefault_nighttime
                );
                break;
            case DIMMER:
                setFormattedText(explanation, R.string.AddSwitch_DefaultsInstalled, switchName);
                setFormattedText(actionProposed, R.string.AddDimmer_Defaults);
                setSceneImages(
                        R.drawable.relax,
                        R.drawable.reading,
                        R.drawable.concentrate,
                        R.drawable.energize
                );
                break;
            // For white-only dimmers only the explanation is set; the proposed-action text and the
            // four scene images are not touched, so they keep whatever visibility the layout gives
            // them.
            case DIMMER_ONLY_WHITES:
                setFormattedText(explanation, R.string.AddDimmerWhite_DefaultsInstalled, switchName);
                break;
        }
    }

    private void setSceneImages(int scene1ImageRes, int scene2ImageRes, int scene3ImageRes, int scene4ImageRes) {
        setSceneImage(scene1, scene1ImageRes);
        setSceneImage(scene2, scene2ImageRes);
        setSceneImage(scene3, scene3ImageRes);
        setSceneImage(scene4, scene4ImageRes);
    }

    private void setFormattedText(TextView view, int textRes, Object... formatArguments) {
        // Each view is made visible only when content is assigned to it, so the chosen type
        // decides which views are shown.
        view.setVisibility(View.VISIBLE);
        ButtonStyler.setText(view, textRes, formatArguments);
    }

    private void setSceneImage(ImageView view, int imageRes) {
        view.setVisibility(View.VISIBLE);
        view.setImageResource(imageRes);
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_AddControlsTitle;
    }

    public enum DefaultsType {
        DIMMER, DIMMER_ONLY_WHITES, TAP
    }
}
