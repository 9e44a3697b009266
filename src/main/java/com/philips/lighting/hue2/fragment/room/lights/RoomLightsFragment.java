/*
 * Lists the lights of one room, found by the room id in the fragment arguments, and turns row
 * actions into LightStateListener calls and navigation. onCreate loads the room's lights into a
 * LightsAdapter before any view exists, and onCreateView attaches that adapter to the list. A
 * single changed light arrives through updateLight and is replaced at its index. A full reload
 * goes through refresh, which diffs the old and new lists on the main thread. Toggle and
 * brightness changes are forwarded to the listener and then trigger refresh.
 */
package com.philips.lighting.hue2.fragment.room.lights;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;


import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.core.rooms.RoomDetails;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.scenes.SceneDialogHelper;
import com.philips.lighting.hue2.lights.LightInteractionGuard;
import com.philips.lighting.hue2.view.BottomOffsetItemDecoration;

import core.async.util.thread.MainThreadRunner;

import hue.libraries.hueaction.ColorPickerLauncher;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import shared.base.app.featureflags.FeatureFlag;
import shared.base.app.featureflags.FeatureFlags;

public class RoomLightsFragment extends BaseFragment implements LightInteractionListener, RoomLightsView {

    @BindView(R.id.rv_room_lights)
    RecyclerView recyclerView;
    private LightsAdapter lightsAdapter;
    /**
     * Null until setListener is called; until then, toggle and brightness events still refresh the
     * list but are not forwarded.
     */
    private LightStateListener listener = null;

    public static RoomLightsFragment newInstance(int roomId) {
        RoomLightsFragment roomInfoFragment = new RoomLightsFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_ROOM_ID", roomId);
        roomInfoFragment.setArguments(arguments);

        return roomInfoFragment;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RoomDetails roomData = getRoomData();
        // When there is no room data, the adapter starts with an empty list.
        List<Light> lights = roomData != null ? roomData.getLights() : Collections.<Light>emptyList();
        lightsAdapter = new LightsAdapter(this, lights, getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_room_lights, container, false);
        unbinder = ButterKnife.bind(this, view);

        // setHasFixedSize tells the list that adapter changes don't alter its own size. With the
        // item animator removed, row changes are drawn directly, without the default change
        // animation.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Resources res = getResources();
        int bottomExtraOffset = res.getDimensionPixelSize(R.dimen.on_off_dimmable_item_negative_bottom_margin);

        recyclerView.addItemDecoration(new BottomOffsetItemDecoration(bottomExtraOffset));

        recyclerView.setAdapter(lightsAdapter);

        return view;
    }

    @Override
    public void updateLight(final Light lightToUpdate, final boolean animated) {
        // Nothing changes before onCreateView has bound the list. Only the first light with a
        // matching identifier is replaced in the list from getLights, and no change is reported
        // when none matches.
        if (recyclerView != null) {
            List<Light> allLightsInRoom = lightsAdapter.getLights();
            for (int i = 0; i < allLightsInRoom.size(); i++) {
                Light light = allLightsInRoom.get(i);
                if (light.identifier.equals(lightToUpdate.identifier)) {
                    allLightsInRoom.set(i, lightToUpdate);
                    scheduleItemChange(i, animated);
                    break;
                }
            }
        }
    }

    @Override
    public void setListener(LightStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void refresh() {
        // Does nothing while the fragment isn't added, and nothing when the room can no longer be
        // found.
        if (!isAdded()) {
            return;
        }

        RoomDetails roomData = getRoomData();
        if (roomData != null) {
            refreshLights(roomData.getLights());
        }
    }

    private void refreshLights(final List<Light> list) {
        if (lightsAdapter != null) {
            // The diff and the adapter update run as a task posted to the main thread.
            new MainThreadRunner().post(() -> {
                dispatchDiff(list);
                return Unit.INSTANCE;
            });
        }
    }

    private Unit dispatchDiff(List list) {
        // The diff is computed against the adapter's current list before setLights replaces it.
        // Notifications are sent only afterwards, so the adapter already holds the new list when
        // rows rebind.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new LightsDiffCallback(lightsAdapter.getLights(), list));

        lightsAdapter.setLights(list);

        diffResult.dispatchUpdatesTo(lightsAdapter);

        return Unit.INSTANCE;
    }

    private void scheduleItemChange(final int index, final boolean animated) {
        // Posted to the list's message queue rather than run at once. The animated flag goes to
        // notifyItemChanged as the payload, which the adapter receives in a partial bind.
        recyclerView.post(() -> notifyItemChanged(index, animated));
    }

    private void notifyItemChanged(int index, boolean animated) {
        lightsAdapter.notifyItemChanged(index, animated);
    }

    @Override
    public boolean onLightClicked(final Light light) {
        if (light.isColorPickingSupported() && canPickColor(light)) {
            if (FeatureFlags.isEnabled(FeatureFlag.NEW_LIGHT_COLOR_PICKER)) {
                ColorPickerLauncher.INSTANCE.launch(light, getActivity());
            } else {
                getNavigator().openColorPicker(light.identifier);
            }

            return true;
        }
        return false;
    }

    private boolean canPickColor(Light light) {
        // A new guard is built on each call. The light can be picked when isBlocked returns false
        // for the current bridge connection state and lifecycle.
        return !new LightInteractionGuard(
                getResources(),
                getBridge(),
                new SceneDialogHelper()
        ).isBlocked(light, getBridgeConnectionState(), getLifecycle());
    }

    @Override
    public boolean onLightLongPressed(final Light light, View v) {
        // Applies the same checks as a click, but opens the light details screen instead.
        if (light.isColorPickingSupported() && canPickColor(light)) {
            getNavigator().openLightDetails(light.identifier);
            return true;
        }
        return false;
    }

    @Override
    public void onLightToggled(Light light, int position, boolean isOn) {
        if (listener != null) {
            listener.onLightStateChanged(light.identifier, isOn);
        }
        refresh();
    }

    @Override
    public void onLightBrightnessChanged(Light light, int brightness, boolean isFinal) {
        if (listener != null) {
            listener.onBrightnessChanged(light.identifier, brightness, isFinal);
        }
        refresh();
    }

    private RoomDetails getRoomData() {
        // Expects arguments that hold EXTRA_ROOM_ID, as newInstance sets them.
        return getRoomRepository().getRoomDetails(getArguments().getInt("EXTRA_ROOM_ID"), getBridge());
    }


    public interface LightStateListener {

        void onLightStateChanged(String lightId, boolean on);

        void onBrightnessChanged(String lightId, int brightness, boolean isFinal);
    }
}
