/*
 * Shows a fixed list of motion sensor timeout choices as checkable rows, marks the one that
 * matches the current timeout, and reports a tapped choice back to a listener. The caller passes
 * the timeout in seconds to newInstance, which stores it in the arguments bundle. The rows and
 * getTimeoutMinutes work in minutes, so the value is divided by 60 for the check mark and
 * multiplied by 60 again when stored on each row. newInstance is the only place timeoutListener is
 * set, and tapping a row closes the screen before the listener is called.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.collect.Lists;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.util.SensorTimeoutFormatter;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.fragment.settings.items.ListItemBuilder;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.BaseFragment;

import java.util.List;

public class EditMotionSensorTimeoutFragment extends BaseFragment
{
    public interface TimeoutListener
    {
        void onTimeoutSelected(int timeoutSetting);
    }

    /**
     * Assigned by the view binding during onCreateView and cleared on unbind, so it is only usable
     * while the view exists.
     */
    protected RecyclerView settingList;

    /**
     * Kept in a field rather than in the arguments bundle.
     */
    protected EditMotionSensorTimeoutFragment.TimeoutListener timeoutListener;

    // In minutes
    protected int getTimeoutMinutes()
    {
        // The stored value is in seconds, and integer division drops any remainder: 300 gives 5,
        // and 90 gives 1.
        return getArguments().getInt("TIMEOUT_SETTING") / 60;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.After;
    }

    protected int[] getSensorTimeoutOptions()
    {
        // Options are minute values; createSettingItems compares them with getTimeoutMinutes and
        // multiplies them by 60.
        return getContext().getResources().getIntArray(R.array.sensor_timeout_options);
    }

    /**
     * Needs settingList to be bound already, which onCreateView does just before calling this.
     */
    protected void setupSettingList()
    {
        settingList.addItemDecoration(new SpacingItemDecoration(getContext()));
        settingList.setLayoutManager(new LinearLayoutManager(getContext()));
        settingList.setAdapter(new ItemListAdapter(createSettingItems(getSensorTimeoutOptions())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_edit_hue_presence_sensor_timeout, container, false);
        // Binding has to come before setupSettingList, because settingList is null until this
        // assigns it.
        unbinder = ButterKnife.bind(this, view);
        setupSettingList();
        return view;
    }

    public static EditMotionSensorTimeoutFragment newInstance(int timeoutSetting,
                                                              EditMotionSensorTimeoutFragment.TimeoutListener timeoutListener)
    {
        EditMotionSensorTimeoutFragment editSensorTimeout = new EditMotionSensorTimeoutFragment();
        editSensorTimeout.timeoutListener = timeoutListener;

        Bundle arguments = new Bundle();
        arguments.putInt("TIMEOUT_SETTING", timeoutSetting);
        editSensorTimeout.setArguments(arguments);

        return editSensorTimeout;
    }

    protected List<ListItem> createSettingItems(int[] options)
    {
        List<ListItem> listItems = Lists.newArrayList();
        for(int sliderValueOption : options)
        {
            ListItemBuilder builder = ListItemFactory.createCheckableItemBuilder();
            // Only an exact match is checked, so a timeout that is not among the options leaves
            // every row unchecked, and a repeated option would be checked twice.
            boolean isChecked = sliderValueOption == getTimeoutMinutes();
            builder.setChecked(isChecked);
            builder.setTitle(SensorTimeoutFormatter.format(sliderValueOption, getContext()));
            ListItem listItem = builder.build(settingSelectedListener);
            // Each row stores its value converted back to seconds, for example option 5 stores
            // 300, and the click handler reads this value.
            listItem.extras.putInt("TIMEOUT_SETTING", sliderValueOption * 60);
            listItem.setId(R.id.presence_sensor_timeout_list_item);
            listItems.add(listItem);
        }


        return listItems;
    }

    private final ListItem.ItemClickListener settingSelectedListener = new ListItem.ItemClickListener()
    {
        @Override
        public void onItemClick(ListItem listItem)
        {
            // The screen is popped first, then the listener receives the tapped row's value in
            // seconds.
            activity.onBackPressed();
            timeoutListener.onTimeoutSelected(listItem.extras.getInt("TIMEOUT_SETTING"));
        }
    };
}
