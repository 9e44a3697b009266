/*
 * Turns the SDK's HueError objects into JSON text for the WebView page. errorJSON builds one
 * {domain, code, message} object per error by calling domain, code and errorMessage. Each of those
 * three tests the same five error subclasses in the same order. An error of any other type yields
 * domain "", code -1 and message "". A JSONException from building the array is rethrown unchecked
 * through sneakyThrow.
 */
package hue.libraries.sdkwrapper.web;

import com.philips.lighting.hue.sdk.wrapper.domain.ClipError;
import com.philips.lighting.hue.sdk.wrapper.domain.ErrorType;
import com.philips.lighting.hue.sdk.wrapper.domain.HttpError;
import com.philips.lighting.hue.sdk.wrapper.domain.HttpRequestError;
import com.philips.lighting.hue.sdk.wrapper.domain.HttpRequestErrorCode;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.PortalConnectionError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.SDKError;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSLoggingKt {

    /**
     * Reads the numeric value from each subclass's own code type, such as an enum's getValue() or
     * HttpError's plain int. For example, an HttpError whose getCode() is 404 yields 404; an
     * unrecognised type yields -1.
     */
    public static final int code(@NotNull HueError hueError) {
        int i = -1;
        if (hueError instanceof ClipError) {
            ErrorType errorType = ((ClipError) hueError).getErrorType();
            i = errorType.getValue();
        } else if (hueError instanceof SDKError) {
            ReturnCode returnCode = ((SDKError) hueError).getCode();
            i = returnCode.getValue();
        } else if (hueError instanceof PortalConnectionError) {
            PortalConnectionError.Error error = ((PortalConnectionError) hueError).getError();
            i = error.getValue();
        } else if (hueError instanceof HttpError) {
            i = ((HttpError) hueError).getCode();
        } else if (hueError instanceof HttpRequestError) {
            HttpRequestErrorCode code = ((HttpRequestError) hueError).getCode();
            i = code.getValue();
        }
        return i;
    }

    @NotNull
    public static final String domain(@NotNull HueError hueError) {
        if (hueError instanceof ClipError) {
            return "PHSClip";
        }
        if (hueError instanceof SDKError) {
            return "PHSSdk";
        }
        if (hueError instanceof PortalConnectionError) {
            return "PHSPortal";
        }
        if (hueError instanceof HttpError) {
            return "PHsHttp";
        }
        if (hueError instanceof HttpRequestError) {
            return "PHSHttpRequest";
        }
        return "";
    }

    @NotNull
    public static final String errorJSON(@Nullable List<HueError> errors) {
        try {
            JSONArray errorsJson = new JSONArray();
            if (errors != null) {
                for (HueError hubError : errors) {
                    JSONObject entry = new JSONObject();
                    entry.put("domain", domain(hubError));
                    entry.put("code", code(hubError));
                    entry.put("message", errorMessage(hubError));
                    errorsJson.put(entry);
                }
            }
            return errorsJson.toString();
        } catch (JSONException exception) {
            // Written as a throw so the method needs no return value after the catch; sneakyThrow
            // itself never returns normally.
            throw sneakyThrow(exception);
        }
    }

    @NotNull
    public static final String errorMessage(@NotNull HueError hueError) {
        if (hueError instanceof ClipError) {
            String description = ((ClipError) hueError).getDescription();
            if (description != null) {
                return description;
            }
            return "";
        }
        if (hueError instanceof SDKError) {
            String message = ((SDKError) hueError).getMessage();
            if (message != null) {
                return message;
            }
            return "";
        }
        if (hueError instanceof PortalConnectionError) {
            String message = ((PortalConnectionError) hueError).getMessage();
            if (message != null) {
                return message;
            }
            return "";
        }
        if (hueError instanceof HttpError) {
            String message = ((HttpError) hueError).getMessage();
            if (message != null) {
                return message;
            }
            return "";
        }
        if (hueError instanceof HttpRequestError) {
            String message = ((HttpRequestError) hueError).getMessage();
            if (message != null) {
                return message;
            }
            return "";
        }
        return "";
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is unchecked and does nothing at run time. The caller
        // infers T as RuntimeException, so the original checked exception propagates unchanged
        // without a throws clause.
        throw (T) thrown;
    }
}
