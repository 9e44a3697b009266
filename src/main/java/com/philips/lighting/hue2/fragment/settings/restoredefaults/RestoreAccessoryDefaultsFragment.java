/*
 * A screen for restoring an accessory's default room setup or cleaning its configuration. onCreate
 * reads the sensor id from the arguments, resolves the sensor, and builds a presenter whose
 * factory creates restore and clean use cases for that one sensor. onCreateView binds the views,
 * sets up the rooms list, and gives the presenter a multi-select room selector before starting it.
 * The presenter then drives the screen through showRooms, setBusy, showCleanConfirmation,
 * showNotification and close. If no sensor is found, presenter stays null and both button clicks
 * do nothing.
 */
package com.philips.lighting.hue2.fragment.settings.restoredefaults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence.PresenceSensor;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.core.bridge.model.sensor.PresenceSensorModelFactory;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.style.ViewStyler;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.dialog.DialogManager;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;
import com.philips.lighting.hue2.fragment.settings.RoomSelector;
import com.philips.lighting.hue2.repository.BridgeRepository;
import com.philips.lighting.hue2.util.text.ButtonStyle;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

import java.util.List;

public class RestoreAccessoryDefaultsFragment extends BaseFragment implements RestoreAccessoryDefaultsView
{
    /**
     * Argument key that newInstance writes the sensor id under and that onCreate reads it back
     * from.
     */
    private static final String EXTRA_SENSOR_ID = "EXTRA_SENSOR_ID";

    private RestoreAccessoryDefaultsPresenter presenter;
    private ItemListAdapter                   roomsAdapter;
    /**
     * False while the presenter reports busy. setBusy and showRooms both combine it with
     * presenter.canRestore(), so the restore button stays off during work even if a room list
     * arrives meanwhile.
     */
    private boolean                           restoreEnabled  = true;

    /**
     * This and the two buttons are assigned by the view binding when onCreateView calls
     * ButterKnife.bind, and are set back to null on unbind.
     */
    RecyclerView roomsList;

    TextView     restoreButton;

    TextView     cleanButton;

    public static RestoreAccessoryDefaultsFragment newInstance(final String sensorId)
    {
        final RestoreAccessoryDefaultsFragment fragment = new RestoreAccessoryDefaultsFragment();
        final Bundle args = new Bundle();
        args.putString(EXTRA_SENSOR_ID, sensorId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.Button_RestoreToDefaults;
    }

    @Override
    public void setBusy(boolean busy)
    {
        if (busy) {
            showLoadingOverlay();
        } else {
            hideLoadingOverlay();
        }

        // While busy, neither restoring nor cleaning can start again.
        restoreEnabled = !busy;
        // setBusy can run when no views are bound. The binding sets and clears both buttons
        // together, so checking one of them covers cleanButton as well.
        if (restoreButton != null) {
            restoreButton.setEnabled(restoreEnabled && presenter != null && presenter.canRestore());
            cleanButton.setEnabled(restoreEnabled);
        }
    }

    @Override
    public void showCleanConfirmation()
    {
        final ConfirmDialog dialog = new ConfirmDialog(-1, R.string.Accessory_CleanConfirmation);
        dialog.setPositiveButtonText(R.string.Accessory_CleanBehavior);
        dialog.setPositiveButtonColor(R.color.red);
        // Only confirming runs the clean; dismissing the dialog leaves everything unchanged.
        dialog.setOnConfirm(() -> presenter.performClean());

        DialogManager.getInstance().show(activity, dialog);
    }

    @Override
    public void showRooms(List<ListItem> items)
    {
        roomsAdapter.setItems(items);

        if (presenter != null)
        {
            // Recomputed after every list change, because the room selection decides whether
            // restore is possible.
            restoreButton.setEnabled(restoreEnabled && presenter.canRestore());
        }
    }

    @Override
    public void showNotification(ErrorMessage errorMessage)
    {
        showNotification(new NotifBarMessageBuilder().build(errorMessage, getResources()));
    }

    public void clean()
    {
        if (presenter != null) {
            presenter.onCleanClicked();
        }
    }

    @Override
    public void close()
    {
        // Returns to the devices screen and drops every screen stacked above it, not only this
        // one.
        getNavigator().popBackStackTo(DevicesFragment.class.getSimpleName());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null)
        {
            final String sensorId = args.getString(EXTRA_SENSOR_ID);
            final Sensor sensor = findAccessory(sensorId);
            if (sensor != null)
            {
                // Builds the use cases the presenter runs for the selected sensor
                final RestoreAccessoryDefaultsPresenter.Factory factory = new RestoreAccessoryDefaultsPresenter.Factory()
                {
                    @Override
                    public RestoreRoomsUseCase createRestoreUseCase(List<Integer> removedRoomIds, RestoreRoomsUseCase.Listener listener)
                    {
                        return new RestoreRoomsUseCase(sensor, removedRoomIds, getBridgeManager(), getRoomRepository(), listener);
                    }

                    @Override
                    public CleanAccessoryUseCase createCleanUseCase(CleanAccessoryUseCase.CleanCallback listener)
                    {
                        return new CleanAccessoryUseCase(new BridgeRepository(), getBridgeManager(), sensor, new BridgeCacheHelper(), listener);
                    }
                };

                presenter = new RestoreAccessoryDefaultsPresenter(this, sensor, factory);
            }
        }
    }

    /** The accessory: a motion sensor with all its parts, another one as it is. */
    private Sensor findAccessory(String sensorId)
    {
        // If the cache holds a presence sensor under this id, it is replaced by the factory's
        // motion sensor model. When the factory returns null the cached sensor is used, and if the
        // cache has no such sensor the result is null.
        final Sensor part = new BridgeCacheHelper().getSensor(getBridge(), sensorId);
        if (part instanceof PresenceSensor)
        {
            final MotionSensor motionSensor = new PresenceSensorModelFactory().create(sensorId, getBridge());
            if (motionSensor != null)
            {
                return motionSensor;
            }
        }
        return part;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_restore_accessory_defaults, parent, false);
        // Binding has to come first, because the next lines use roomsList and cleanButton.
        unbinder = ButterKnife.bind(this, view);

        roomsAdapter = new ItemListAdapter();
        roomsList.setLayoutManager(new LinearLayoutManager(getContext()));
        roomsList.setAdapter(roomsAdapter);
        roomsList.addItemDecoration(new SpacingItemDecoration(getContext()));

        final RoomSelector roomSelector =
                new RoomSelector(activity, presenter, SelectRoomFragment.SelectionType.MULTIPLE, getBridge(), getRoomRepository(), false, R.string.Restore_Where);

        // The selector is handed over before start(), so it is already in place when the presenter
        // begins.
        if (presenter != null) {
            presenter.setRoomSelector(roomSelector);
            presenter.start();
        }

        new ViewStyler().styleButton(cleanButton);
        ButtonStyler.apply(cleanButton, R.string.Button_ConfigureOtherApp, new ButtonStyle());

        return view;
    }

    public void onRestoreButtonClick()
    {
        if (presenter != null)
        {
            presenter.restore();
        }
    }
}
