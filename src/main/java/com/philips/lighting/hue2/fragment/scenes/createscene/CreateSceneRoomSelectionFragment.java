/*
 * Lists the bridge's non-empty rooms under a header so the user can choose where a new scene is
 * created. onCreate builds the presenter, onCreateView inflates and binds the list, and
 * onViewCreated fills an adapter from the room repository. A tap on a room comes back through
 * onRoomClicked, which passes an available room to the presenter and otherwise opens that room's
 * screen. Screen tracking starts in onResume and stops in onPause, using one tracking object
 * created in the constructor.
 */
package com.philips.lighting.hue2.fragment.scenes.createscene;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.core.listeners.TrackingScreen;
import com.philips.lighting.hue2.adk.core.rooms.RoomDetails;
import com.philips.lighting.hue2.common.SimpleTrackingScreen;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.ListDividerDecoration;
import com.philips.lighting.hue2.common.room.RoomFilter;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.home.HomeRoomHelper;
import com.philips.lighting.hue2.fragment.scenes.createscene.items.RoomSelectionItem;
import com.philips.lighting.hue2.fragment.settings.listitems.HeaderItems;
import com.philips.lighting.hue2.presenter.CreateScenePresenter;

import java.util.ArrayList;
import java.util.List;

public class CreateSceneRoomSelectionFragment extends BaseFragment implements RoomSelectionItem.OnRoomClickListener {

    private CreateScenePresenter presenter;

    @BindView(android.R.id.list)
    RecyclerView recyclerView;

    private TrackingScreen trackedScreen;

    public CreateSceneRoomSelectionFragment() {
        // The same tracking object is kept for the fragment's whole life, so the untrack call in
        // onPause matches the track call in onResume.
        trackedScreen = new SimpleTrackingScreen("Create_Scene_Select_Room");
    }

    public static CreateSceneRoomSelectionFragment newInstance() {
        return new CreateSceneRoomSelectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before any view exists, so it is already set by the time
        // a room click can arrive.
        presenter = new CreateScenePresenter(getResources(), getBridge(), new HomeRoomHelper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_create_scene_room_type_selection, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ItemListAdapter adapter = new ItemListAdapter();
        // The items are built each time the view is created, from the rooms the repository returns
        // at that moment.
        adapter.setItems(createRoomItems());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.generic_popover_close;
    }

    @Override
    protected int getTitleResId() {
        return R.string.CreateScene;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainComponent().getScreenTracker().track(trackedScreen);
    }

    @Override
    public void onPause() {
        super.onPause();
        getMainComponent().getScreenTracker().untrack(trackedScreen);
    }

    @Override
    public void onRoomClicked(Room room) {
        // The room details are looked up again from the repository by the clicked room's
        // identifier instead of being read from the list item.
        RoomDetails roomModel = getRoomRepository().getRoomDetails(room.getIdentifier(), getBridge());
        if (roomModel.isAvailable()) {
            presenter.onRoomSelected(roomModel, getMainActivity().getRootView(), getLifecycle());
        } else {
            // When the room is not available, the presenter is skipped and the navigator opens
            // that room by its identifier instead.
            getNavigator().openRoom(room.getIdentifier(), getContext(), 1);
        }
    }

    private List<ListItem> createRoomItems() {
        List<ListItem> items = new ArrayList<>();
        // The header is always added first, so with no non-empty rooms the list holds only the
        // header.
        items.add(HeaderItems.createFirst(R.string.CreateScene_Where));

        // The repository leaves out empty rooms, so index 0 below is the first non-empty room.
        List<Room> roomItems = getRoomRepository().getRooms(getBridge(), RoomFilter.EXCLUDE_EMPTY_ROOMS);
        for (int i = 0; i < roomItems.size(); i++) {
            RoomSelectionItem item = new RoomSelectionItem(roomItems.get(i));
            // The first room gets a different background than the following ones
            item.setBackgroundResource(i == 0 ? R.drawable.background_white_opaque_4 : R.drawable.background_white_opaque_2);
            item.setOnRoomClickListener(this);
            items.add(item);
        }
        return items;
    }
}
