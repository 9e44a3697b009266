/*
 * Common base type for messages about the home and its bridges.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.Message;

public interface HomeMessage extends Message { }
