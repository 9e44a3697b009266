/*
 * Drives a RoomView from the bridge's group for roomId. attachView must come before onViewCreated,
 * and onViewCreated must run before refresh or selectScene, because those use the pages it
 * creates. show() rebuilds the header from the group each time it runs. Edits from the switch, the
 * slider and the pages go either to the group or, through send, to one light point over the local
 * connection. Errors from send come back on the UI thread. mode outlives the view, so a recreated
 * view reopens the same page; onDestroy drops the view, and most callbacks check for that.
 */
package com.philips.lighting.hue2.fragment.room;

import android.content.Context;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter.XYColorConverter;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.adk.model.scene.SceneData;
import com.philips.lighting.hue2.color.ColorConverter;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.room.lights.RoomLightsFragment;
import com.philips.lighting.hue2.fragment.scenes.RoomScenesFragment;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.util.ColorUtils;

import hue.libraries.hueaction.HueActionLauncher;

import java.util.ArrayList;

/**
 * The room screen of the older generation: the room's name, switch and brightness in its header,
 * in the colour of its lights, and its pages: 0 the lights one by one, 1 the room's scenes (a
 * recalled scene glows behind its card), 2 the palette of its colour lights (only a room with
 * colour lights has it and its button).
 */
public class RoomPresenter {
    /** The request whose result (the new scene of the room) MainActivity shows on this screen. */
    private static final int NEW_SCENE_REQUEST = 9;
    /**
     * These indexes are the order in which onViewCreated adds the pages, so index 2 exists only
     * when the room has colour lights.
     */
    private static final int LIGHTS_PAGE = 0;
    private static final int SCENES_PAGE = 1;
    private static final int COLOR_PAGE = 2;

    private final int roomId;
    private final Bridge bridge;
    private final BridgeWrapper bridgeWrapper;
    private final MainActivity activity;
    private RoomView view;
    private RoomLightsFragment lightsPage;
    private RoomScenesFragment scenesPage;
    /**
     * Kept across view recreation: onViewCreated selects this page again.
     */
    private int mode = LIGHTS_PAGE;

    public RoomPresenter(int roomId, Bridge bridge, BridgeWrapper bridgeWrapper, MainActivity activity, Context context) {
        this.roomId = roomId;
        this.bridge = bridge;
        this.bridgeWrapper = bridgeWrapper;
        this.activity = activity;
    }

    public void attachView(RoomView view) {
        this.view = view;
    }

