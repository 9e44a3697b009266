/*
 * Failure to add bridges because connecting to them did not succeed.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

public interface FailedToConnectNewBridges extends FailedToAddNewBridges { }
