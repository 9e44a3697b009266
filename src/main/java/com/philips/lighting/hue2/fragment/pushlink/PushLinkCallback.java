package com.philips.lighting.hue2.fragment.pushlink;

/**
 * Hears how the push link ended: the result code of the screen (RESULT_OK: the bridge was linked,
 * RESULT_CANCELED: given up).
 */
public interface PushLinkCallback {
    void finishWithResult(int resultCode);
}
