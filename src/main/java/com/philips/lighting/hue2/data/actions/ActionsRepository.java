package com.philips.lighting.hue2.data.actions;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.model.RoutineSetting;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;

import core.routine.scene.preset.SceneKind;

import java.util.Arrays;
import java.util.List;

/**
 * What a routine can do to its rooms, and the names of the rooms.
 */
public class ActionsRepository {
    private final ActionsDataSource dataSource;

    /** The groups come from the data source, which reads them from the same bridge and cache. */
    public ActionsRepository(ActionsDataSource dataSource, Bridge bridge, BridgeCacheHelper cacheHelper) {
        this.dataSource = dataSource;
    }

    /** A room's lights go bright, or off. */
    public List<RoutineSetting> getSettings() {
        return Arrays.asList(new RoutineSetting(SceneKind.Bright.id, R.string.PersonalRoutine_Bright),
                new RoutineSetting(SceneKind.Off.id, R.string.PersonalRoutine_Off));
    }

    /** The room's name; the whole home for group 0. */
    public String getGroupName(int groupId, Resources resources) {
        Group group = groupId == 0 ? null : dataSource.getGroup(groupId);
        return group != null ? group.getName() : resources.getString(R.string.My_Home);
    }
}
