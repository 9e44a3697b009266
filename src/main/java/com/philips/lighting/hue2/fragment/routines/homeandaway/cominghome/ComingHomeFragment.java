/*
 * Lets the user edit the coming-home part of a home-and-away routine: which rooms react, which
 * scene each room recalls, and whether location-based triggering is on. Settings arrive as a
 * parcelable in the arguments, or in the saved state after recreation. Each edit reassigns the
 * settings field with the value its set method returns, then redraws the list through the adapter.
 * Rooms come back from an external picker activity or a selector callback, and scenes from a
 * SceneSelectorFragment. Location results flow through a permissions helper that runs between
 * onStart and onStop, and on back the current settings are handed to the HomeAndAwayParent
 * fragment the navigator finds.
 */
package com.philips.lighting.hue2.fragment.routines.homeandaway.cominghome;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.Room;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.ComingHomeScreen;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwaySettings;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwaySettingsParcelable;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.scene.Scene;
import com.philips.lighting.hue2.common.scene.ScheduleTextFormatter;
import com.philips.lighting.hue2.common.scenes.SceneTypes;
import com.philips.lighting.hue2.fragment.routines.homeandaway.HomeAndAwayParent;
import com.philips.lighting.hue2.fragment.routines.personal.LocationPermissionChecker;
import com.philips.lighting.hue2.fragment.settings.LocationError;
import com.philips.lighting.hue2.fragment.settings.LocationUpdateListener;
import com.philips.lighting.hue2.fragment.settings.PermissionsHelper;
import com.philips.lighting.hue2.fragment.settings.SceneSelectorFragment;
import com.philips.lighting.hue2.fragment.settings.list.RecyclerSelectionHelper;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.model.GeoLocation;
import com.philips.lighting.hue2.model.RoomScene;

import core.routine.scene.preset.SceneKind;

