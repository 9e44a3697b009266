package com.philips.lighting.hue2.fragment.entertainment;

/**
 * Whether a light test follows the creation of an area or the change of one.
 */
public enum FlowType {
    Creation,
    Edit
}
