/*
 * Builds the accessories list from the repository's sensors through SensorFilter. The same filter
 * is used when rebuilding a single row, so a rebuilt row matches those in the full list. Motion
 * sensor rows get a toggle that calls the action listener. Other rows get a subtitle naming the
 * groups that the switch's rules act on. Each row carries "sensorIdentifier" for its click
 * listener.
 */
package com.philips.lighting.hue2.fragment.settings.devices;

import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.rules.switches.SwitchRules;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.fragment.settings.items.ListItemBuilder;
import com.philips.lighting.hue2.repository.SensorRepository;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of the accessories screen: an accessory each, with its icon and name; a motion
 * sensor's row switches it on and off, a switch's names the rooms its buttons control. Last comes
 * the row to other makers' accessories.
 */
public class DeviceItemBuilder {
    private final MainActivity activity;

    public DeviceItemBuilder(MainActivity activity) {
        this.activity = activity;
    }

    public List<ListItem> buildItems(ListItem.ItemClickListener callbacks, DeviceActionListener actions,
            ListItem.ItemClickListener landingClick) {
        List<ListItem> items = new ArrayList<>();
        Bridge bridge = activity.getBridge();
        for (Sensor sensor : new SensorRepository().getSensors(bridge, SensorFilter.INSTANCE)) {
            items.add(buildItem(bridge, sensor, callbacks, actions));
        }
        // The other-accessories row is added only when there is at least one accessory; otherwise
        // the list is empty.
        if (!items.isEmpty()) {
            // This row has no "sensorIdentifier" and uses its own click listener.
            items.add(new ListItemBuilder().setTitleRes(R.string.Devices_OtherAccessories).build(landingClick));
        }
        return items;
    }

    /** The row of the accessory with this identifier; null when the bridge has none. */
    public ListItem buildItem(String sensorIdentifier, ListItem.ItemClickListener callbacks, DeviceActionListener actions) {
        Bridge bridge = activity.getBridge();
        // Goes through the same filter as buildItems, so an accessory left out there also gives
        // null here.
        Sensor sensor = new SensorRepository().getSensor(bridge, SensorFilter.INSTANCE, sensorIdentifier);
        return sensor == null ? null : buildItem(bridge, sensor, callbacks, actions);
    }

    private ListItem buildItem(Bridge bridge, Sensor sensor, ListItem.ItemClickListener callbacks, DeviceActionListener actions) {
        ListItemBuilder item = new ListItemBuilder().setTitle(sensor.getName()).setIconRes(SensorKt.getIcon(sensor));
        item.extras.putString("sensorIdentifier", sensor.getIdentifier());
        if (sensor instanceof MotionSensor) {
            // The toggle starts from isOn(); turning it on calls enableSensor and turning it off
            // calls disableSensor. Motion sensor rows get no subtitle.
            item.setChecked(((MotionSensor) sensor).isOn()).setCheckedListener((row, on) -> {
                if (on) {
                    actions.enableSensor(sensor);
                } else {
                    actions.disableSensor(sensor);
                }
            });
        } else {
            item.setSubtitle(roomsOf(bridge, sensor));
        }
        // The row is built with the click listener, which can read "sensorIdentifier" from the
        // extras.
        return item.build(callbacks);
    }

    /** The rooms the switch's buttons control, or that it is not set up. */
    private String roomsOf(Bridge bridge, Sensor sensor) {
        // The set drops duplicate names and keeps first-seen order, so two rules on the same room
        // list it once.
        Set<String> rooms = new LinkedHashSet<>();
        for (Rule rule : SwitchRules.rulesOf(bridge, sensor.getIdentifier())) {
            for (ClipAction action : rule.getActions()) {
                String groupId = SwitchRules.groupOf(action.getAddress());
                // Actions not aimed at a group give a null id and are skipped.
                Group group = groupId == null ? null : bridge.getBridgeState().getGroup(groupId);
                if (group != null) {
                    rooms.add(group.getName());
                } else if ("0".equals(groupId)) {
                    rooms.add(activity.getString(R.string.My_Home));
                }
            }
        }
        // With no named group found, the subtitle says the switch isn't set up.
        return rooms.isEmpty() ? activity.getString(R.string.Devices_NotSetUp) : String.join(", ", rooms);
    }
}