    public void onViewCreated() {
        view.setSwitchListener(this::onSwitchToggled);
        view.setSliderListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only the label follows the drag; the group gets the value on release. With
                    // integer division, progress of half of MAX_BRIGHTNESS shows 50, and a full
                    // bar shows 100.
                    view.setBrightnessPercentage(progress * 100 / Light.MAX_BRIGHTNESS);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HueGroup group = group();
                if (group != null) {
                    // Clamped to at least 1, so dragging to zero sends 1.
                    group.setBrightness(Math.max(1, seekBar.getProgress()));
                }
            }
        });
        lightsPage = RoomLightsFragment.newInstance(roomId);
        lightsPage.setListener(new RoomLightsFragment.LightStateListener() {
            @Override
            public void onLightStateChanged(String lightId, boolean on) {
                LightState state = new LightState();
                state.setOn(on);
                send(lightId, state);
            }

            @Override
            public void onBrightnessChanged(String lightId, int brightness, boolean isFinal) {
                // Values from mid-drag are dropped, so a slider drag becomes a single request. The
                // final value also turns the light on, clamped to at least 1.
                if (isFinal) {
                    LightState state = new LightState();
                    state.setOn(true);
                    state.setBrightness(Math.max(1, brightness));
                    send(lightId, state);
                }
            }
        });
        scenesPage = RoomScenesFragment.newInstance(roomId);
        scenesPage.setCallback(new RoomScenesFragment.SceneListener() {
            @Override
            public void onScenesChanged(SceneData scene, int[] values) {
                HueGroup group = group();
                if (view != null && group != null) {
                    // The glow uses the group's current light colours together with the values the
                    // scenes page gives for the recalled scene.
                    view.showGlow(group.getLightColors(), values);
                }
            }

            @Override
            public void onSceneListEmpty() {
                view.clearGlow();
            }

            @Override
            public void onSceneListUpdated() {
                // The scene list feeds the options menu, so the menu is rebuilt.
                activity.invalidateOptionsMenu();
            }
        });
        ArrayList<BaseFragment> pages = new ArrayList<>();
        pages.add(lightsPage);
        pages.add(scenesPage);
        // Evaluated once, when the pages are built. A room that gains its first colour light later
        // gets no colour page until the view is created again.
        boolean colorLights = hasColorLights();
        if (colorLights) {
            RoomColorPickerFragment colorPage = RoomColorPickerFragment.newInstance(roomId);
            colorPage.setListener(this::onColorPicked);
            pages.add(colorPage);
        }
        view.setPages(pages);
        // Hides the colour button when no page 2 exists.
        view.setButtonVisible(COLOR_PAGE, colorLights);
        view.selectPage(mode);
    }

    /** The room's scenes, where the scene is recalled. */
    public void selectScene(String sceneId) {
        // The scenes page is told the scene before it is shown.
        scenesPage.setSceneId(sceneId);
        onOptionSelected(SCENES_PAGE);
    }

    public void onOptionSelected(int page) {
        mode = page;
        // Any change of page clears the glow.
        view.clearGlow();
        view.selectPage(page);
    }

    public void onPageShown() {
        show();
    }

    /** The page shown: a scene's glow shows only on the scenes page. */
    public int getMode() {
        return mode;
    }

    public void onResume() {
        refresh();
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        view = null;
    }

    /** The room and its lights as the bridge told them last. */
    public void refresh() {
        show();
        // The header comes first, then the lights page reads the room's lights again.
        lightsPage.refresh();
    }

    /** The menu needs the bridge to act on. */
    public void onConnectionState(ConnectionState2 state) {
        if (view != null) {
            // A null state counts as not connected, which disables the menu.
            view.setMoreEnabled(state != null && state.isConnected());
        }
    }

    public void onMoreClicked() {
    }

    public void onEditLightsSelected() {
        activity.getNavigationHelper().showLights("ROOM", roomId);
    }

    /** The menu's other item: the room's name, class and lights are edited. */
    public void onMenuItemSelected() {
        activity.startActivity(HueActionLauncher.INSTANCE.createGroupIntent(activity, roomId));
    }

    public void onCreateSceneClicked() {
        activity.startActivityForResult(HueActionLauncher.INSTANCE.createSceneIntent(activity, roomId), NEW_SCENE_REQUEST);
    }

    private void onSwitchToggled(CompoundButton button, boolean on) {
        HueGroup group = group();
        // The switch also follows the room (setLightsOn): only a change from the room's state is sent.
        if (group != null && on != (group.getState() == HueGroup.State.ON)) {
            group.setOn(on);
        }
        // The view's switch is set to the new value even when nothing was sent.
        view.setLightsOn(on);
    }

    /** The light goes on in the colour, as on the dashboard's spectrum. */
    private void onColorPicked(String lightId, int color) {
        LightState state = new LightState();
        state.setOn(true);
        // The picked RGB colour is converted to xy for the light state.
        state.setXy(new XYColorConverter().rgbToXY(color));
        send(lightId, state);
    }

    private boolean hasColorLights() {
        HueGroup group = group();
        if (group != null) {
            // Returns true at the first colour-capable light. With no group, or with no such
            // light, it returns false.
            for (Light light : group.getLights()) {
                if (light.isColorCapable()) {
                    return true;
                }
            }
        }
        return false;
    }

    private HueGroup group() {
        // Returns null without a bridge wrapper; callers also check for a null group.
        return bridgeWrapper == null ? null : bridgeWrapper.getGroup(roomId);
    }

    private void send(String lightId, LightState state) {
        // An identifier the bridge state doesn't know sends nothing.
        LightPoint light = bridge.getBridgeState().getLightPoint(lightId);
        if (light != null) {
            light.updateState(state, BridgeConnectionType.LOCAL, (bridge, code, responses, errors) -> {
                // view is checked again when the response arrives; the errors are then posted to
                // the UI thread for the view.
                if (!errors.isEmpty() && view != null) {
                    activity.runOnUiThread(() -> view.showErrors(errors));
                }
            });
        }
    }

    /** The header: the room's name, switch and brightness, on the colour of its lights. */
    private void show() {
        HueGroup group = group();
        if (view == null || group == null) {
            return;
        }
        boolean on = group.getState() == HueGroup.State.ON;
        int[] colors = group.getLightColors();
        // A room that is off, or whose lights have no colours, gets dark grey; otherwise it gets
        // the first light's colour. The text colour follows from the background.
        int background = on && colors.length > 0 ? ColorConverter.toArgb(colors[0]) : Color.DKGRAY;
        int textColor = ColorUtils.textColorFor(background);
        view.setHeaderColor(background);
        view.setTitle(group.getName(), textColor);
        view.setBrightnessTextColor(textColor);
        view.setHomeButtonColor(textColor);
        view.setMoreButtonColor(textColor);
        view.setLightsOn(on);
        view.setBrightness(group.getBrightness(), true);
        view.setBrightnessPercentage(group.getBrightness() * 100 / Light.MAX_BRIGHTNESS);
    }
}
