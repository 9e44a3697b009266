/*
 * Connects a WebView page's JavaScript to the native app and the Hue bridge. The page calls the
 * @JavascriptInterface methods. REST calls go to the bridge's best connection, and each answer
 * comes back to the page as an "appconnection" DOM event tagged with the caller's guid. UI actions
 * are not run directly: they are wrapped in a Function0 and handed to executionHelper, which then
 * calls webViewOwner. In the other direction, the non-annotated methods build small JavaScript
 * snippets that dispatch window events, and inject them through webViewOwner.
 */
package hue.libraries.sdkwrapper.web;

import android.webkit.JavascriptInterface;

import com.philips.lighting.hue.sdk.wrapper.connection.HueHTTPResponse;
import com.philips.lighting.hue.sdk.wrapper.connection.RequestCallback;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import platform.hue.core.tasks.BackgroundRunner;
import hue.common.util.execution.ExecutionHelper;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectionStateSource;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Holds no mutable state of its own; every call reads the same bridge, connection source and owner
 * given at construction.
 */
public class HueJavascriptInterfaceImpl implements HueJavascriptInterface {

    private final Bridge bridge;
    private final ConnectionStateSource connectionStateProvider;
    private final ExecutionHelper executionHelper;
    /**
     * Returned as-is by getAPIVersion and independent of the app version that getAppVersion
     * reports.
     */
    private final String apiVersion = "1.0.0";
    final WebViewOwner webViewOwner;

    /**
     * Uses a new BackgroundRunner as the executor for all deferred work.
     */
    public HueJavascriptInterfaceImpl(@NotNull Bridge bridge, @NotNull ConnectionStateSource connectionStateProvider, @NotNull WebViewOwner webViewOwner) {
        this(bridge, connectionStateProvider, webViewOwner, new BackgroundRunner());
    }

    /**
     * Takes the executor explicitly, so whatever runs the queued owner calls is chosen by the
     * caller of this constructor.
     */
    public HueJavascriptInterfaceImpl(@NotNull Bridge bridge, @NotNull ConnectionStateSource connectionStateProvider, @NotNull WebViewOwner webViewOwner, @NotNull ExecutionHelper executionHelper) {
        super();
        this.bridge = bridge;
        this.connectionStateProvider = connectionStateProvider;
        this.webViewOwner = webViewOwner;
        this.executionHelper = executionHelper;
    }

