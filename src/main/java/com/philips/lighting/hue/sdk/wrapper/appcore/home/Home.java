package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.utilities.Operation;
import com.philips.lighting.hue.sdk.wrapper.utilities.Subscription;

import java.util.List;

/**
 * Many queries return null instead of throwing when the Home is inactive or was not made by a
 * HomeManager. Check the results of resumeOperation, bridges, addBridge and addBridgeWithIp before
 * use.
 */
public interface Home {
    /**
     * Getter for the Home's ID.
     *
     * The ID of a Home is an automatically assigned and unique identifier that is persistent between Application sessions.
     *
     * @return
     */
    String getId();

    /**
     * Login will start an Operation that attempts to establish a connection between the SDK and the Philips Portal.
     * This will cause the SDK to go online. After logging in, the SDK will be able to:
     *      Find and reconnect to Bridges that have previously been registered with the current Portal Account;
     *      Provide the current Home with background connectivity to the Bridges to support a smooth and responsive user interface.
     * If login succeeds, the SDK will also be able to notify the Application about detected changes in the connectivity status
     * of some of the Home's known Bridges.
     *
     * Please note that it is not necessary to issue logins and logouts to recover from suspended or lost connections to the Portal.
     *
     * Preferred behavior is to call suspend() when going 'offline', from an Application's point of view.
     *
     * @param portalId A Philips Portal ID
     * @param sink
     */
    void login(String portalId, MessageSink sink);

    /**
     * The logout method will perform a logout from the Philips Portal with the current Home instance.
     *
     * @param sink
     */
    void logout(MessageSink sink);

    /**
     * Suspends all ongoing network communication between the Home and the consumer cloud, disconnects from all
     * bridges and halts any online activity in the Home.
     *
     * Perform a suspend of any Home during which the Application is mostly inactive (phone call, minimized,
     * transition to other activity, job or screen, ...), if continuous availability and low latency of online control
     * is not required.
     *
     * @param sink
     */
    void suspend(MessageSink sink);

    /**
     * Wakes up the Home from a suspended state, and transports it back to the state just before it was suspended.
     *
     * If the Home was not suspended when this method was called => will have no effect.
     *
     * @param sink
     */
    void resume(MessageSink sink);

    /**
     * If an operation has been started and not wholly completed with a Home, that operation can be resumed
     * provided the operation supports resume. Although the resume will be attempted it is by no means
     * guaranteed it will succeed.
     *
     * @param operationId The operation ID
     * @param sink
     * @return An {@link Operation} if the operation could be resumed.
     *         Otherwise, null will be returned. It returns null also when the operation couldn't be retrieved.
     * Returns null if the Home it is not active or it was not created from a HomeManager.
     */
    Operation resumeOperation(String operationId, MessageSink sink);

    /**
     * Inspection method for the Bridges that are associated to the current Home.
     * <p>
     * Please be aware that receiving a null value from this call can have different meanings:
     * - The Home has not been instantiated by using a HomeManager;
     * - This Home instance is not active.
     * </p>
     * <p>
     * @return A List of Bridges that this Home manages; Can be null if the Home is not managing any bridge or is this home instance is not active.
     */
    List<Bridge> bridges();

    /**
     * Getter method for retrieving the portal authentication URL from SDK.
     *
     * The SDK will take care of the proper URL schemes, so the developer has only to display it.
     * This will only work after a connection has been attempted to the portal by using the
     * "login" method.
     *
     * @return The portal authentication URL; Empty String if the operation let the Home fail.
     */
    String createPortalAuthenticationUrl();

    /**
     * Removes the given {@link Bridge} instance from the internal list of bridge instances and
     * handles the Home instance registration.
     *
     * @param bridge The bridge instance that will be removed
     * @param sink
     */
    void removeBridge(Bridge bridge, MessageSink sink);

    /**
     * Starts the process of adding a new {@link Bridge} with the Home and tries to retrieve it
     * from the bridge discovery service.
     *
     * This operation can take more time than addBridgeWithIp, which is still valid.
     *
     * If addBridge succeeds on the discovery service, the next step in the authentication process will start.
     * The normal protocol will then involve a button press on the bridge which the user
     * should be notified about and asked to perform.
     *
     * Because an Operation instance is returned, the caller can track the progress of the
     * bridge pairing.
     *
     * @param sink
     * @return The Operation instance, which can be null if there is an error; This instance will have the
     * message-dispatching functionality as specified in the Operation interface.
     */
    Operation addBridge(MessageSink sink);


    /**
     * Convenience method to start the process of adding a new {@link Bridge} to the Home
     * by its IP address.
     *
     * @param ipAddress IP address
     * @param sink
     * @return The Operation instance, which can be null if there is an error; This instance will have the
     * message-dispatching functionality as specified in the Operation interface.
     */
    Operation addBridgeWithIp(String ipAddress, MessageSink sink);

    /**
     * Each message kind has its own handler type and subscribe method, and each call returns a
     * Subscription for that handler. subscribeForAllMessages takes the general MessageHandler.
     */
    Subscription subscribeForBridgeMessages(BridgeMessageHandler bridgeMessageHandler);
    Subscription subscribeForHomeMessages(HomeMessageHandler homeMessageHandler);
    Subscription subscribeForOperationMessages(OperationMessageHandler operationMessageHandler);
    Subscription subscribeForAllMessages(MessageHandler handler);


    /**
     * Takes both the Operation and a separate string id, together with a MessageSink for the
     * resulting messages.
     */
    void suspendOperation(Operation operation, String id, MessageSink sink);

}
