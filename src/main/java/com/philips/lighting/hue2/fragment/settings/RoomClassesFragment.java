/*
 * Shows a three-column grid of selectable room classes, with the currently chosen class marked.
 * The chosen class arrives as an enum ordinal in the fragment arguments and is restored in
 * onCreate. Tapping a different class stores it, hands it to every fragment that the dispatcher
 * reaches which implements RoomClassConsumer, and then closes this screen through the host
 * activity's back press.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.FragmentFilter;
import com.philips.lighting.hue2.fragment.settings.items.RoomClassItem;
import com.philips.lighting.hue2.fragment.settings.roomclass.RoomClassConsumer;
import com.philips.lighting.hue2.fragment.settings.roomclass.RoomClassNameProvider;
import com.philips.lighting.hue2.util.DrawableTinter;

import hue.libraries.uicomponents.icons.GroupClassIconMapper;
import hue.libraries.uicomponents.icons.IconMapper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment displaying the room classes
 */
public class RoomClassesFragment extends BaseFragment {

    @BindView(R.id.room_types_grid)
    RecyclerView roomTypesGrid;

    /**
     * Both are created in onAttach, which runs before onCreateView builds the grid items that use
     * them.
     */
    private IconMapper iconProvider;
    private RoomClassNameProvider nameProvider;
    /**
     * The class shown as selected, and after a tap the one passed on to consumers.
     */
    private GroupClass roomClass;

    public static RoomClassesFragment newInstance(final GroupClass roomClass) {
        RoomClassesFragment fragment = new RoomClassesFragment();
        Bundle args = new Bundle();
        // Stored as an ordinal, so reading it back relies on GroupClass keeping the same
        // declaration order.
        args.putInt("groupClass", roomClass.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        iconProvider = new GroupClassIconMapper();
        nameProvider = new RoomClassNameProvider(context.getResources());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Maps the ordinal back to a GroupClass. With no arguments, the selection falls back
            // to LIVING_ROOM.
            roomClass = GroupClass.values()[getArguments().getInt("groupClass")];
        }
        else {
            roomClass = GroupClass.LIVING_ROOM;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_room_type_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        setUpRoomTypesGrid();
        return view;
    }

    /**
     * Set up room types grid for {@link RecyclerView}
     */
    private void setUpRoomTypesGrid() {
        roomTypesGrid.addItemDecoration(new SpacingItemDecoration(getContext()));

        roomTypesGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The items are built once, so which row has a click listener is fixed when the view is
        // created.
        roomTypesGrid.setAdapter(new ItemListAdapter(buildRoomClassItems()));
    }

    private List<ListItem> buildRoomClassItems() {
        final List<ListItem> items = new LinkedList<>();
        // Classes are added in enum declaration order. A class is skipped if it is in this list or
        // if its getValue() is greater than that of OTHER.
        final List<GroupClass> excludeItems = Arrays.asList(GroupClass.NONE, GroupClass.UNKNOWN, GroupClass.TV, GroupClass.FREE);
        for (final GroupClass groupClass : GroupClass.values()) {
            if (!excludeItems.contains(groupClass) && groupClass.getValue() <= GroupClass.OTHER.getValue()) {
                items.add(new RoomClassItem(nameProvider.getName(groupClass), roomClass == groupClass, new DrawableTinter().tint(ContextCompat.getDrawable(activity, iconProvider.getIconRes(groupClass)), -1), nameProvider.getName(groupClass))
                        .withClickListener((roomClass != groupClass) ? new ListItem.ItemClickListener() {
                            @Override
                            public void onItemClick(final ListItem item) {
                                // The field is set before dispatching because the filter below
                                // reads roomClass, not the loop variable.
                                roomClass = groupClass;

                                getFragmentDispatcher().dispatch(new FragmentFilter() {
                                    @Override
                                    public boolean handle(final Fragment fragment) {
                                        // The filter claims only RoomClassConsumer fragments and
                                        // returns false for all others.
                                        if (fragment instanceof RoomClassConsumer) {
                                            ((RoomClassConsumer) fragment).consume(roomClass);
                                            return true;
                                        }

                                        return false;
                                    }
                                });

                                // Pressing back removes this screen once the choice has been
                                // delivered.
                                getHostActivity().onBackPressed();
                            }
                        } : null));
            }
        }
        return items;
    }

    @Override
    protected int getTitleResId() {
        return R.string.RoomsDetails_RoomType;
    }

}
