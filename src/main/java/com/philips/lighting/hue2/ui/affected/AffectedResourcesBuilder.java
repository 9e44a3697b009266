/*
 * Turns a deletion into the rows of a list. The static find reads the bridge state and returns
 * AffectedItems for the deleted group's scenes and for every schedule or rule that sets the group
 * or recalls one of the deleted scenes. The constructor then builds the list from those items at
 * once: an optional explanation row, then the items grouped by kind with a header for each kind.
 * Each row's subtitle is the name of the item's group, looked up through the room repository.
 * Callers read the finished rows with getItems.
 */
package com.philips.lighting.hue2.ui.affected;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.cache.ResourceCache;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.fragment.settings.listitems.HeaderItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The list of what a deletion takes with it: an explanation (when given) and, under a header for
 * each kind, the scenes, routines and switches that go, each with the room or zone it belongs to.
 */
public final class AffectedResourcesBuilder {
    /**
     * Takes the first "/groups/<digits>" in an address, ending at a slash or at the end.
     * "/groups/5/action" yields "5". "/groups/50" yields "50", which does not equal "5".
     */
    private static final Pattern GROUP_ADDRESS = Pattern.compile("/groups/(\\d+)(/|$)");

    private final List<ListItem> items = new ArrayList<>();

    /**
     * Builds every row here and keeps them, so later changes to affectedItems or to the bridge do
     * not reach the list.
     */
    public AffectedResourcesBuilder(Context context, RoomRepository roomRepository, int explanationResId,
            List<AffectedItem> affectedItems, Group group, Bridge bridge, ResourceCache resourceCache) {
        if (explanationResId != 0) {
            // The group's name fills the explanation's format argument, and an empty string stands
            // in when there is no group.
            items.add(new TextItem(context.getString(explanationResId, group == null ? "" : group.getName()), null));
        }
        // Indexed by Kind.ordinal(), so this array must list one header per Kind, in the enum's
        // order.
        int[] headers = {R.string.Affected_Scenes, R.string.Affected_Routines, R.string.Affected_Switches};
        // One pass over all items for each kind puts scenes, routines and switches in that order,
        // and keeps the input order within each kind.
        for (AffectedItem.Kind kind : AffectedItem.Kind.values()) {
            boolean first = true;
            for (AffectedItem item : affectedItems) {
                if (item.getKind() != kind) {
                    continue;
                }
                // The header is added only on the first item of its kind, so a kind with no items
                // gets no header.
                if (first) {
                    items.add(HeaderItems.create(headers[kind.ordinal()]));
                    first = false;
                }
                // The group id is parsed as an int for the repository. A null id, or a group the
                // repository does not have, leads to the "all lights" subtitle.
                Group itemGroup = item.getGroupId() == null ? null : roomRepository.getGroup(Integer.parseInt(item.getGroupId()));
                // Switches are shown by the name the cache has for the rule's address, not by the
                // rule's own name.
                String name = kind == AffectedItem.Kind.SWITCH ? resourceCache.nameOf(bridge, item.getAddress()) : item.getName();
                items.add(new TextItem(name, itemGroup == null ? context.getString(R.string.Affected_AllLights) : itemGroup.getName()));
            }
        }
    }

    public List<ListItem> getItems() {
        return items;
    }

