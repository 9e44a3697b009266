package com.philips.lighting.hue2.fragment.entertainment.testing;

/**
 * What the light test of an area asks: whether the lights answer where they were placed
 * (Connection), or only to look at the placement once more.
 */
public enum TestingType {
    Connection,
    Placement
}
