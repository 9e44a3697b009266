/*
 * Home message reporting that login to the home succeeded.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

public interface LoggedIn extends HomeMessage { }