    /**
     * What deleting the group (with its scenes), or only the scene when one is given, takes with
     * it on the bridge: the group's scenes, and the routines (schedules) and rules that set the
     * group or recall one of the scenes.
     */
    public static List<AffectedItem> find(Bridge bridge, Group group, Scene scene) {
        List<AffectedItem> affected = new ArrayList<>();
        // A given scene replaces the group's scenes, so only rules and schedules recalling that
        // one scene are found.
        List<Scene> scenes = scene != null ? Collections.singletonList(scene) : scenesOf(bridge, group);
        Set<String> sceneIds = new HashSet<>();
        for (Scene each : scenes) {
            sceneIds.add(each.getIdentifier());
            // Scene rows are added only when the whole group goes; a lone scene is the thing being
            // deleted, not something it takes with it.
            if (scene == null) {
                affected.add(new AffectedItem(AffectedItem.Kind.SCENE, each.getName(), "/scenes/" + each.getIdentifier(), each.getGroupIdentifier()));
            }
        }
        // When a scene is given, groupId stays null and no address can match it, so only scene
        // recalls count. With no group and no scene, nothing is found.
        String groupId = scene == null && group != null ? group.getIdentifier() : null;
        for (Schedule schedule : bridge.getBridgeState().getSchedules()) {
            // The schedule's command is wrapped as a ClipAction so schedules and rules go through
            // the same test.
            String target = targetOf(new ClipAction(schedule.getCommand()), groupId, sceneIds, bridge);
            if (target != null) {
                // An empty target means all lights and is stored as a null group.
                affected.add(new AffectedItem(AffectedItem.Kind.ROUTINE, schedule.getName(), "/schedules/" + schedule.getIdentifier(), target.isEmpty() ? null : target));
            }
        }
        for (Rule rule : bridge.getBridgeState().getRules()) {
            for (ClipAction action : rule.getActions()) {
                String target = targetOf(action, groupId, sceneIds, bridge);
                if (target != null) {
                    affected.add(new AffectedItem(AffectedItem.Kind.SWITCH, rule.getName(), "/rules/" + rule.getIdentifier(), target.isEmpty() ? null : target));
                    // The first matching action is enough: each rule gives at most one row,
                    // however many of its actions match.
                    break;
                }
            }
        }
        return affected;
    }

    /** The group's scenes on the bridge. */
    public static List<Scene> scenesOf(Bridge bridge, Group group) {
        List<Scene> scenes = new ArrayList<>();
        for (Scene each : bridge.getBridgeState().getScenes()) {
            // A null group matches no scene, so the result is then empty.
            if (group != null && group.getIdentifier().equals(each.getGroupIdentifier())) {
                scenes.add(each);
            }
        }
        return scenes;
    }

    /**
     * The group an action acts on ("" for all lights) when it sets the deleted group or recalls a
     * deleted scene (then the scene's group); null when it does neither.
     */
    private static String targetOf(ClipAction action, String groupId, Set<String> sceneIds, Bridge bridge) {
        // path gives a missing node when there is no "scene" field, and isTextual is false for it,
        // so bodies without a recall fall through to the address check.
        JsonNode recalled = action.getBody().path("scene");
        // The recall check comes first, so an action recalling a deleted scene reports the scene's
        // group rather than the group in its address.
        if (recalled.isTextual() && sceneIds.contains(recalled.asText())) {
            String sceneGroup = bridge.getBridgeState().getScene(recalled.asText()).getGroupIdentifier();
            return sceneGroup == null ? "" : sceneGroup;
        }
        Matcher matcher = GROUP_ADDRESS.matcher(action.getAddress());
        // Example: groupId "3" with address "/groups/3/action" returns "3". With groupId null,
        // equals is false and this returns null.
        if (matcher.find() && matcher.group(1).equals(groupId)) {
            return groupId;
        }
        return null;
    }

    /** A row of the list: a title and, when given, a subtitle. */
    private static final class TextItem extends ListItem {
        private final String title;
        private final String subtitle;

        TextItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        @Override
        public long getItemId() {
            // The id comes from the title and subtitle joined by "/", and a null subtitle becomes
            // the text "null".
            return (title + "/" + subtitle).hashCode();
        }

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_affected_resource, parent, false);
        }

        @Override
        public void bind(View view, List<Object> payloads) {
            ((TextView) view.findViewById(R.id.affected_resource_title)).setText(title);
            TextView subtitleView = view.findViewById(R.id.affected_resource_subtitle);
            subtitleView.setText(subtitle);
            // Every bind sets both text and visibility, so a view bound again for another row
            // keeps nothing from before.
            subtitleView.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        }
    }
}
