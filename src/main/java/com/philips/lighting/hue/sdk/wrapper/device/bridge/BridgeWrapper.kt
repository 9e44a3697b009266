/*
 * Wraps one Bridge together with a light-point cache and a data store, and exposes the bridge's
 * lights, groups and scenes, plus firmware sideload checks and updates. Group lookups go through
 * bridge helper functions and then through sdkGroupToGroup, which builds RoomV2, Zone or
 * EntertainmentGroup objects that list user-facing light identifiers and share the same cache.
 * Feature flags decide whether the sideload methods call a freshly built SideloaderImpl or run
 * fake versions that block the calling thread with sleeps. Light and scene update streams come
 * from a Heartbeats instance that is read once during construction.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge

import com.philips.lighting.hue.sdk.wrapper.DataStore
import com.philips.lighting.hue.sdk.wrapper.cloudsideload.CloudSideloadCheckUpdateResponse
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.device.light.Light
import com.philips.lighting.hue.sdk.wrapper.device.light.LightKt.sortByOrder
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeScenesKt.getScene
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeScenesKt.getScenesForGroup
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt.getAllLightIdentifiers
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt.getGroup
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt.getRoomGroups
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt.getUnAssignedUserFacingLightsIdentifiers
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt.getZoneGroups
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType.ENTERTAINMENT
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType.ROOM
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType.ZONE
import com.philips.lighting.hue.sdk.wrapper.sideloader.SideloadCheckUpdateResult
import com.philips.lighting.hue.sdk.wrapper.sideloader.SideloadProgress
import com.philips.lighting.hue.sdk.wrapper.sideloader.SideloadResult
import com.philips.lighting.hue.sdk.wrapper.sideloader.SideloadStage
import com.philips.lighting.hue.sdk.wrapper.sideloader.Sideloader
import com.philips.lighting.hue.sdk.wrapper.sideloader.SideloaderImpl
import com.philips.lighting.hue2.adk.common.room.EntertainmentGroup
import com.philips.lighting.hue2.adk.common.room.HueGroup
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter.EXCLUDE_EMPTY
import com.philips.lighting.hue2.adk.common.room.Zone
import com.philips.lighting.hue2.adk.common.room.RoomV2
import com.philips.lighting.hue2.adk.d.LightsHelper
import com.philips.lighting.hue2.data.cache.LightPointCacheManager
import com.philips.lighting.hue2.common.scene.SceneRecord as Scene

import shared.base.app.featureflags.FeatureFlag.CLOUD_SIDE_LOAD_RESULT
import shared.base.app.featureflags.FeatureFlag.FAKE_BRIDGE_NEEDS_UPDATE_CLOUD_SIDE_LOAD
import shared.base.app.featureflags.FeatureFlag.FAKE_CLOUD_SIDE_LOAD_CALLS
import shared.base.app.featureflags.FeatureFlag.FAKE_NO_OF_CLOUD_SIDE_LOAD_UPDATES
import shared.base.app.featureflags.FeatureFlag.SIDE_LOAD_DEV_FIRMWARE_FLAVOUR
import shared.base.app.featureflags.FeatureFlags
import shared.core.bridge.heartbeat.HeartbeatListenersManager
import shared.core.bridge.heartbeat.Heartbeats

import io.reactivex.Observable

/**
 * The heartbeats parameter is not stored as a property; it is only used to initialise lightUpdates
 * and sceneUpdates.
 */
