/*
 * Home message base for outcomes where adding new bridges failed.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

public interface FailedToAddNewBridges extends HomeMessage { }
