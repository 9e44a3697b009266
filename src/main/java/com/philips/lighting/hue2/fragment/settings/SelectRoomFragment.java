/*
 * Lets the user choose one room or several from a list and passes the choice on to
 * RoomSelectionSaver. newInstance packs a Builder's options into the argument Bundle, onCreate
 * unpacks them and seeds the selection with the preselected ids, and onCreateView builds a
 * RoomSelector that renders the items and is given this fragment as its RoomSelectionListener. The
 * callbacks edit selectedRooms, an ordered list without duplicates in which id 0 is the whole
 * home. Multiple mode rebuilds the list and toggles the done action, while single mode saves at
 * once. Back navigation saves only when the selection differs from the preselected set.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.bridge.domain.groups.util.GroupUtils;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.settings.devices.RoomSelectionSaver;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectRoomFragment extends BaseFragment implements RoomSelectionListener {

    private boolean allowConfigureLater;
    /**
     * Mode values are stored as ints in the arguments; fromValue maps them back by scanning both
     * constants and returns null for any other int.
     */
    public enum SelectionType {
        SINGLE(0), MULTIPLE(1);

        private final int value;
        SelectionType(int value) {
            this.value = value;
        }

        public static SelectionType fromValue(int value) {
            for (SelectionType e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }

    private static final String EXTRA_SELECTION_TYPE = "EXTRA_SELECTION_TYPE";
    private static final String EXTRA_BUNDLE_KEY = "EXTRA_BUNDLE_KEY";
    private static final String EXTRA_BACK_NAVIGATION_ENABLED = "EXTRA_BACK_NAVIGATION_ENABLED";
    private static final String EXTRA_ACTIONBAR_TITLE = "EXTRA_ACTIONBAR_TITLE";
    private static final String EXTRA_SUB_HEADER_TEXT = "EXTRA_SUB_HEADER_TEXT";
    private static final String EXTRA_PRESELECTED_ROOMS = "EXTRA_PRESELECTED_ROOMS";
    private static final String EXTRA_ALLOW_SELECT_HOME = "EXTRA_ALLOW_SELECT_HOME";
    private static final String EXTRA_ROOM_SELECT_LIMIT = "EXTRA_ROOM_SELECT_LIMIT";
    private static final String EXTRA_ALLOW_CONFIGURATION_LATER = "EXTRA_ALLOW_CONFIGURATION_LATER";

    /**
     * Every addition goes through addSelectedRoom, so the list keeps selection order and holds
     * each id at most once.
     */
    protected final List<Integer> selectedRooms = new ArrayList();
    /**
     * Snapshot of the ids passed in, kept apart from selectedRooms so onBackPressed can tell
     * whether anything changed.
     */
    private final Set<Integer> preselectedRooms = new HashSet<>();
    private SelectionType selectionType;
    private Bundle extras;
    private boolean backNavigationEnabled;
    private boolean allowSelectHome;
    private int selectLimit;

    RecyclerView roomsList;
    TextView configureLaterButton;

    private RoomSelector roomsController;
    private ItemListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing mode key falls back to single selection.
            final int selectionTypeValue = arguments.getInt(EXTRA_SELECTION_TYPE, SelectionType.SINGLE.getValue());
            this.selectionType = SelectionType.fromValue(selectionTypeValue);
            this.extras = arguments.getBundle(EXTRA_BUNDLE_KEY);
            this.backNavigationEnabled = arguments.getBoolean(EXTRA_BACK_NAVIGATION_ENABLED);
            this.allowSelectHome = arguments.getBoolean(EXTRA_ALLOW_SELECT_HOME);
            this.allowConfigureLater = arguments.getBoolean(EXTRA_ALLOW_CONFIGURATION_LATER);

            // A missing array is treated as empty, so the loop below runs zero times.
            int[] preselectedRoomList = arguments.getIntArray(EXTRA_PRESELECTED_ROOMS);
            if (preselectedRoomList == null) {
                preselectedRoomList = new int[]{};
            }
            for (final int preselectedRoomId : preselectedRoomList) {
                preselectedRooms.add(preselectedRoomId);
                // Preselected ids go into both collections; addSelectedRoom drops repeats, so an
                // array {3, 3, 5} gives the list [3, 5].
                addSelectedRoom(preselectedRoomId);
            }

            // Only multiple mode reads the stored limit; single mode is fixed at one room.
            this.selectLimit = (selectionType == SelectionType.MULTIPLE) ? arguments.getInt(EXTRA_ROOM_SELECT_LIMIT) : 1;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_room, container, false);
        // Binding has to happen before configureLaterButton and roomsList are used below.
        unbinder = ButterKnife.bind(this, view);
        // Single mode starts with an empty selection; the passed ids remain only in
        // preselectedRooms.
        if (selectionType == SelectionType.SINGLE) {
            selectedRooms.clear();
        }
        // Without this option the button's visibility is left as the layout defines it.
        if (allowConfigureLater) {
            configureLaterButton.setVisibility(View.VISIBLE);
            new ViewStyler().styleButton(configureLaterButton);
            ButtonStyler.apply(configureLaterButton, R.string.Button_ConfigureOtherApp, new ButtonStyle());
        }

        final int subHeaderText = getArguments().getInt(EXTRA_SUB_HEADER_TEXT, R.string.AddTap_ChooseRoom);
        // The fragment itself is handed to RoomSelector, which gives it access to this fragment's
        // RoomSelectionListener methods.
        roomsController = new RoomSelector(activity, this, selectionType, getBridge(), getRoomRepository(), allowSelectHome, subHeaderText);
        adapter = new ItemListAdapter();
        roomsList.setLayoutManager(new LinearLayoutManager(getContext()));
        roomsList.setAdapter(adapter);
        // refreshRooms needs both roomsController and adapter, which is why it runs only after
        // both are created.
        refreshRooms();
        roomsList.addItemDecoration(new SpacingItemDecoration(getContext()));
        return view;
    }

    @Override
    public void updateMenu() {
        super.updateMenu();
        updateDoneButton();
    }

    /**
     * Multiple mode enables the done action once at least one id is selected; single mode hides
     * the toolbar menu because a tap already saves in onRoomSelected.
     */
    private void updateDoneButton() {
        if (selectionType.equals(SelectionType.MULTIPLE)) {
            setMenuItemEnabled(R.id.done_action, !selectedRooms.isEmpty());
        } else {
            activity.setToolbarMenuHidden(true);
        }
    }

    /**
     * Rebuilds every item from RoomSelector and replaces the adapter's contents; it runs again
     * after each change in multiple mode.
     */
    private void refreshRooms() {
        adapter.setItems(roomsController.buildItems());
    }

    @Override
    protected int getTitleResId() {
        // Falls back to R.string.Where when no title was stored.
        return this.getArguments().getInt(EXTRA_ACTIONBAR_TITLE, R.string.Where);
    }

    @Override
    public int[] getSelectedRoomIds() {
        // Copies the list into a new int array in selection order.
        return Ints.toArray(selectedRooms);
    }

    @Override
    public void clearSelectionAndGoBack() {
        this.selectedRooms.clear();
        // Room id 0 stands for the whole home
        addSelectedRoom(0);
        activity.onBackPressed();
    }

    @Override
    protected boolean hasNavigation() {
        return backNavigationEnabled;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the caller when back navigation is off and the
        // back stack is empty.
        if (!backNavigationEnabled && activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }

        // Comparing as sets ignores order: preselected {3, 5} and selected [5, 3] count as
        // unchanged and nothing is saved, while [5] alone differs and is saved as root with
        // animation.
        if (!preselectedRooms.equals(new HashSet<>(selectedRooms))) {
            saveSelection(true, true);
        }
        // True is returned whether or not a save happened.
        return true;
    }

    /**
     * A title or sub-header of -1 is replaced by its default here, while selectLimit is stored
     * unchanged and only applied in multiple mode.
     */
    public static SelectRoomFragment newInstance(SelectRoomFragment.Builder builder) {
        final SelectRoomFragment fragment = new SelectRoomFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(EXTRA_SELECTION_TYPE, builder.selectionType.getValue());
        arguments.putBundle(EXTRA_BUNDLE_KEY, builder.extras);
        arguments.putBoolean(EXTRA_BACK_NAVIGATION_ENABLED, builder.backNavigationEnabled);
        arguments.putInt(EXTRA_ACTIONBAR_TITLE, builder.actionBarTitleRes == -1 ? R.string.Where : builder.actionBarTitleRes);
        arguments.putInt(EXTRA_SUB_HEADER_TEXT, builder.subHeaderTextRes == -1 ? R.string.AddTap_ChooseRoom : builder.subHeaderTextRes);
        arguments.putIntArray(EXTRA_PRESELECTED_ROOMS, builder.preselectedRooms);
        arguments.putBoolean(EXTRA_ALLOW_SELECT_HOME, builder.allowSelectHome);
        arguments.putInt(EXTRA_ROOM_SELECT_LIMIT, builder.selectLimit);
        arguments.putBoolean(EXTRA_ALLOW_CONFIGURATION_LATER, builder.allowConfigureLater);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Ignores ids already present, which keeps selectedRooms free of duplicates.
     */
    private void addSelectedRoom(final int selectedRoomId) {
        if (!selectedRooms.contains(selectedRoomId)) {
            selectedRooms.add(selectedRoomId);
        }
    }

    @Override
    public int getSelectedCount() {
        // A list [0] yields 0, while [2, 7] yields 2 and [0, 4] also yields 2.
        final int selectedCount = selectedRooms.size();
        // Only the home entry selected counts as no room selected
        if (selectedCount == 1 && selectedRooms.get(0) == 0) {
            return 0;
        }

        return selectedCount;
    }

    @Override
    public void onRoomSelected(final int roomNameRes) {
        // Integer.valueOf forces remove(Object); remove(0) with an int would drop the first
        // element instead of the home id. Picking any room therefore replaces a home selection.
        selectedRooms.remove(Integer.valueOf(0));

        if (selectionType.equals(SelectionType.MULTIPLE)) {
            addSelectedRoom(roomNameRes);
            refreshRooms();
            updateDoneButton();
        } else {
            selectedRooms.clear();
            addSelectedRoom(roomNameRes);
            saveSelection(false, true);
        }
    }

    @Override
    public void onRoomDeselected(final int deselectedRoomNameRes) {
        // Integer.valueOf removes the id itself rather than the element at that index; an id not
        // in the list leaves it unchanged.
        selectedRooms.remove(Integer.valueOf(deselectedRoomNameRes));
        refreshRooms();
        updateDoneButton();
    }

    @Override
    public int getSelectLimit() {
        return selectLimit;
    }

    /**
     * Saves the current selection without the root flag and without animation; the configure-later
     * button's click binding calls it.
     */
    void onAllowConfigureLaterClick() {
        saveSelection(false, false);
    }

    private void saveSelection(boolean isRoot, boolean addAnimation) {
        // Lists.transform gives a lazy view, so each Room is looked up when the saver reads it: id
        // 0 becomes a home room built from the bridge, and any other id is fetched from the
        // repository's rooms with empty ones excluded.
        List<Room> selectedRoomObjects = Lists.transform(selectedRooms, new Function<Integer, Room>() {
            @Override
            public Room apply(final Integer selectedRoomId) {
                if (selectedRoomId == 0) {
                    return GroupUtils.createHomeRoom(getBridge());
                } else {
                    return (Room) getRoomRepository().getRoomsById(getBridge(), EmptyRoomFilter.EXCLUDE_EMPTY).get(selectedRoomId);
                }
            }
        });

        // Missing extras are replaced by Bundle.EMPTY, so the saver always receives a bundle.
        final Bundle bundle = (extras != null) ? extras : Bundle.EMPTY;
        new RoomSelectionSaver(activity, isRoot).save(selectedRooms, selectedRoomObjects, bundle);
    }

    /**
     * Defaults are no back navigation, no home choice, no preselection, -1 for title, sub-header
     * and limit, and configure-later off; newInstance turns these into arguments.
     */
    public static class Builder {
        public SelectionType selectionType;
        public Bundle extras = new Bundle();
        public boolean backNavigationEnabled = false;
        public int actionBarTitleRes = -1;
        public int subHeaderTextRes = -1;
        public boolean allowSelectHome = false;
        public int[] preselectedRooms = new int[0];
        public int selectLimit = -1;
        /**
         * Private, yet newInstance reads it directly because the builder is nested in the
         * fragment.
         */
        private boolean allowConfigureLater = false;

        public Builder(SelectionType selectionType) {
            this.selectionType = selectionType;
        }

        public SelectRoomFragment.Builder setBackNavigationEnabled(boolean backNavigationEnabled) {
            this.backNavigationEnabled = backNavigationEnabled;

            return this;
        }

        public SelectRoomFragment.Builder setActionBarTitle(int actionBarTitleRes) {
            this.actionBarTitleRes = actionBarTitleRes;

            return this;
        }

        public SelectRoomFragment.Builder setExtras(Bundle extras) {
            this.extras = extras;

            return this;
        }

        public SelectRoomFragment.Builder setSelectLimit(int limit) {
            this.selectLimit = limit;
            return this;
        }

        public SelectRoomFragment.Builder setPreselectedRooms(final int[] preselectedRoomIds) {
            this.preselectedRooms = preselectedRoomIds;
            return this;
        }

        public SelectRoomFragment.Builder setPreselectedRoomList(List<Integer> preselectedRoomIds) {
            // Converts the list to the int array form that newInstance stores.
            this.preselectedRooms = Ints.toArray(preselectedRoomIds);
            return this;
        }

        public SelectRoomFragment.Builder setAllowConfigureLater(Boolean allowConfigureLater) {
            this.allowConfigureLater = allowConfigureLater;
            return this;
        }

        public SelectRoomFragment.Builder setSubHeaderText(final int subHeaderTextRes) {
            this.subHeaderTextRes = subHeaderTextRes;
            return this;
        }

        public SelectRoomFragment.Builder setAllowSelectHome(final boolean allowSelectHome) {
            this.allowSelectHome = allowSelectHome;
            return this;
        }
    }
}
