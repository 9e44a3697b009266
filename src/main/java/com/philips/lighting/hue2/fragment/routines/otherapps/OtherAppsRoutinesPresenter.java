/*
 * Builds the list of the bridge's routines that this app does not own, and lets the user switch or
 * delete them. loadRoutines reads the current bridge's state, collects the schedule ids that
 * resource links refer to, then splits the schedules into foreign timers, mapped by
 * TimerListMapper, and the remaining non-timer schedules that are neither linked nor wake-ups, and
 * hands timers first, then the others, to the view. Status changes and deletions go to the bridge
 * as local requests, and each reply reloads the list on the main thread, so the routines field is
 * replaced with a new list on every load.
 */
package com.philips.lighting.hue2.fragment.routines.otherapps;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ScheduleStatus;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimerPattern;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.ReorderCallback;
import com.philips.lighting.hue2.fragment.routines.Routine;
import com.philips.lighting.hue2.fragment.routines.RoutineListAdapter;
import com.philips.lighting.hue2.fragment.routines.description.RoutineDescriptionBuilder;
import com.philips.lighting.hue2.fragment.routines.model.RoutineItem;
import com.philips.lighting.hue2.fragment.routines.timers.TimerListMapper;
import com.philips.lighting.hue2.fragment.routines.timers.TimersRepository;
import com.philips.lighting.hue2.fragment.routines.wakeup.data.BridgeGroupSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

/**
 * The routines other apps made on the bridge: its timers that are not of this app's kind, then
 * its other schedules that no routine of this app holds (no wake-up, none in a resource link).
 * A routine's switch turns its schedule on or off; a swiped one is deleted once confirmed.
 */
public class OtherAppsRoutinesPresenter implements RoutineListAdapter.StatusListener<RoutineItem>,
        ReorderCallback.RoutineSwipeListener<Routine> {
    private final OtherAppsRoutinesView view;
    private final Context context;
    /**
     * Public and reassigned by each loadRoutines call, so a reference kept elsewhere goes stale
     * after the next load.
     */
    public List<Routine> routines = new ArrayList<>();

    private OtherAppsRoutinesPresenter(OtherAppsRoutinesView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public static OtherAppsRoutinesPresenter create(OtherAppsRoutinesView view, Context context) {
        return new OtherAppsRoutinesPresenter(view, context);
    }

    public void loadRoutines() {
        Bridge bridge = view.getBridgeManager().getCurrentBridge();
        List<Routine> loaded = new ArrayList<>();
        // With no current bridge the list stays empty, and it is still passed to the view so it
        // clears.
        if (bridge != null) {
            // Ids of schedules referenced by any resource link; those belong to a routine and are
            // left out below.
            Set<String> held = new HashSet<>();
            for (ResourceLink link : bridge.getBridgeState().getResourceLinks()) {
                for (ResourceLink.Link linked : link.getLinks()) {
                    if (linked.isOfType(DomainType.SCHEDULE)) {
                        held.add(linked.getIdentifier());
                    }
                }
            }
            List<Schedule> timers = new ArrayList<>();
            List<Routine> others = new ArrayList<>();
            BridgeGroupSource groupSource = new BridgeGroupSource(bridge);
            for (Schedule schedule : bridge.getBridgeState().getSchedules()) {
                // Timers are told apart by their local time pattern; only those that isOwnTimer
                // rejects are shown.
                if (schedule.getLocalTime() instanceof TimerPattern) {
                    if (!TimersRepository.isOwnTimer(schedule)) {
                        timers.add(schedule);
                    }
                } else if (!held.contains(schedule.getIdentifier()) && groupSource.findWakeUp(schedule) == null) {
                    others.add(new RoutineItem(schedule.getIdentifier(), schedule.getName(),
                            new RoutineDescriptionBuilder(view.getBridgeManager(), context.getResources()).build(schedule),
                            schedule.isEnabled(), R.drawable.routines_other_apps));
                }
            }
            // Foreign timers go ahead of the other schedules in the list.
            loaded.addAll(new TimerListMapper(context.getResources(), bridge).map(timers));
            loaded.addAll(others);
        }
        routines = loaded;
        view.setRoutines(routines);
    }

    public int getRoutineCount() {
        return routines.size();
    }

    @Override
    public void onStatusChanged(RoutineItem item, boolean activated) {
        // The switch maps to the schedule's status field: on sends ENABLED's value, off sends
        // DISABLED's, via PUT /schedules/<id>.
        send("PUT", item.getId(), activated ? ScheduleStatus.ENABLED : ScheduleStatus.DISABLED);
    }

    @Override
    public void onItemSwiped(Routine item) {
        // Nothing is deleted here; deleteRoutine is what sends the deletion once the view has
        // asked.
        view.showDeleteConfirmation(item.getId());
    }

    public void deleteRoutine(String id) {
        // A null status means no body, so DELETE /schedules/<id> goes without a payload.
        send("DELETE", id, null);
    }

    /** A change of the schedule; the list is loaded again once the bridge has answered. */
    private void send(String method, String scheduleId, ScheduleStatus status) {
        Bridge bridge = view.getBridgeManager().getCurrentBridge();
        // Without a bridge the change is dropped and the list is not reloaded.
        if (bridge == null) {
            return;
        }
        // Errors are not inspected: any reply triggers a reload, moved to the main thread by
        // runOnMain, so the list shows what the bridge now holds.
        bridge.sendChange(method, "/schedules/" + scheduleId, status == null ? null
                        : JsonMapperProvider.getJsonMapper().createObjectNode().put("status", status.getValue()),
                BridgeConnectionType.LOCAL, (b, returnCode, responses, errors) -> new BackgroundRunner().runOnMain(() -> {
                    loadRoutines();
                    return Unit.INSTANCE;
                }));
    }
}
