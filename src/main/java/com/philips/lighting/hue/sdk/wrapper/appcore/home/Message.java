package com.philips.lighting.hue.sdk.wrapper.appcore.home;

/**
 * A message from the SDK layer about a Home, its bridges, a discovery or an operation; its kind
 * is its type (see the messages package), what() describes it.
 */
public interface Message {
    String what();
}
