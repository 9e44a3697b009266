/*
 * Home message base for login failures, refined by more specific subtypes.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

public interface LoginFailed extends HomeMessage { }
