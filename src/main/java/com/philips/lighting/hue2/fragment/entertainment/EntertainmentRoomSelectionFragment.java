/*
 * Shows the rooms to choose from for an entertainment setup and enables the continue button only
 * while at least one room is selected and the rooms allow it. onCreate reads the editing flag and
 * preselected room ids from the arguments built by newInstance and creates the presenter.
 * onCreateView then passes those ids to the presenter, sets up the list and fills it through
 * RoomListLoader. The fragment is also the list's empty-condition listener, so consume shows or
 * hides the button container. In editing mode, back navigates to a room selection command carrying
 * the current selection; otherwise back steps the presenter back until it can't, then records a
 * cancel event.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import kotlin.Unit;

import com.google.common.collect.Lists;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.EntertainmentSetupEvent;
import com.philips.lighting.hue2.core.NavigationController;
import com.philips.lighting.hue2.core.state.RoomStateEvent;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.callback.BooleanConsumer;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.command.RoomSelectionCommand;
import com.philips.lighting.hue2.fragment.entertainment.presenter.RoomSelectionPresenter;
import com.philips.lighting.hue2.fragment.entertainment.rooms.RoomListLoader;
import com.philips.lighting.hue2.fragment.entertainment.view.EntertainmentRoomSelectionView;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import hue.libraries.uicomponents.emptyscreen.EmptyRecyclerView;

import platform.hue.core.tasks.BackgroundRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntertainmentRoomSelectionFragment extends BaseFragment implements BooleanConsumer, EntertainmentRoomSelectionView {
    private static final String KEY_EDITING = "KEY_EDITING";
    private static final String KEY_ROOM_IDS = "KEY_ROOM_IDS";

    @BindView(R.id.no_color_lights_text)
    TextView noColorLightRoomsText;

    @BindView(R.id.entertainment_room_selection_list)
    EmptyRecyclerView roomsList;

    @BindView(R.id.entertainment_continue_button_container)
    View buttonContainer;

    @BindView(R.id.entertainment_continue_button)
    TextView continueButton;

    private RoomSelectionPresenter presenter;
    private ItemListAdapter roomsAdapter;
    private boolean editing;
    private boolean closed = false;
    /**
     * Starts as an empty list, so the preselection loop in onCreateView does nothing when there
     * are no arguments or the key is absent.
     */
    private List<Integer> roomIds = new ArrayList<>();

    public EntertainmentRoomSelectionFragment() {
        super();
        roomsAdapter = new ItemListAdapter();
    }

    @Override
    public void consume(Object t) {
        setButtonsVisible((Boolean) t);
    }

    /**
     * The ids are copied into an ArrayList because Bundle stores integer lists only as ArrayList.
     */
    public static EntertainmentRoomSelectionFragment newInstance(List<Integer> roomIds, boolean isEditing) {
        Bundle args = new Bundle();
        EntertainmentRoomSelectionFragment fragment = new EntertainmentRoomSelectionFragment();
        args.putIntegerArrayList(KEY_ROOM_IDS, Lists.newArrayList(roomIds));
        args.putBoolean(EntertainmentRoomSelectionFragment.KEY_EDITING, isEditing);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            // An absent key leaves editing false, the same as an explicit false.
            this.editing = this.getArguments().containsKey(KEY_EDITING) && this.getArguments().getBoolean(KEY_EDITING);
            this.roomIds = this.getArguments().containsKey(KEY_ROOM_IDS) ? this.getArguments().getIntegerArrayList(KEY_ROOM_IDS) : new ArrayList<>();

        }

        // The presenter must exist before onCreateView, which calls selectRoom and getRooms on it.
        presenter = new RoomSelectionPresenter(this, getBridge(), getResources());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_connor_rooms_selection, container, false);

        this.unbinder = ButterKnife.bind(this, view);

        ButtonStyler.apply(noColorLightRoomsText, R.string.ConnorSetup_NoColorLights, new ButtonStyle());
        new ViewStyler().style(noColorLightRoomsText);

        // Each id passed in is selected before the adapter is set and rooms are loaded, so the
        // loaded rows and the continue state see the preselection.
        for(Integer id : roomIds) {
            presenter.selectRoom(id);
        }

        roomsList.setEmptyView(noColorLightRoomsText);
        roomsList.setOnEmptyConditionChangedListener(this);
        roomsList.setLayoutManager(new LinearLayoutManager(this.getHostActivity()));
        roomsList.addItemDecoration(new SpacingItemDecoration(getContext()));
        roomsList.setAdapter(roomsAdapter);

        requestRooms();
        // The button needs both a selection and a non-empty room list. For example, ids [3] with
        // no rooms loaded leaves it disabled.
        setContinueEnabled(!presenter.getRooms().isEmpty());

        if(this.editing) {
            this.buttonContainer.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void refresh() {
        setContinueEnabled(!presenter.getRooms().isEmpty());
    }

    @Override
    public void showButtons() {
        // Only shows the loading overlay. cancel hides it again.
        showLoadingOverlay();
    }

    @Override
    public void cancel() {
        // Setting closed makes onBackPressed skip presenter.goBack and fall through to the
        // superclass's back handling.
        closed=true;
        hideLoadingOverlay();
        getActivity().onBackPressed();
    }

    public void setButtonsVisible(Boolean visible) {
        // The null check covers calls after the view is unbound, when the binding has set
        // buttonContainer to null.
        if(this.buttonContainer != null) {
            if(visible) {
                this.buttonContainer.setVisibility(View.VISIBLE);
            }
            else {
                this.buttonContainer.setVisibility(View.GONE);
            }
        }
    }

    protected void onRoomStateChanged(RoomStateEvent event) {
        // The event's ready state is passed as the "rooms contain colour light" half of the enable
        // condition.
        setContinueEnabled(event.isReady());
    }

    private void setContinueEnabled(boolean roomsContainColorLight) {
        if(continueButton != null) {
            continueButton.setEnabled(!presenter.getSelectedRoomIds().isEmpty() && roomsContainColorLight);
        }
    }

    @OnClick(R.id.entertainment_continue_button)
    void onContinue() {
        Collection<Integer> roomIds = presenter.getSelectedRoomIds();

        EntertainmentSetupLauncher launcher = new EntertainmentSetupLauncher(getActivity(), getBridgeManager());
        launcher.launch(roomIds, presenter.getSelectedSetup(), false);
    }

	/*
	 * Rooms list setup
	 */

    private void requestRooms() {
        // Skips loading when the fragment is being removed.
        if(isRemoving()) {
            return;
        }

        BackgroundRunner taskRunner = new BackgroundRunner();
        // loadRooms returns Unit so the method reference fits the Kotlin function type that
        // runOnMain takes.
        taskRunner.runOnMain(this::loadRooms);
    }

    private Unit loadRooms() {

        RoomListLoader roomListLoader = new RoomListLoader(presenter, getContext());
        roomsAdapter.setItems(roomListLoader.load());

        return Unit.INSTANCE;
    }

    @Override
    public boolean onBackPressed() {

        // For example, outside editing and not closed, each back press calls presenter.goBack
        // while canGoBack holds. After that, or once cancel has run, the superclass handles back.
        if (presenter.canGoBack() && !closed && !editing) {
            presenter.goBack();
            return false;
        } else {
            if (editing) {
                // The navigation command gets a copied list of the currently selected ids.
                NavigationController navigationController = new NavigationController(getPendingFragmentStore(), getBridge());
                navigationController.navigate(new RoomSelectionCommand(navigationController, Lists.newArrayList(presenter.getSelectedRoomIds()), null));
            } else {
                Analytics.track(new EntertainmentSetupEvent("Cancel"));
            }
            return super.onBackPressed();
        }
    }

    @Override
    protected int getNavigationIconRes() {
        // Outside editing the navigation icon is a close icon; in editing the base class's icon is
        // used.
        return !editing ? R.drawable.generic_popover_close : super.getNavigationIconRes();
    }

    @Override
    protected int getTitleResId() {
        return R.string.ConnorSetup_CreateRoom;
    }
}
