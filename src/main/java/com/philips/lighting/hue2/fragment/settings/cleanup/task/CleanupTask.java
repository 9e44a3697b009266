/*
 * Builds a list of DELETE targets from one snapshot of the bridge state, then removes them
 * strictly one after another. Each request is sent only from the previous request's response
 * callback, so at most one is in flight at a time. The list index and a flag for whether any
 * schedule was deleted travel as arguments through that recursion, not as fields. Every listener
 * call is posted to the main looper, so calls arrive in order whatever thread the bridge answers
 * on. An empty list gives onCleanupStarted(0) and then, at once, onCleanupCompleted(false).
 */
package com.philips.lighting.hue2.fragment.settings.cleanup.task;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeState;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes from the bridge what refers only to things that are gone: scenes of a deleted room or
 * without any of their lights, schedules whose command aims at a deleted light, group or scene,
 * rules that watch a deleted sensor, and resource links none of whose resources is left. The
 * listener hears of each step on the main thread.
 */
public class CleanupTask {
    /**
     * Every listener call goes through this handler, so calls reach the main thread in the order
     * they were posted.
     */
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    /** Hears how a clean-up goes. */
    public interface Listener {
        /** The clean-up removes this many items. */
        void onCleanupStarted(int currentTotal);

        /** The item at this index (from 0) was removed, or could not be. */
        void onItemProcessed(int numberRemoved, boolean success);

        /** This many items are done; the next one is of the kind the text tells. */
        void onCleanupProgress(int numberRemoved, int stringResId);

        /**
         * Gets true when at least one "/schedules/" address was deleted without errors; failed
         * schedule deletions don't count.
         */
        void onCleanupCompleted(boolean scheduleRemoved);
    }

    /**
     * One resource to delete: its bridge address, such as "/scenes/abc", and the text resource
     * that describes its kind in progress messages.
     */
    private static final class Item {
        final String address;
        final int stringResId;

        Item(String address, int stringResId) {
            this.address = address;
            this.stringResId = stringResId;
        }
    }

    /**
     * The bridge state is read only once, before any request goes out, so every item is chosen
     * from that same snapshot.
     */
    public void start(MainActivity activity, Listener listener) {
        Bridge bridge = activity.getBridge();
        List<Item> items = findUnused(bridge.getBridgeState());
        mainThread.post(() -> listener.onCleanupStarted(items.size()));
        remove(bridge, items, 0, false, listener);
    }

    /**
     * Runs once per item, always from the callback of the previous DELETE. When index reaches the
     * list size, completion is reported with the flag gathered along the way.
     */
    private void remove(Bridge bridge, List<Item> items, int index, boolean scheduleRemoved, Listener listener) {
        if (index == items.size()) {
            mainThread.post(() -> listener.onCleanupCompleted(scheduleRemoved));
            return;
        }
        Item item = items.get(index);
        // The DELETE goes over the local connection with no body.
        bridge.sendChange("DELETE", item.address, null, BridgeConnectionType.LOCAL, (b, returnCode, responses, errors) -> {
            // Success is judged only by an empty error list; the return code is not consulted.
            boolean success = errors.isEmpty();
            mainThread.post(() -> {
                listener.onItemProcessed(index, success);
                // Progress names the next item's kind only if one follows. With 3 items: after
                // index 0 come onItemProcessed(0) and onCleanupProgress(1, text of item 1); after
                // index 2 only onItemProcessed(2), then completion.
                if (index + 1 < items.size()) {
                    listener.onCleanupProgress(index + 1, items.get(index + 1).stringResId);
                }
            });
            // The next request starts here, before the posted listener calls have run on the main
            // thread. The schedule flag only ever turns from false to true.
            remove(bridge, items, index + 1, scheduleRemoved || (success && item.address.startsWith("/schedules/")), listener);
        });
    }

