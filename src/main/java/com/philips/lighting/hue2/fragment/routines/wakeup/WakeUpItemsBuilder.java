/*
 * Turns the shared WakeUpSettings into the ordered rows of the editor list. Every row passes
 * through row(), which gives it an id and the same enabled flag. The subtitle texts come from the
 * presenter's text provider, and the 12/24-hour choice comes from the presenter too. The
 * light-selection item passed in is enabled or disabled in place and added as a row. The list is
 * rebuilt on each call, so it reflects the settings at that moment.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.format.TimeFormatter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineTextProvider;
import com.philips.lighting.hue2.fragment.settings.items.ArrowItem;
import com.philips.lighting.hue2.fragment.settings.items.LightSelectionState;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.fragment.settings.items.SubHeaderItem;
import com.philips.lighting.hue2.fragment.settings.items.TimeSettingItem;
import com.philips.lighting.hue2.fragment.settings.items.delete.DeleteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the wake-up editor: when (time, days, fade in), where (the rooms, the light
 * selection, and a row per room for the lights picked in it) and, for a saved wake-up, delete. The
 * presenter knows a row by its id (a room's row by its "roomId" extra).
 */
public class WakeUpItemsBuilder {
    private final Context context;
    private final WakeUpRoutinePresenter presenter;

    public WakeUpItemsBuilder(Context context, WakeUpRoutinePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public List<ListItem> build(WakeUpSettings settings, boolean editable, LightSelectionState lightSelection) {
        RoutineTextProvider texts = presenter.getTextProvider();
        List<ListItem> items = new ArrayList<>();
        items.add(header(R.string.GoToSleep_When, R.id.list_item_sub_header_01));

        TimeSettingItem time = new TimeSettingItem();
        boolean is24Hour = presenter.is24HourFormat();
        // In 12-hour mode the hour wraps while keeping 12 for noon and midnight: 0 gives 12, 12
        // gives 12, 13 gives 1. In 24-hour mode 13 stays 13.
        int hour = is24Hour ? settings.getHour() : settings.getHour() % 12 == 0 ? 12 : settings.getHour() % 12;
        // Locale.ROOT keeps the digits ASCII, and the padding turns 7 into "07".
        time.setHour(String.format(Locale.ROOT, "%02d", hour));
        time.setMinute(String.format(Locale.ROOT, "%02d", settings.getMinute()));
        // AM or PM is derived from the full 24-hour value, not from the wrapped hour shown above.
        time.setAmPm(TimeFormatter.format(settings.getHour()));
        time.setIs24Hour(is24Hour);
        items.add(row(time, R.id.wakeup_time, editable));

        items.add(row(arrow(R.string.Routines_Days, texts.getDaysText(settings.getWeekdays())), R.id.wakeup_days, editable));
        items.add(row(arrow(R.string.Routines_FadeIn, texts.getFadeText(settings.getFadeMinutes())), R.id.wakeup_fade, editable));

        items.add(header(R.string.GoToSleep_Where, R.id.list_item_sub_header_06));
        items.add(row(arrow(R.string.Where_Bold, texts.getWhereText(presenter.getActions())), R.id.wakeup_where, editable));
        // The caller's item is changed in place, so its enabled state also follows the editable
        // flag outside this list.
        lightSelection.setEnabled(editable);
        items.add(row(lightSelection, R.id.wakeup_light_selection, editable));
        for (Integer roomId : settings.getRoomIds()) {
            // A title resource of 0 is skipped in arrow(); the room's name set next takes its
            // place.
            SettingsItem room = arrow(0, texts.getLightsText(settings.getPickedLights(roomId).size()));
            room.setTitle(roomName(roomId));
            // Every room row has the id NO_ID, so this extra is the only way the presenter tells
            // which room was tapped.
            room.extras.putInt("roomId", roomId);
            items.add(row(room, android.view.View.NO_ID, editable));
        }

        // Only a wake-up already on the bridge gets the delete row.
        if (settings.isExisting()) {
            DeleteItem delete = new DeleteItem();
            delete.setTitleRes(R.string.Button_Delete);
            items.add(row(delete, R.id.wakeup_delete, editable));
        }
        return items;
    }

    private static SettingsItem header(int titleRes, int id) {
        SubHeaderItem header = new SubHeaderItem();
        header.setTitleRes(titleRes);
        header.setId(id);
        return header;
    }

    private static SettingsItem arrow(int titleRes, String subtitle) {
        SettingsItem item = new ArrowItem();
        if (titleRes != 0) {
            item.setTitleRes(titleRes);
        }
        item.setSubtitle(subtitle);
        return item;
    }

    private static SettingsItem row(SettingsItem item, int id, boolean editable) {
        item.setId(id);
        item.setEnabled(editable);
        return item;
    }

    private String roomName(int roomId) {
        // Room 0 stands for the whole home and is never looked up on the bridge.
        if (roomId == 0) {
            return context.getString(R.string.My_Home);
        }
        // Read from the bridge provider's current state at build time, not from the settings.
        Group group = CurrentBridgeProvider.INSTANCE.getBridgeWrapper().getBridge().getBridgeState().getGroup(Integer.toString(roomId));
        // A room missing from the bridge state gets an empty title rather than failing.
        return group == null ? "" : group.getName();
    }
}
