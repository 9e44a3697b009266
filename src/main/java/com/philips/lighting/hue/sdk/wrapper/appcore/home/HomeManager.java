package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeInfo;

import java.util.List;

/**
 * Application specific interface for the HomeManager.
 *
 */
public interface HomeManager {

    /**
     * Initializes and returns a Home instance.
     *
     * The Home will be immediately be part of the list of Homes managed by the Home Manager. It will have been assigned
     * a unique Identifier.
     *
     * The Home will not be active, nor will it have been connected to the Portal. Activating it is done by calling setActiveHome().
     *
     * @return A Home instance
     */
    Home constructHome();

    /**
     * Constructs a home instance for the given bridge info.
     *
     * @param bridgeInfo The bridge info to construct the Home with.
     *
     * @return A Home instance for the given bridge info.
     */
    Home constructHome(BridgeInfo bridgeInfo);


    /**
     * HomeManagerImpl getter to retrieve all the current management homes.
     * <p>
     * @return A List of Homes that this Manager manages; Can be null if no home is under control...
     */
    List<Home> getHomes();


    /**
     * Retrieves the Home instance with the given id that the Home Manager
     * has in its internal list of home instances; Can be null.
     *
     * @param id ID of the Home instance.
     *
     * @return A Home instance with the given id.
     */
    Home getHomeById(String id);


    /**
     * Removes the given Home from the Manager.
     * <p>
     *
     * @param home The Home that will be deleted from the management list.
     * @param messageSink The MessageSink that receives the resulting messages.
     */
    void removeHome(Home home, MessageSink messageSink);

    /**
     * Gets the behavior relevant to all Homes constructed by this HomeManager instance.
     * <p>
     *
     * @return The HomeSettings of this Home Manager.
     */
    HomeSettings getSettings();

    /**
     * Convenience method to restore the last active home.
     * If there are no previously active Homes no action is taken and the return value is false. If there is a previously active
     * Home, a true is returned and the actual processing is done asynchronously.
     * <p>
     * @param messageSink The MessageSink that receives the resulting messages.
     * @return A boolean specifying the restore status.
     */
    boolean restoreLastActiveHome(MessageSink messageSink);

    /**
     * Method to retrieve the Home instance that is currently active in the SDK.
     * <p>
     *
     * @return The currently active Home instance.
     */
    Home getActiveHome();

    /**
     * Sets the given Home as the active one.
     *<p>
     * @param home The Home to set active.
     * @param sink The MessageSink that receives the resulting messages.
     */
    void setActiveHome(Home home, MessageSink sink);

    /**
     * Suspends the active Home.
     * If no Home is active, a call to this method will have no effect.
     *
     */
    void suspendActiveHome(MessageSink sink);

    /**
     * Removes all known bridges.
     */
    void clearKnownBridges();

    /**
     * Adds a bridge to the known bridges.
     *
     * @param bridgeId Identifier of the bridge.
     */
    void addKnownBridge(String bridgeId);
}