import hue.feature.select.SelectResultParser;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.hueaction.WhatToControl;
import hue.libraries.uicomponents.notifbar.MessageData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComingHomeFragment extends BaseFragment implements ComingHomeAdapter.Listener, RoutineEditView, SceneSelectorFragment.Listener {
    /**
     * The same key is used for the arguments bundle and the saved state, so onCreate reads the
     * same entry from either source.
     */
    private static final String EXTRA_COMING_HOME_SETTINGS = "cominghomesettings";
    /**
     * The working copy of the routine's settings; refreshAdapter, onSaveInstanceState and
     * onBackPressed all read this field.
     */
    private HomeAndAwaySettings settings;
    private PermissionsHelper permissionsHelper;
    /**
     * Filled in by ComingHomeFragment_ViewBinding from android.R.id.list during onCreateView, and
     * cleared again on unbind.
     */
    RecyclerView mList;
    ComingHomeAdapter adapter;

    /**
     * Registered with permissionsHelper only while the fragment is started, so location callbacks
     * arrive only between onStart and onStop.
     */
    private LocationUpdateListener locationListener = new LocationUpdateListener() {
        @Override
        public void onLocationResult(Location location, int gotAccuracy) {
            // A fix has arrived, so the overlay shown while permission was requested is dismissed.
            // Only latitude and longitude are kept as the home location; the accuracy is not
            // stored.
            hideLoadingOverlay();
            GeoLocation geoLocation = new GeoLocation(location.getLatitude(), location.getLongitude());
            settings = settings.setLocation(geoLocation);
        }

        @Override
        public void onNotAtHome() {
            MessageData message = new MessageData.NotifBarMessageBuilder().build(ErrorMessage.LOCATION_UNAVAILABLE, getResources());
            // The notification is tagged with the error's name so it can be told apart from other
            // notifications.
            message.setTag(LocationError.CONNECTIVITY_NOT_AT_HOME.name());
            showNotification(message);
        }

        @Override
        public void onLocationError(LocationError error) {
            hideLoadingOverlay();
            // Any location failure switches the routine off and redraws the list, so the toggle
            // reflects the inactive state.
            disableComingHome();
        }
    };

    private void disableComingHome() {
        settings = settings.setActive(false);
        refreshAdapter();
    }

    /**
     * The settings are stored in the arguments as a parcelable, so onCreate can rebuild them even
     * when the fragment is recreated by the system.
     */
    public static ComingHomeFragment newInstance(HomeAndAwaySettings settings) {
        ComingHomeFragment fragment = new ComingHomeFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_COMING_HOME_SETTINGS, settings.toParcelable());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Each visited fragment is checked in turn; the visitor returns true only after handing the
     * settings to a HomeAndAwayParent, and false for every other fragment.
     */
    private void pushSettingsToParent(final HomeAndAwaySettings settings) {
        getNavigator().visitFragments(new FragmentVisitor() {
            @Override
            public boolean visit(Fragment fragment) {
                if (fragment instanceof HomeAndAwayParent) {
                    ((HomeAndAwayParent) fragment).setSettings(settings);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the room-scene list in the order of the given ids. Rooms already configured keep
     * their scene, new ids get a fresh Bright scene, and rooms absent from the ids are dropped.
     * For example, current [1: Relax, 3: Read] with ids [3, 5] gives [3: Read, 5: Bright].
     */
    private void addRoomsFromIds(List<Integer> rooms) {
        List<RoomScene> roomScenes = settings.getRoomScenes();
        List<RoomScene> updatedRoomScenes = new ArrayList<>();
        for (int roomId : rooms) {
            RoomScene currentRoomScene = null;
            for (RoomScene roomScene : roomScenes) {
                if (roomScene.getRoom().getId() == roomId) {
                    currentRoomScene = roomScene;
                    break;
                }
            }
            if (currentRoomScene != null) {
                updatedRoomScenes.add(currentRoomScene);
            } else {
                // Newly added rooms start with the Bright scene
                Room room = Room.of(roomId, getRoomRepository().getGroup(roomId));
                Scene scene = new ScheduleTextFormatter().createScene(SceneKind.Bright, roomId, getResources());
                updatedRoomScenes.add(new RoomScene(room, scene));
            }
        }

        settings = settings.setRoomScenes(updatedRoomScenes);
        refreshAdapter();
    }

    /**
     * This needs the adapter created in setupList, so it can only run once onCreateView has
     * executed.
     */
    private void refreshAdapter() {
        adapter.update(settings, getResources());
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected int getTitleResId() {
        return R.string.Header_ComingHome;
    }

    @Override
    public void openRoomPicker() {
        // The what-to-control activity answers through onActivityResult with request code 1008.
        WhatToControl whatToControl = SelectResultParser.buildWhatToControl(roomIdsOf(settings), getRoomRepository());
        startActivityForResult(HueActionLauncher.INSTANCE.createIntent(getContext(), whatToControl), 1008);
    }

    @Override
    public boolean onBackPressed() {
        // The settings are pushed to the parent before the default back handling, so the parent
        // has the edits by the time this fragment leaves.
        hideLoadingOverlay();
        pushSettingsToParent(settings);
        return super.onBackPressed();
    }

    /**
     * The layout manager and decoration are attached before the adapter. A swipe removal reads the
     * room id from the item's extras under EXTRA_ROOM_ID and removes that room.
     */
    public void setupList() {
        mList.addItemDecoration(new SpacingItemDecoration(getContext()));
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        new RecyclerSelectionHelper(mList, new RecyclerSelectionHelper.Callback() {
            @Override
            public void onItemRemoved(ListItem item, ResultCallback<Boolean> callback) {
                removeRoom(item.extras.getInt("EXTRA_ROOM_ID"));
            }
        });
        adapter = new ComingHomeAdapter(this);
        mList.setAdapter(adapter);
    }

    @Override
    public void setLocationEnabled(boolean enabled) {
        // The active flag is stored first, whatever the permission state. Only when enabling
        // without location permission is the overlay shown and permission requested with code
        // 1002. The list is not redrawn here.
        settings = settings.setActive(enabled);

        boolean missingPermission = !new LocationPermissionChecker().hasLocationPermission(getHostActivity());
        if (enabled && missingPermission) {
            showLoadingOverlay();
            permissionsHelper.requestPermission(1002);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any other request code leaves the settings unchanged.
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            addRoomsFromIds(SelectResultParser.parse(data));
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionsHelper = new PermissionsHelper(this, true);
        permissionsHelper.init();
        // Saved state takes precedence over the arguments, so edits made before a recreation are
        // not replaced by the initial settings.
        HomeAndAwaySettingsParcelable parcelable = savedInstanceState != null
            ? savedInstanceState.getParcelable(EXTRA_COMING_HOME_SETTINGS)
            : getArguments().getParcelable(EXTRA_COMING_HOME_SETTINGS);

        settings = HomeAndAwaySettings.create(parcelable, getRoomRepository(), getResources());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_general_list, container, false);
        // The binding must happen before setupList, which dereferences mList.
        unbinder = ButterKnife.bind(this, root);

        setupList();
        refreshAdapter();

        return root;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets the RecyclerView release its hold on it when the view is
        // destroyed.
        mList.setAdapter(null);
        super.onDestroyView();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionsHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_COMING_HOME_SETTINGS, settings.toParcelable());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with permissionsHelper.stop() in onStop, so location updates are only delivered
        // while the fragment is visible.
        permissionsHelper.start(locationListener);

        Analytics.track(ComingHomeScreen.VIEW);
    }

    @Override public void onStop() {
        super.onStop();
        permissionsHelper.stop();
    }

    /**
     * Collects the ids of the rooms currently in the settings, in their stored order, for use as
     * the picker's preselection.
     */
    private List<Integer> roomIdsOf(HomeAndAwaySettings settings) {
        List<Integer> roomIds = new ArrayList<>();
        for (Room room : settings.getRooms()) {
            roomIds.add(room.getId());
        }
        return roomIds;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the permissions helper. The room picker's code 1008 is handled
        // separately in onActivityResult.
        permissionsHelper.handleActivityResult(requestCode, resultCode);
    }

    /**
     * Drops every entry whose room has the given id, including duplicates, by editing the list
     * obtained from getRoomScenes. The edited list is then stored back and the list is redrawn.
     */
    private void removeRoom(int roomId) {
        List<RoomScene> roomScenes = settings.getRoomScenes();
        Iterator<RoomScene> iterator = roomScenes.iterator();
        while (iterator.hasNext()) {
            RoomScene roomScene = iterator.next();
            if (roomScene.getRoom().getId() == roomId) {
                iterator.remove();
            }
        }
        settings = settings.setRoomScenes(roomScenes);
        refreshAdapter();
    }

    @Override public void openSceneSelector(RoomScene roomScene) {
        SceneSelectorFragment.Builder builder = new SceneSelectorFragment.Builder();
        builder.setRoomId(roomScene.getRoom().getId());
        builder.setScene(roomScene.getScene());
        builder.setTitle(R.string.ComingHome_SelectScene);
        // Restricts the selector to recipe, dim and picture scenes, combined into one mask.
        builder.setSceneTypes(SceneTypes.toMask(SceneTypes.RecipeScenes, SceneTypes.DimScenes, SceneTypes.PictureScenes));
        getNavigator().navigateTo(builder);
    }

    @Override public void onRoomsSelected(List<Integer> roomIds, Bundle bundle) {
        addRoomsFromIds(roomIds);
    }

    /**
     * The chosen scene is applied by room id; the previously selected id is not used.
     */
    @Override public void onSceneChanged(int roomId, Scene scene, int previousSelectedId) {
        replaceScene(roomId, scene);
    }

    /**
     * A null scene means nothing was chosen, so the settings stay untouched. Otherwise the list is
     * rebuilt in the same order, with only the matching room's entry replaced. For example, [1:
     * Relax, 3: Read] with room 3 and scene Energize gives [1: Relax, 3: Energize].
     */
    private void replaceScene(int roomId, Scene scene) {
        if (isNullScene(scene))
            return;

        List<RoomScene> roomScenes = new ArrayList<>();
        for (RoomScene roomScene : settings.getRoomScenes()) {
            if (roomScene.getRoom().getId() == roomId) {
                roomScenes.add(new RoomScene(roomScene.getRoom(), scene));
            } else {
                roomScenes.add(roomScene);
            }
        }

        settings = settings.setRoomScenes(roomScenes);
        refreshAdapter();
    }

    private boolean isNullScene(Scene scene) {
        return scene == null;
    }
}