class BridgeWrapper(
    val bridge: Bridge,
    val lightPointCacheManager: LightPointCacheManager,
    val dataStore: DataStore,
    val identifier: String,
    heartbeats: Heartbeats)
{

    /**
     * Each value is the string passed to the sideloader's setUpdateFlavour; createSideloader only
     * ever picks Production or Development.
     */
    private enum class BridgeSwUpdateFlavour(val value: String) {
        Production(""),
        Development("dev"),
        Beta("beta")
    }

    companion object {
        /**
         * Takes the identifier from the bridge itself and builds a new Heartbeats over the given
         * listener manager, so callers only supply the shared collaborators.
         */
        fun newInstance(bridge: Bridge, lightPointCacheManager: LightPointCacheManager, dataStore: DataStore, heartbeatListenersManager: HeartbeatListenersManager): BridgeWrapper {
            val identifier = bridge.identifier
            val heartbeat = Heartbeats(heartbeatListenersManager)
            return BridgeWrapper(bridge, lightPointCacheManager, dataStore, identifier, heartbeat)
        }
    }

    /**
     * Both streams are fetched once here, when the object is constructed, so every later
     * subscriber shares these same Observable instances.
     */
    val lightUpdates: Observable<Unit> = heartbeats.lightUpdates()
    val sceneUpdates: Observable<Unit> = heartbeats.sceneUpdates()

    fun getRemoteConnection() = bridge.getBridgeConnection(BridgeConnectionType.REMOTE)

    fun getLight(identifier: String): Light {
        return lightPointCacheManager.getLight(identifier)
    }

    /**
     * Picks one of three answers. When fake calls are enabled, the result is simply the
     * fake-needs-update flag. Otherwise, in the dev firmware flavour, any listed update counts. In
     * all other cases only a mandatory update counts. Each real branch builds its own sideloader.
     */
    fun isCloudSideLoadAvailable() =
            if (FeatureFlags.isEnabled(FAKE_CLOUD_SIDE_LOAD_CALLS)) {
                 FeatureFlags.isEnabled(FAKE_BRIDGE_NEEDS_UPDATE_CLOUD_SIDE_LOAD)
            } else if (FeatureFlags.isEnabled(SIDE_LOAD_DEV_FIRMWARE_FLAVOUR)) {
                createSideloader().checkNewFirmwareAvailable(bridge).updateList.isNotEmpty()
            } else {
                createSideloader().isMandatoryUpdateAvailable(bridge)
            }

    /**
     * Returns Success holding an update count, or Failed. The fake path never fails.
     */
    fun cloudSideloadUpdateRequest() =
            if (FeatureFlags.isEnabled(FAKE_CLOUD_SIDE_LOAD_CALLS)) {
                fakeSideloadCheckUpdateResponseWithNumberOfUpdates()
            } else {
                getSideloadCheckUpdateResponse(createSideloader().checkNewFirmwareAvailable(bridge))
            }

    /**
     * Only SUCCESS maps to Success, carrying the size of the update list; for example, three
     * listed updates give Success(3). Every other result code becomes Failed and drops the list.
     */
    private fun getSideloadCheckUpdateResponse(result: SideloadCheckUpdateResult) =
            if (result.result == SideloadResult.SUCCESS)
                CloudSideloadCheckUpdateResponse.Success(result.updateList.size)
            else
                CloudSideloadCheckUpdateResponse.Failed

    /**
     * With the update-count flag set, this blocks the calling thread for 2 seconds and then
     * reports 2 updates; otherwise it reports 1 update immediately.
     */
    private fun fakeSideloadCheckUpdateResponseWithNumberOfUpdates(): CloudSideloadCheckUpdateResponse.Success {
        val numberOfUpdates = 2
        return if (FeatureFlags.isEnabled(FAKE_NO_OF_CLOUD_SIDE_LOAD_UPDATES)) {
            Thread.sleep(2000)
            CloudSideloadCheckUpdateResponse.Success(numberOfUpdates)
        } else {
            CloudSideloadCheckUpdateResponse.Success(1)
        }
    }

    fun downloadAndUpdateFirmware(callback: Sideloader.Callback) =
            if (FeatureFlags.isEnabled(FAKE_CLOUD_SIDE_LOAD_CALLS)) {
                fakeSideloadResult(callback)
            } else {
                createSideloader().downloadAndUpdateFirmware(bridge, callback)
            }

    /**
     * Simulates the whole update on the calling thread. It reports CHECKING_SERVICE at 5 of 100,
     * waits 1 second, and then runs fakeSideload once for each update. With the flag set, current
     * is 2, so the call blocks for about 1 + 2 × 4.5 = 10 seconds. The final result comes from the
     * CLOUD_SIDE_LOAD_RESULT flag, not from the progress.
     */
    private fun fakeSideloadResult(callback: Sideloader.Callback): SideloadResult {
        val numberOfUpdates = 2
        val bridgeIdentifier = "1111"
        val totalProgress = 100L
        val current = if (FeatureFlags.isEnabled(FAKE_NO_OF_CLOUD_SIDE_LOAD_UPDATES)) {
            numberOfUpdates
        } else {
            1
        }
        // The second argument here is 1, while fakeSideload passes the loop index from 1 up to
        // current.
        callback.handleCallback(SideloadProgress(current, 1, bridgeIdentifier, SideloadStage.CHECKING_SERVICE, 5, totalProgress))
        Thread.sleep(1000)
        for (i in 1..current) {
            fakeSideload(callback, current, i)
        }
        return if (FeatureFlags.isEnabled(CLOUD_SIDE_LOAD_RESULT)) SideloadResult.SUCCESS else SideloadResult.FIRMWARE_SIDELOAD_ERROR
    }

    /**
     * Sends three progress stages for update i of current, at 15, 40 and 90 of 100, and sleeps 1.5
     * seconds after each one, which is 4.5 seconds per update.
     */
    private fun fakeSideload(callback: Sideloader.Callback, current: Int, i: Int) {
        val bridgeIdentifier = "1111"
        val totalProgress = 100L
        callback.handleCallback(SideloadProgress(current, i, bridgeIdentifier, SideloadStage.DOWNLOADING_FIRMWARE, 15, totalProgress))
        Thread.sleep(1500)
        callback.handleCallback(SideloadProgress(current, i, bridgeIdentifier, SideloadStage.SIDELOADING_FIRMWARE, 40, totalProgress))
        Thread.sleep(1500)
        callback.handleCallback(SideloadProgress(current, i, bridgeIdentifier, SideloadStage.REBOOTING_BRIDGE, 90, totalProgress))
        Thread.sleep(1500)
    }

    /**
     * A new instance is built on every call. Its flavour follows the dev firmware flag at the
     * moment of the call, so flipping the flag takes effect on the next operation.
     */
    private fun createSideloader(): SideloaderImpl {
        val updateFlavour = if (FeatureFlags.isEnabled(SIDE_LOAD_DEV_FIRMWARE_FLAVOUR))
            BridgeSwUpdateFlavour.Development.value
        else
            BridgeSwUpdateFlavour.Production.value
        return SideloaderImpl().apply {
            setUpdateFlavour(updateFlavour)
        }
    }

    fun getScene(sceneId: String): Scene? {
        return getScene(bridge, sceneId)
    }

    /**
     * The bridge helper expects the group id as a string, so the Int is converted here.
     */
    fun getScenesForGroup(id: Int): MutableList<Scene> {
        return getScenesForGroup(bridge, id.toString())
    }

    /**
     * Id 0 never reaches the bridge lookup and always yields the synthetic home group. Any other
     * id returns null when the bridge has no group with that id.
     */
    fun getGroup(id: Int): HueGroup? {
        return if (id == 0) {
            getHomeGroup()
        } else {
            getGroup(bridge, id.toString())?.let { sdkGroupToGroup(it) }
        }
    }

    /**
     * Builds a room with id 0, a blank name and class OTHER that holds every light identifier on
     * the bridge.
     */
    fun getHomeGroup(): HueGroup {
        return RoomV2(0, "", GroupClass.OTHER, getAllLightIdentifiers(bridge), lightPointCacheManager)
    }

    /**
     * The cast throws ClassCastException if sdkGroupToGroup returns anything other than a RoomV2
     * for a group from getRoomGroups.
     */
    fun getRooms(searchType: EmptyRoomFilter): List<RoomV2> {
        return getRoomGroups(bridge, searchType).map { sdkGroupToGroup(it) as RoomV2 }
    }

    fun hasNotEmptyRooms(): Boolean {
        return getRoomGroups(bridge, EXCLUDE_EMPTY).isNotEmpty()
    }

    /**
     * Only non-empty rooms are searched. If a light appears in several rooms, the first one in the
     * list order is returned, and null is returned when no room contains it.
     */
    fun getRoomForLight(lightIdentifier: String): RoomV2? {
        return getRooms(EXCLUDE_EMPTY).filter { it.lightIdentifiers.contains(lightIdentifier) }
                .firstOrNull()
    }

    fun hasNotEmptyZones(): Boolean {
        return getZoneGroups(bridge, EXCLUDE_EMPTY).isNotEmpty()
    }

    fun getZones(searchType: EmptyRoomFilter): List<Zone> {
        return getZoneGroups(bridge, searchType).map { sdkGroupToGroup(it) as Zone }
    }

    fun hasNoRoomsAndZones(): Boolean {
        return bridge.hasNoRoomsAndZones()
    }

    /**
     * Every matching group is converted before the id filter runs, so the cost of this call grows
     * with the number of rooms, not with the number of matches.
     */
    fun getRoomForId(searchType: EmptyRoomFilter, roomId: Int): RoomV2? {
        return getRoomGroups(bridge, searchType)
                .map {
                    sdkGroupToGroup(it) as RoomV2
                }
                .firstOrNull {
                    it.id == roomId
                }
    }

    fun needsSetUp(): Boolean {
        return bridge.needsSetUp()
    }

    /**
     * Fetches the unassigned user-facing lights from the cache and orders them using the light
     * order stored in the data store for this bridge.
     */
    fun getOrderedUnAssignedLights(): List<Light> {
        val bridgeLightOrder = dataStore.lightOrderForBridge(bridge)

        return sortByOrder(lightPointCacheManager.getLights(getUnAssignedUserFacingLightsIdentifiers(bridge)),
                bridgeLightOrder)
    }

    fun syncCacheWithBridge() {
        lightPointCacheManager.syncWithBridge(bridge)
    }

    // Converts an SDK group into the matching room, zone or entertainment group.
    fun sdkGroupToGroup(sdkGroup: Group): HueGroup {
        // The group's raw light ids are reduced to the user-facing lights, so the resulting group
        // can list fewer lights than the bridge group has.
        val lightPointIdSet = LightsHelper().getUserFacingLights(sdkGroup.lightIds, bridge)
        val lightPointIdentifiers = lightPointIdSet.map { it.identifier }

        // Group identifiers are parsed with toInt, which throws NumberFormatException if an
        // identifier is not numeric. Group types other than ROOM, ZONE and ENTERTAINMENT throw
        // IllegalArgumentException.
        return when (sdkGroup.groupType) {
            ROOM ->
                RoomV2(sdkGroup.identifier.toInt(), sdkGroup.name, sdkGroup.groupClass, lightPointIdentifiers, lightPointCacheManager)
            ZONE ->
                Zone(sdkGroup.identifier.toInt(), sdkGroup.name, sdkGroup.groupClass, lightPointIdentifiers, lightPointCacheManager)
            ENTERTAINMENT ->
                EntertainmentGroup(sdkGroup.identifier.toInt(), sdkGroup.name, sdkGroup.groupClass, lightPointIdentifiers, lightPointCacheManager)
            else ->
                throw IllegalArgumentException("Unsupported group type " + sdkGroup.groupType.name)
        }
    }
}
