/*
 * Shows and edits one room or zone of the current bridge, chosen by the roomId that newInstance
 * stores in the fragment's arguments. The room is looked up again from the bridge on each refresh,
 * so the cached room field follows bridge updates delivered through a listener that is registered
 * in onStart and removed in onStop. The name form field checks length and uniqueness, and a valid
 * changed name is written back to the room and saved through the room repository. The delete
 * button starts a RoomDeleter and leaves the screen once deletion succeeds, and the fragment
 * navigates back when the room cannot be found.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.adk.common.room.RoomClassLabels;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.DeletionType;
import com.philips.lighting.hue2.analytics.RoomNameEvent;
import com.philips.lighting.hue2.common.BridgeStateListener;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.settings.deletion.RoomDeleter;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.util.DrawableTinter;
import com.philips.lighting.hue2.view.ButtonExplanationTextView;
import com.philips.lighting.hue2.view.formfield.FormFieldView;
import com.philips.lighting.hue2.view.formfield.listener.ActionsListener;
import com.philips.lighting.hue2.view.formfield.validation.TextLengthValidator;

import core.lib.common.bridge.BridgeEventListener;

import platform.hue.core.tasks.BackgroundRunner;

import hue.libraries.uicomponents.icons.GroupClassIconMapper;

import kotlin.Unit;

import timber.log.Timber;

public class RoomDetailsFragment extends BaseFragment {

    /**
     * The view fields are package-visible with no annotations because
     * RoomDetailsFragment_ViewBinding assigns them from the inflated layout during
     * ButterKnife.bind and clears them on unbind.
     */
    ImageView roomIcon;

    FormFieldView roomNameFormField;

    TextView roomNameTextView;

    TextView groupClass;

    TextView roomTypeValue;

    TextView numberOfLights;

    TextView numberOfLightsValue;

    View deleteButton;

    ButtonExplanationTextView buttonExplanationText;

    private BridgeEventListener bridgeStateListener;
    private Room room;
    private int roomId;

    /**
     * This latch turns true the first time an edit leaves the field valid, and the shown code
     * never resets it. A valid edit followed by a return to the old text therefore still counts as
     * changed.
     */
    private boolean nameChanged = false;

    private void setupLabelViews() {
        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyLabelStyle(groupClass);
        viewStyler.applyTitleStyle(roomNameTextView);
        viewStyler.applyValueStyle(roomTypeValue);
        viewStyler.applyLabelStyle(numberOfLights);
        viewStyler.applyValueStyle(numberOfLightsValue);
        viewStyler.applyExplanationStyle(buttonExplanationText);
    }

    /**
     * Resolves roomId against the current bridge's rooms and zones. The result is null when
     * nothing matches, for example with roomId -1 from a missing argument or with a room deleted
     * elsewhere.
     */
    private Room getRoom() {
        return BridgeGroupsAndLightsKt.getRoomOrZone(getBridge(), roomId);
    }

    public static RoomDetailsFragment newInstance(int roomId) {
        RoomDetailsFragment fragment = new RoomDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("roomId", roomId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Re-reads the room from the bridge and copies its name, class label, light count and
     * white-tinted class icon into the views. The delete button follows the connection state, so
     * it stays disabled while the bridge is not connected. When the room is gone, the views keep
     * their last values and only an error is logged.
     */
    public void updateRoomViews() {
        room = getRoom();
        if (room != null) {
            roomNameTextView.setText(room.getName());
            roomTypeValue.setText(
                    getContext().getString(RoomClassLabels.labelFor(room.getGroupClass())));
            numberOfLightsValue.setText(String.valueOf(room.getLights().size()));
            roomIcon.setImageDrawable(new DrawableTinter().tint(
                    ContextCompat.getDrawable(activity, new GroupClassIconMapper().getIconRes(room.getGroupClass())), Color.WHITE));
            deleteButton.setEnabled(isBridgeConnected());
        } else {
            Timber.e("Room has been deleted from bridgeWrapper. Cannot display it correctly.");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Goes back to the previous screen only when request code 14 finishes with RESULT_OK. Any
        // other result leaves this screen open.
        if (requestCode == 14
                && resultCode == Activity.RESULT_OK) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking getRoom first keeps bridge updates that arrive after a deletion from reaching
        // the error branch in updateRoomViews.
        bridgeStateListener = new BridgeStateListener("Settings_Room_Info") {
            @Override
            public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent updateEvent) {
                if (getRoom() != null) {
                    updateRoomViews();
                }
            }
        };

        // Missing arguments or a missing key give -1, which getRoom resolves to null, so the user
        // is sent back.
        roomId = getArguments() != null ? getArguments().getInt("roomId", -1) : -1;
        room = getRoom();
        if (room == null) {
            // The room is missing, cannot display room information. Navigate back.
            activity.onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_room_details, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        roomNameFormField.setShouldTakeIntoAccountHint(true);
        roomNameFormField.setActionsAfterHiding(true);
        // onCreate may already have requested back navigation for a missing room, so the view must
        // still build when room is null.
        if (room != null) {
            roomNameFormField.setText(room.getName());
            roomNameFormField.setHint(room.getName());
        }
        // TextLengthValidator checks the length with bounds 1 and 32. The override adds code 2 for
        // a name already used by another room or zone, counting empty rooms and excluding this
        // roomId, so keeping the current name is not a duplicate. The initializer block maps codes
        // 1 and 2 to their messages.
        roomNameFormField.setValidator(new TextLengthValidator(1, 32) {
            {
                setErrorMessage(1, R.string.Popup_InvalidNameTitle);
                setErrorMessage(2, R.string.FormFieldRoom_DuplicateName);
            }

            @Override
            public int validationError(String name) {
                if (getRoomRepository().hasRoomNamed(name, roomId, EmptyRoomFilter.INCLUDE_EMPTY)) {
                    return 2;
                } else {
                    return super.validationError(name);
                }
            }
        });
        roomNameFormField.setActionsListener(new ActionsListener() {
            @Override
            public void onTextChanged(String newText) {
                nameChanged = nameChanged || roomNameFormField.isValid();
            }

            @Override
            public void onActionPerformed() {
                // Saves only when this fragment is still the activity's container fragment, the
                // name has changed, the text passes validation and the room exists. The hint and
                // toolbar title take the new name before the repository save, whose result is not
                // observed because the callback is null.
                if (activity.getContainerFragment() == RoomDetailsFragment.this
                        && nameChanged && roomNameFormField.isValid()
                        && room != null) {
                    Analytics.track(RoomNameEvent.CHANGED);

                    String roomName = roomNameFormField.getValidatedText();
                    room.setName(roomName);

                    roomNameFormField.setHint(roomName);
                    activity.setToolbarTitle(roomName);

                    getRoomRepository().save(room, null);
                }
            }
        });

        setupLabelViews();
        updateRoomViews();

        return rootView;
    }

    /**
     * Reached through the debounced click listener in the view binding. After a successful
     * deletion the screen is popped, because its room no longer exists.
     */
    void onDeleteButtonClicked() {
        RoomDeleter roomDeleter = new RoomDeleter(DeletionType.BUTTON, getRoomRepository());
        roomDeleter.start(this,
                roomId,
                success -> {
                    if (success) {
                        getMainActivity().onBackPressed();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // room holds the value from onCreate or from the last updateRoomViews. When it is null,
        // back navigation is handed to BackgroundRunner.runOnMain, and the Kotlin lambda must
        // return Unit.INSTANCE.
        if (room != null) {
            activity.setToolbarTitle(room.getName());
        } else {
            new BackgroundRunner().runOnMain(() -> {
                activity.onBackPressed();
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the removal in onStop, so bridge updates redraw the views only while the
        // fragment is started.
        getBridgeEvents().getStateListeners().add(bridgeStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        getBridgeEvents().getStateListeners().remove(bridgeStateListener);
    }

    @Override
    protected void executePendingAction(ConnectionState2 state) {
        // Runs on a connection state change. Refreshing re-evaluates the delete button's enabled
        // flag along with the room data.
        updateRoomViews();
    }
}
