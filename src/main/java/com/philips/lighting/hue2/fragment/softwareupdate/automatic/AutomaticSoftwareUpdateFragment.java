/*
 * Shows the automatic software update settings as a list and hands every decision to a presenter,
 * which is built in onCreate with this fragment as its view and a new BridgeHelperV2. The
 * presenter fills the list through setItems, insertItem and updateItem, and it hears about resume,
 * back presses, switch toggles and chosen times. The list adapter is created lazily, so items can
 * arrive before onCreateView has attached the RecyclerView. A tap on a time row opens a
 * TimePickerDialog at that row's time in 24-hour form. The time the user picks goes back to the
 * presenter through onTimeSelected.
 */
package com.philips.lighting.hue2.fragment.softwareupdate.automatic;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeHelperV2;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.settings.items.TimeSettingItem;
import com.philips.lighting.hue2.view.SwitchChangeListener;

import java.util.List;

public class AutomaticSoftwareUpdateFragment extends BaseFragment implements AutomaticSoftwareUpdateView {

    /**
     * Assigned by the generated view binding inside onCreateView and cleared again on unbind, so
     * it is only usable while the view exists.
     */
    RecyclerView recyclerView;

    private AutomaticSoftwareUpdatePresenter presenter;
    private ItemListAdapter adapter;

    public static AutomaticSoftwareUpdateFragment newInstance() {
        return new AutomaticSoftwareUpdateFragment();
    }

    @Override
    protected int getTitleResId() {
        return R.string.SoftwareUpdate_AutomaticUpdates;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before any view exists. onResume, onBackPressed and
        // the listeners all rely on it being set here.
        this.presenter = new AutomaticSoftwareUpdatePresenter(this, this, new BridgeHelperV2());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_automatic_softwareupdate, container, false);
        this.unbinder = ButterKnife.bind(this, view);

        // The lazily created adapter is attached here, so any items the presenter pushed earlier
        // appear as soon as the list is shown.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.recyclerView.setAdapter(getOrCreateAdapter());
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onViewResumed();
    }

    @Override
    public boolean onBackPressed() {
        this.presenter.onBackPressed();
        // The presenter is told first, but its answer is not used; the result always comes from
        // the base fragment.
        return super.onBackPressed();
    }

    @Override
    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(this.activity);
    }

    @Override
    public void setItems(@NonNull List<ListItem> items) {
        getOrCreateAdapter().setItems(items);
    }

    @Override
    public void insertItem(@NonNull ListItem item, int position) {
        getOrCreateAdapter().insertItem(position, item);
    }

    @Override
    public void updateItem(@NonNull ListItem item, int position) {
        // Uses the field directly instead of getOrCreateAdapter, so the adapter must already exist
        // through setItems, insertItem or onCreateView.
        this.adapter.replaceItem(item, position);
    }

    @Override
    public void onItemClicked(int position) {
        // Only TimeSettingItem rows are removed from the list; a click on any other position
        // leaves the adapter unchanged.
        ListItem item = getOrCreateAdapter().getItem(position);
        if (item instanceof TimeSettingItem) {
            getOrCreateAdapter().removeItem(position);
        }
    }

    @Override
    public ListItem.ItemClickListener createItemClickListener() {
        return new ListItem.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull final ListItem source) {
                // The cast expects this listener to be attached only to TimeSettingItem rows; any
                // other item type throws ClassCastException.
                TimeSettingItem timeItem = (TimeSettingItem) source;

                // Converts a 12-hour row to 24-hour form for the dialog. For example, hour 7 with
                // the label "pm" is upper-cased to "PM", so isPM is true and hourOfDay becomes 19.
                // Rows that do not use AM/PM keep their hour unchanged.
                boolean isPM = timeItem.usesAmPm() && timeItem.getAmPmLabel().toUpperCase().equals("PM");
                int hour = timeItem.getHour();
                int hourOfDay = isPM ? hour + 12 : hour;
                int minute = timeItem.getMinute();

                // A new listener is made for each tap, and the picked time is passed to the
                // presenter unchanged.
                showTimePicker(hourOfDay, minute, createTimeSetListener());
            }
        };
    }

    @Override
    public SwitchChangeListener createSwitchChangeListener() {
        return new SwitchChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull SwitchCompat compoundButton, boolean isOn, boolean isProgrammatic) {
                // The isProgrammatic flag is ignored, so programmatic switch changes reach the
                // presenter just like taps do.
                AutomaticSoftwareUpdateFragment.this.presenter.onAutomaticUpdateToggled(isOn);
            }
        };
    }

    private ItemListAdapter getOrCreateAdapter() {
        if (this.adapter == null) {
            this.adapter = new ItemListAdapter();
        }
        return this.adapter;
    }

    private TimePickerDialog.OnTimeSetListener createTimeSetListener() {
        return new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                AutomaticSoftwareUpdateFragment.this.presenter.onTimeSelected(hourOfDay, minute);
            }
        };
    }

    private void showTimePicker(int hour, int minute, TimePickerDialog.OnTimeSetListener listener) {
        // The 24-hour flag is read again from the system setting, the same value that
        // is24HourFormat returns. The hour passed in must be 0–23.
        new TimePickerDialog(this.activity, listener, hour, minute, DateFormat.is24HourFormat(this.activity)).show();
    }
}
