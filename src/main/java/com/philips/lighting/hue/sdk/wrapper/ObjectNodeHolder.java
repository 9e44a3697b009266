package com.philips.lighting.hue.sdk.wrapper;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Carries the JSON node that SDKSerializable writes fields into.
 */
final class ObjectNodeHolder {
    final ObjectNode node;

    ObjectNodeHolder(ObjectNode node) {
        this.node = node;
    }
}
