package com.philips.lighting.hue2.error;

/**
 * A message telling the user that something failed, as a string resource.
 */
public final class ErrorMessage {
    private final int textResId;

    public ErrorMessage(int textResId) {
        this.textResId = textResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