    @JavascriptInterface
    @Override
    public void logEvent(@NotNull final String name, @NotNull final String parametersJson) {
        // The analytics call is queued, so the page's call returns before the owner logs anything.
        executionHelper.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                webViewOwner.logAnalyticsEvent(name, parametersJson);
                return Unit.INSTANCE;
            }
        });
    }

    @JavascriptInterface
    @Override
    public void doGet(@NotNull final String guid, @NotNull final String resourcePath) {
        // Returns at once; the result reaches the page later through JSRequestCallback, which
        // echoes this guid so the page can match the response to its request.
        BridgeKt.getBestConnection(bridge).doGet(resourcePath, new JSRequestCallback(guid));
    }

    @JavascriptInterface
    @Override
    public void doPost(@NotNull final String guid, @NotNull final String resourcePath, @NotNull final String body) {
        // The body string is forwarded unchanged; the connection chosen by getBestConnection
        // decides the transport.
        BridgeKt.getBestConnection(bridge).doPost(resourcePath, body, new JSRequestCallback(guid));
    }

    @JavascriptInterface
    @Override
    public void doPut(@NotNull final String guid, @NotNull final String resourcePath, @NotNull final String body) {
        BridgeKt.getBestConnection(bridge).doPut(resourcePath, body, new JSRequestCallback(guid));
    }

    @JavascriptInterface
    @Override
    public void doDelete(@NotNull final String guid, @NotNull final String resourcePath) {
        BridgeKt.getBestConnection(bridge).doDelete(resourcePath, new JSRequestCallback(guid));
    }

    @JavascriptInterface
    @Override
    public void openApp(@NotNull final String packageId, @NotNull final String fallbackUrl) {
        executionHelper.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                webViewOwner.openApp(packageId, fallbackUrl);
                return Unit.INSTANCE;
            }
        });
    }

    @JavascriptInterface
    @Override
    public void openInExternalBrowser(@NotNull final String url) {
        executionHelper.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                webViewOwner.openInExternalBrowser(url);
                return Unit.INSTANCE;
            }
        });
    }

    @JavascriptInterface
    @Override
    public String getAPIVersion() {
        return apiVersion;
    }

    @JavascriptInterface
    @Override
    public String getAppVersion() {
        // Delegates to a shared singleton, so every instance reports the same value.
        return AppVersionJavascriptInterface.INSTANCE.getAppVersion();
    }

    @JavascriptInterface
    @Override
    public String getConnectionStatus() {
        // Read synchronously on each call, so the page gets the current state rather than a cached
        // one.
        ConnectionState2 connectionState = connectionStateProvider.getConnectionState();
        return connectionStateName(connectionState);
    }

    @JavascriptInterface
    @Override
    public boolean deeplink(@NotNull final String navigateToScreen) {
        // Parsing happens on the calling thread so that an unknown screen name can be reported
        // back as false immediately.
        final Deeplink destination = Deeplink.Companion.from(navigateToScreen);
        if (destination == Deeplink.EMPTY) {
            return false;
        }

        // Only a recognised destination reaches the owner; true means it was queued, not that
        // navigation finished.
        executionHelper.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                webViewOwner.deeplink(destination);
                return Unit.INSTANCE;
            }
        });

        return true;
    }

    @JavascriptInterface
    @Override
    public void setTitle(@NotNull final String title) {
        executionHelper.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                webViewOwner.setTitle(title);
                return Unit.INSTANCE;
            }
        });
    }

    @JavascriptInterface
    @Override
    public void showHeaderBar(@NotNull final String archeType) {
        executionHelper.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The archetype string is converted to a HeaderBar inside the queued task, so
                // conversion happens when the task runs.
                webViewOwner.showHeaderBar(HeaderBar.Companion.from(archeType));
                return Unit.INSTANCE;
            }
        });
    }


    /** The page tells that its task (a set-up, a reconnection) has ended, well or not. */
    @JavascriptInterface
    @Override
    public void operationCompleted(final boolean success) {
        executionHelper.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                webViewOwner.operationCompleted(success);
                return Unit.INSTANCE;
            }
        });
    }

    @JavascriptInterface
    @Override
    public void close() {
        executionHelper.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                webViewOwner.close();
                return Unit.INSTANCE;
            }
        });
    }

    ////
    // Functions that inject events into the page, not exposed to JavaScript
    ////

    @Override
    public void onBridgeConnectionStateChanged(@NotNull final ConnectionState2 connectionState) {
        // Pushes each state change to the page as an "onconnectionstatuschanged" event carrying
        // the same status string that getConnectionStatus returns.
        executionHelper.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                webViewOwner.injectJavascript(buildConnectionStatusScript(connectionState));
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void injectAppLifecycleEvent(final AppLifeCycleEvent lifeCycleEvent) {
        executionHelper.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The event name comes from lifeCycleEvent.getEvent(), so the page receives
                // whatever name that enum value carries.
                webViewOwner.injectJavascript(buildLifecycleScript(lifeCycleEvent));
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public boolean onMenuItemClicked(HeaderBar headerBar) {
        String eventName = "";
        switch (headerBar) {
            case HEADER_BAR_EDIT:
                eventName = "onsavebuttonclicked";
                break;
            case HEADER_BAR_NAVIGATION_DONE:
            case HEADER_BAR_SELECTION:
                eventName = "ondonebuttonclicked";
                break;
            case HEADER_BAR_NEXT:
                eventName ="onnextbuttonclicked";
                break;
            case HEADER_BAR_NAVIGATION:
                break;
            case HEADER_BAR_MODAL:
                break;
            case HEADER_BAR_POPUP:
                break;
            case HEADER_BAR_SPINNER:
                break;
        }
        // The empty string marks "no event for this header bar".
        if(eventName.equals("")){
            return false;
        }
        webViewOwner.injectJavascript(buildEventScript(eventName));
        return true;
    }

    @Override
    public void onNavigationItemClicked(HeaderBar headerBar) {
        String eventName = "";
        switch (headerBar) {
            case HEADER_BAR_NAVIGATION:
            case HEADER_BAR_NAVIGATION_DONE:
                eventName = "onbackbuttonclicked";
                break;
            case HEADER_BAR_EDIT:
            case HEADER_BAR_MODAL:
            case HEADER_BAR_SPINNER:
            case HEADER_BAR_SELECTION:
                eventName = "oncancelbuttonclicked";
                break;
            case HEADER_BAR_NEXT:
                break;
            case HEADER_BAR_POPUP:
                eventName = "onclosebuttonclicked";
                break;
        }
        if(eventName.equals("")){
            return;
        }
        webViewOwner.injectJavascript(buildEventScript(eventName));
    }

    /////
    // Helpers
    /////

    private final String connectionStateName(@NotNull ConnectionState2 connectionState) {
        switch (connectionState) {
            case CONNECTED_LOCALLY:
            case CONNECTED_REMOTELY:
            case CONNECTED_BOTH:
                return "connected";
            case NOT_CONNECTED:
                return "disconnected";
            case CONNECTING:
            case WAITING_FOR_AUTH:
                return "connecting";
        }
        // Reached only for a ConnectionState2 constant not listed in the switch.
        throw new NoWhenBranchMatchedException();
    }

    @NotNull
    private final String buildConnectionStatusScript(@NotNull ConnectionState2 connectionState) {
        // trimMargin drops the leading spaces and the "|" on each continuation line. For
        // NOT_CONNECTED the result is three flush-left lines, with event.status = "disconnected".
        return StringsKt.trimMargin("var event = new Event(\"onconnectionstatuschanged\");\n" +
                "                    |event.status = \"" + connectionStateName(connectionState) + "\";\n" +
                "                    |window.dispatchEvent(event);", "|");
    }

    /**
     * The guid goes through JSONObject.quote, so quotes or backslashes in it become a valid
     * JavaScript string literal. The status code is inserted as a bare number, and the errors
     * array is inlined as a JSON literal that JSON.stringify turns back into a string.
     */
    final String buildAppConnectionScript(@NotNull String guid, @NotNull HueHTTPResponse response, @Nullable List<HueError> errors) {
        return StringsKt.trimMargin("var event = new Event(\"appconnection\");\n" +
                "                    |event.guid = " + JSONObject.quote(guid) + ";\n" +
                "                    |event.statusCode = " + response.getStatusCode() + ";\n" +
                "                    |event.responseBody = JSON.stringify(" + bodyExpression(response.getBody()) + ");\n" +
                "                    |event.errors = JSON.stringify(" + JSLoggingKt.errorJSON(errors) + ");\n" +
                "                    |window.dispatchEvent(event);", "|");
    }

    /**
     * Chooses the JavaScript expression that is placed inside JSON.stringify(...). A null body
     * gives the literal null. A blank or whitespace-only body gives nothing, leaving the call with
     * no argument. Any other body is quoted and wrapped in JSON.parse, so the page receives
     * re-serialised JSON text.
     */
    private static String bodyExpression(@Nullable String body) {
        if (body == null) {
            return "null";
        }
        if (body.trim().isEmpty()) {
            return "";
        }
        return "JSON.parse(" + JSONObject.quote(body) + ")";
    }

    /**
     * The event name is inserted without escaping; the callers in this class pass only their fixed
     * lowercase names.
     */
    private final String buildEventScript(String eventName) {
        return StringsKt.trimMargin("var event = new Event(\"" + eventName + "\");\n" +
                "                    |window.dispatchEvent(event);", "|");
    }

    private final String buildLifecycleScript(AppLifeCycleEvent lifeCycleEvent) {
        return StringsKt.trimMargin("var event = new Event(\"" + lifeCycleEvent.getEvent() + "\");\n" +
                "                    |window.dispatchEvent(event);", "|");
    }

    // Forwards a bridge response to the page as an "appconnection" event
    final class JSRequestCallback extends RequestCallback {
        /**
         * Identifies which page request this response answers; it is copied into event.guid.
         */
        @NotNull
        private final String guid;

        public JSRequestCallback(@NotNull final String guid) {
            super();
            this.guid = guid;
        }

        @NotNull
        public final String getGuid() {
            return this.guid;
        }

        @Override
        public void onCallback(@Nullable final List<HueError> errors, @Nullable final HueHTTPResponse response) {
            // A null response sends nothing to the page, even when errors are present, so the page
            // then gets no event for this guid.
            if (response != null) {
                executionHelper.execute(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        webViewOwner.injectJavascript(buildAppConnectionScript(getGuid(), response, errors));
                        return Unit.INSTANCE;
                    }
                });
            }
        }
    }
}
