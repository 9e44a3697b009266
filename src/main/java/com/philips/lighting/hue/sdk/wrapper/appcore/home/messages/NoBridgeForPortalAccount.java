/*
 * Login failure where the portal account has no bridge linked.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

public interface NoBridgeForPortalAccount extends LoginFailed { }
