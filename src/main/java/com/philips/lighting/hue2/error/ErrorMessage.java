package com.philips.lighting.hue2.error;

import com.philips.lighting.hue.sdk.wrapper.domain.ClipError;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.R;

import java.util.List;

/**
 * A message telling the user that something failed, as a string resource.
 */
public final class ErrorMessage {
    public static final ErrorMessage NO_CONNECTION = new ErrorMessage(R.string.ErrorBanner_NoConnection);
    public static final ErrorMessage ENTERTAINMENT_REMOTE_ERROR = new ErrorMessage(R.string.ErrorBanner_EntertainmentRemote);
    public static final ErrorMessage GENERIC = new ErrorMessage(R.string.ErrorBanner_Generic);

    private final int textResId;

    public ErrorMessage(int textResId) {
        this.textResId = textResId;
    }

    /** The bridge refused (its own errors) or was not reached. */
    public static ErrorMessage fromErrors(List<HueError> errors) {
        for (HueError error : errors) {
            if (!(error instanceof ClipError)) {
                return NO_CONNECTION;
            }
        }
        return GENERIC;
    }

    public int getTextResId() {
        return textResId;
    }
}
