/*
 * Lets the user choose which lights of a room, or of the whole home, a wake-up routine uses.
 * onCreate resolves the room from the roomId argument, fills lightPoints, and seeds
 * selectedLightIds from the lightIds argument or, when that is absent, from the recommended
 * lights. The list splits lights into recommended and not-recommended sections, each with a header
 * checkbox for the whole group. Every toggle updates selectedLightIds and rebuilds the list. On
 * back press, the room id and chosen lights go to a LightsPickedListener fragment found by the
 * navigator.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt;
import com.philips.lighting.hue.sdk.wrapper.device.light.LightPointKt;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.BridgeRoom;
import com.philips.lighting.hue2.util.DrawableTinter;
import com.philips.lighting.hue2.util.LightPredicates;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.util.LightRecommendation;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.list.decoration.SpacingItemDecoration;
import com.philips.lighting.hue2.common.callbacks.SelectionCallback;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.fragment.settings.items.CheckableItem;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.base.FragmentVisitor;

import timber.log.Timber;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SelectLightsFragment extends BaseFragment {

    /**
     * Filled once in onCreate, then read by the list, the group checkboxes and onBackPressed.
     */
    private final List<LightPoint> lightPoints = Lists.newArrayList();
    /**
     * Unique ids of the checked lights; because it is a set, adding an id twice has no effect.
     */
    private final Set<String> selectedLightIds = Sets.newHashSet();
    RecyclerView selectLightsContent;
    final ItemListAdapter lightsAdapter = new ItemListAdapter();
    /**
     * Turns a light into a checkbox row whose checked state comes from selectedLightIds, and
     * returns null for null input. The light's id is also stored in the item's extras under
     * lightUniqueIdentifier.
     */
    private final Function<LightPoint, ListItem> lightItemMapper = new Function<LightPoint, ListItem>() {
        @Override
        public ListItem apply(LightPoint lightPoint) {
            ListItem result = null;

            if (lightPoint != null) {
                final String lightId = lightPoint.getLightConfiguration().getUniqueIdentifier();

                CheckableItem item = new CheckableItem();
                item.setTitle(lightPoint.getName());
                item.setIcon(new DrawableTinter().tint(
                    ContextCompat.getDrawable(activity, LightPointKt.getIcon(lightPoint)),
                    -1));

                item.setChecked(selectedLightIds.contains(lightId));
                item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A checked box passes the id as one to include; an unchecked box passes
                        // it as one to exclude.
                        onLightToggled(
                            isChecked ? lightId : null,
                            isChecked ? null : lightId);
                    }
                });
                item.extras.putString("lightUniqueIdentifier", lightId);

                result = item;
            }

            return result;
        }
    };
    private Room selectedRoom;

    /**
     * Rows appear in this order: intro text, recommended header, its explanation and lights (or a
     * no-recommended note), then the not-recommended section only if it has lights. Example: two
     * recommended lights and no others give five rows.
     */
    private List<ListItem> buildListItems() {
        List<ListItem> result = new LinkedList<>();

        result.add(ListItemFactory.createText(R.string.WakeUp_SelectLights));

        result.add(createRecommendationItem(R.string.WakeUp_Recommended, LightRecommendation.Recommended));
        // Lists.transform gives a view that maps on access; addAll below copies the mapped rows
        // into result.
        List<ListItem> recommendedLightsItems = Lists.transform(LightRecommendation.filterLights(lightPoints, LightRecommendation.Recommended), lightItemMapper);

        if (recommendedLightsItems.isEmpty()) {
            result.add(ListItemFactory.createText(R.string.WakeUp_NoRecommendedExplain));
        } else {
            result.add(ListItemFactory.createText(R.string.WakeUp_RecommendedExplain));
            result.addAll(recommendedLightsItems);
        }

        List<ListItem> notRecommendedLightsItems = Lists.transform(LightRecommendation.filterLights(lightPoints, LightRecommendation.NotRecommended), lightItemMapper);
        if (!notRecommendedLightsItems.isEmpty()) {
            result.add(createRecommendationItem(R.string.WakeUp_NotRecommended, LightRecommendation.NotRecommended));

            result.add(ListItemFactory.createText(R.string.WakeUp_NotRecommendedExplain));
            result.addAll(notRecommendedLightsItems);
        }

        return result;
    }

    private void setupViews() {
        setupRecyclerView();
        refreshListItems();
    }

    private void setupRecyclerView() {
        selectLightsContent.setLayoutManager(new LinearLayoutManager(getContext()));
        selectLightsContent.setAdapter(lightsAdapter);
        selectLightsContent.addItemDecoration(new SpacingItemDecoration(getContext()));
    }

    private void refreshListItems() {
        lightsAdapter.setItems(buildListItems());
    }

    @Override
    protected String getSubtitle() {
        // Empty when the room lookup in onCreate failed.
        return getSelectedRoom() != null ? getSelectedRoom().getName() : "";
    }

    @Override
    public boolean onBackPressed() {
        // Hand the selection to the fragment that asked for it
        getNavigator().visitFragments(new FragmentVisitor() {
            @Override
            public boolean visit(Fragment fragment) {
                // The room id is the resolved room's, or the roomId argument (-1 if absent) when
                // no room was found. Only lights whose ids are in selectedLightIds are passed.
                if (fragment instanceof LightsPickedListener) {
                    ((LightsPickedListener) fragment).onSelected(getSelectedRoom() != null ? getSelectedRoom().getIdentifier() : requireArguments().getInt("roomId", -1), Lists.newArrayList(Iterables.filter(lightPoints, LightPredicates.withIdentifiers(selectedLightIds, false))));
                    return true;
                }

                return false;
            }
        });

        return super.onBackPressed();
    }

    public Room getSelectedRoom() {
        return selectedRoom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Defaults to -1 when no roomId was supplied.
        int roomId = args.getInt("roomId", -1);
        String[] lightIdentifiers = args.getStringArray("lightIds");

        // Room id 0 stands for the whole home
        selectedRoom = roomId == 0
            ? new BridgeRoom(0, ButtonStyler.format(getResources(), R.string.My_Home).toString(), GroupClass.OTHER, lightPoints, GroupType.ROOM)
            : BridgeGroupsAndLightsKt.getRoomOrZone(getBridge(),
                roomId);

        // A missing group is only logged. The screen continues with no room and an empty subtitle,
        // and for a positive id it shows no lights.
        if (selectedRoom == null) {
            Timber.e(String.format("No group was found for the roomId=%d", roomId));
        }

        // roomId > 0 takes the room's lights, or none if the room was not found; 0 or a negative
        // id takes every cached bridge light. Example: roomId -1 lists all bridge lights.
        lightPoints.addAll(roomId > 0 ? (selectedRoom != null ? selectedRoom.getLights() : Collections.<LightPoint>emptyList()) : new BridgeCacheHelper().getLights(getBridge()));

        // A missing lightIds argument preselects all recommended lights, an empty array preselects
        // nothing, and otherwise exactly the given ids are selected.
        if (lightIdentifiers == null) {
            Iterables.addAll(selectedLightIds, LightRecommendation.getIdentifiers(lightPoints, LightRecommendation.Recommended));
        } else if (lightIdentifiers.length > 0) {
            Iterables.addAll(selectedLightIds, Lists.newArrayList(lightIdentifiers));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_routine_where_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

    public static SelectLightsFragment newInstance(int roomId, Iterable<String> lightIds) {
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);

        if (lightIds != null) {
            // Only non-null ids are stored. A null iterable therefore reaches onCreate as a
            // missing key, so recommended lights are preselected, while an empty iterable becomes
            // an empty array, so nothing is preselected.
            bundle.putStringArray("lightIds", Lists.newArrayList(lightIds).toArray(new String[Iterables.size(lightIds)]));
        }

        return createFragment(bundle);
    }

    private static SelectLightsFragment createFragment(Bundle bundle) {
        SelectLightsFragment fragment = new SelectLightsFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The header starts checked when every light in its group is selected; toggling it adds or
     * removes the whole group's ids in one update.
     */
    private SettingsItem createRecommendationItem(int textId, final LightRecommendation recommendation) {
        CheckableItem result = ListItemFactory.createCheckable();
        result.setTitleRes(textId);
        result.setTitleColor(R.color.white_opaque_50);
        result.setChecked(isGroupFullySelected(recommendation));
        result.setOnCheckedChangeListener((buttonView, isChecked) -> updateSelectedLights(
                    isChecked ? LightRecommendation.getIdentifiers(lightPoints, recommendation) : null,
                    isChecked ? null : LightRecommendation.getIdentifiers(lightPoints, recommendation)
                )
        );

        return result;
    }

    private void onLightToggled(String toInclude, String toExclude) {
        // Wraps the single id so single-light toggles share updateSelectedLights with the group
        // checkboxes.
        updateSelectedLights(toInclude == null ? null : Collections.singleton(toInclude), toExclude == null ? null : Collections.singleton(toExclude));
    }

    private void updateSelectedLights(Collection<String> toInclude, Collection<String> toExclude) {
        // Null collections count as empty, and additions are applied before removals. The whole
        // list is then rebuilt so light rows and group headers agree.
        selectedLightIds.addAll(MoreObjects.firstNonNull(toInclude, Collections.<String>emptyList()));
        selectedLightIds.removeAll(MoreObjects.firstNonNull(toExclude, Collections.<String>emptyList()));

        refreshListItems();
    }

    private boolean isGroupFullySelected(LightRecommendation source) {
        // containsAll on an empty group is true, so a group with no lights shows its header
        // checked.
        return selectedLightIds.containsAll(LightRecommendation.getIdentifiers(lightPoints, source));
    }


    /**
     * Receives the room id and the picked lights; EditWakeUpRoutineFragment implements it and
     * hands both to its presenter.
     */
    public interface LightsPickedListener extends SelectionCallback<Integer, List<LightPoint>> {
    }
}
