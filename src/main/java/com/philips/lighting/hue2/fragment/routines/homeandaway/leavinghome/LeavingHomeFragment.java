/*
 * Lets the user choose which rooms the leaving-home part of a home-and-away routine affects.
 * Settings are restored from the saved state or the arguments. The screen shows a header and one
 * rooms item, and tapping the rooms item opens an external room picker. A selection arriving
 * through onActivityResult or onRoomsSelected replaces the leaving rooms and rebuilds the whole
 * item list. On back, the settings are handed to the HomeAndAwayParent fragment.
 */
package com.philips.lighting.hue2.fragment.routines.homeandaway.leavinghome;

import android.app.Activity;
import android.content.Intent;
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
import com.philips.lighting.hue2.analytics.LeavingHomeScreen;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwaySettings;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwaySettingsParcelable;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.routines.homeandaway.HomeAndAwayParent;


import hue.feature.select.SelectResultParser;
import hue.libraries.hueaction.HueActionLauncher;
import hue.libraries.hueaction.WhatToControl;

import java.util.ArrayList;
import java.util.List;

public class LeavingHomeFragment extends BaseFragment implements RoutineEditView {
    private static final String EXTRA_LEAVING_HOME_SETTINGS = "leavinghomesettings";
    private HomeAndAwaySettings settings;
    RecyclerView mList;
    ItemListAdapter adapter;

    /**
     * Produces exactly two items, a header followed by the rooms item. The list is rebuilt in full
     * whenever the rooms change, rather than updated item by item.
     */
    private List<ListItem> buildItems() {
        ListItemFactory factory = new ListItemFactory();
        List<ListItem> result = new ArrayList<>();
        result.add(factory.createHeader());
        result.add(factory.createRoomsItem(settings.getLeavingRooms(), getResources(), new ListItem.ItemClickListener() {
            @Override
            public void onItemClick(ListItem item) {
                chooseRooms();
            }
        }));
        return result;
    }

    /**
     * Current rooms are preselected. The what-to-control activity replies with request code 1006.
     */
    private void chooseRooms() {
        List<Room> rooms = settings.getLeavingRooms();
        List<Integer> roomIds = new ArrayList<>();
        for (Room room : rooms) {
            roomIds.add(room.getId());
        }

        WhatToControl whatToControl = SelectResultParser.buildWhatToControl(roomIds, getRoomRepository());
        startActivityForResult(HueActionLauncher.INSTANCE.createIntent(getContext(), whatToControl), 1006);
    }

    public static LeavingHomeFragment newInstance(HomeAndAwaySettings settings) {
        LeavingHomeFragment fragment = new LeavingHomeFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_LEAVING_HOME_SETTINGS, settings.toParcelable());
        fragment.setArguments(args);

        return fragment;
    }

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
     * Replaces the whole room set with the given ids in their order, looking each one up in the
     * room repository. For example, ids [2, 4] make exactly rooms 2 and 4 the leaving rooms. The
     * list is not redrawn here, so callers must call adapter.setItems afterwards.
     */
    private void setRooms(List<Integer> rooms) {
        List<Room> found = new ArrayList<>();
        for (int roomId : rooms) {
            Room room = Room.of(roomId, getRoomRepository().getGroup(roomId));
            found.add(room);
        }

        settings = settings.setRooms(found);
    }

    @Override protected String getSubtitle() {
        return "";
    }

    @Override protected int getTitleResId() {
        return R.string.Header_LeavingHome;
    }

    @Override public boolean onBackPressed() {
        pushSettingsToParent(settings);
        return super.onBackPressed();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the picker's code 1006 updates the rooms; a cancelled picker
        // leaves them unchanged.
        if ((requestCode == 1006) && resultCode == Activity.RESULT_OK) {
            setRooms(SelectResultParser.parse(data));
            adapter.setItems(buildItems());
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is preferred over the arguments, so edits survive recreation. The arguments
        // are the ones set by newInstance.
        HomeAndAwaySettingsParcelable parcelable = savedInstanceState != null
            ? savedInstanceState.getParcelable(EXTRA_LEAVING_HOME_SETTINGS)
            : getArguments().getParcelable(EXTRA_LEAVING_HOME_SETTINGS);

        settings = HomeAndAwaySettings.create(parcelable, getRoomRepository(), getResources());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_general_list, container, false);
        unbinder = ButterKnife.bind(this, root);

        mList.addItemDecoration(new SpacingItemDecoration(getContext()));
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemListAdapter();
        mList.setAdapter(adapter);
        // The items are set only after the adapter is attached, and they read the settings
        // restored in onCreate.
        adapter.setItems(buildItems());

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_LEAVING_HOME_SETTINGS, settings.toParcelable());
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.track(LeavingHomeScreen.VIEW);
    }

    /**
     * Follows the same replace-then-rebuild path as an OK result from the picker.
     */
    @Override public void onRoomsSelected(List<Integer> roomIds, Bundle bundle) {
        setRooms(roomIds);
        adapter.setItems(buildItems());
    }
}