    /**
     * Items are collected in a fixed order: scenes, then schedules, then rules, then resource
     * links. This order decides which progress text is shown. Each resource is added at most once.
     */
    private static List<Item> findUnused(BridgeState state) {
        List<Item> items = new ArrayList<>();
        for (Scene scene : state.getScenes()) {
            // A scene with no group identifier is never judged by its room.
            boolean roomGone = scene.getGroupIdentifier() != null && !exists(state, "groups", scene.getGroupIdentifier());
            // Starts true and is ANDed per light, so it stays true only if none of the scene's
            // lights exists. A scene whose light list is empty also counts as having none left.
            boolean lightsGone = true;
            for (String lightId : scene.getLightIds()) {
                lightsGone &= !exists(state, "lights", lightId);
            }
            if (roomGone || lightsGone) {
                items.add(new Item("/scenes/" + scene.getIdentifier(), R.string.CleanUp_Cleaning1));
            }
        }
        for (Schedule schedule : state.getSchedules()) {
            // The target comes from the command's "address" field. existsAt counts addresses with
            // fewer than two path parts as existing, so such schedules are kept.
            if (!existsAt(state, schedule.getCommand().path("address").asText())) {
                items.add(new Item("/schedules/" + schedule.getIdentifier(), R.string.CleanUp_Cleaning2));
            }
        }
        for (Rule rule : state.getRules()) {
            for (ClipCondition condition : rule.getConditions()) {
                // Only conditions on "/sensors/" addresses are checked. The break keeps a rule
                // with several missing sensors from being listed twice.
                if (condition.getAddress().startsWith("/sensors/") && !existsAt(state, condition.getAddress())) {
                    items.add(new Item("/rules/" + rule.getIdentifier(), R.string.CleanUp_Cleaning2));
                    break;
                }
            }
        }
        for (ResourceLink link : state.getResourceLinks()) {
            // ORed over the links, so one surviving target keeps the link. A link with no targets
            // at all is removed.
            boolean anyLeft = false;
            for (ResourceLink.Link linked : link.getLinks()) {
                anyLeft |= exists(state, resourceOf(linked), linked.getIdentifier());
            }
            if (!anyLeft) {
                items.add(new Item("/resourcelinks/" + link.getIdentifier(), R.string.CleanUp_Cleaning3));
            }
        }
        return items;
    }

    /**
     * Tries each path segment until the link's type matches. An unmatched type gives "", which
     * exists() treats as present, so such a target keeps its link.
     */
    private static String resourceOf(ResourceLink.Link link) {
        for (String resource : new String[] {"lights", "groups", "scenes", "schedules", "rules", "resourcelinks", "sensors"}) {
            if (link.isOfType(DomainType.fromPathSegment(resource))) {
                return resource;
            }
        }
        return "";
    }

    /** Whether the resource at an address such as "/api/user/groups/2/action" or "/sensors/5/state" exists. */
    private static boolean existsAt(BridgeState state, String address) {
        // The regex strips a leading "/api/<user>". "/api/user/groups/2/action" becomes
        // "/groups/2/action", which splits into ["", "groups", "2", "action"], so the check is on
        // groups and 2. "/sensors/5/state" gives sensors and 5.
        String[] segments = address.replaceFirst("^/api/[^/]+", "").split("/");
        return segments.length < 3 || exists(state, segments[1], segments[2]);
    }

    /**
     * Any resource name not listed here counts as existing, so nothing of an unchecked kind is
     * ever deleted.
     */
    private static boolean exists(BridgeState state, String resource, String id) {
        switch (resource) {
            case "lights":
                return state.getLightPoint(id) != null;
            case "groups":
                // Group "0" counts as existing without a lookup.
                return id.equals("0") || state.getGroup(id) != null;
            case "scenes":
                return state.getScene(id) != null;
            case "sensors":
                return containsId(state.getSensors(), id);
            case "schedules":
                return containsId(state.getSchedules(), id);
            case "rules":
                return containsId(state.getRules(), id);
            case "resourcelinks":
                return state.getResourceLink(id) != null;
            default:
                return true;
        }
    }

    /**
     * A linear scan by identifier, used for the kinds the state offers only as lists.
     */
    private static boolean containsId(List<? extends com.philips.lighting.hue.sdk.wrapper.domain.DomainObject> objects, String id) {
        for (com.philips.lighting.hue.sdk.wrapper.domain.DomainObject object : objects) {
            if (object.getIdentifier().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
