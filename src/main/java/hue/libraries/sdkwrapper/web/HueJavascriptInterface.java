/*
 * Declares the calls a web page can make into the app through a WebView JavaScript bridge named
 * "Hue", plus the host-side hooks around it. Page calls carry plain strings, and the nested enums
 * turn them into typed values: Deeplink for navigation targets and HeaderBar for header styles,
 * each falling back to a default for unknown text. WebViewOwner receives those typed values on the
 * host side. injectAppLifecycleEvent, onBridgeConnectionStateChanged and the header-bar click
 * methods let the app report lifecycle, bridge connection and header-bar events to the bridge
 * object.
 */
package hue.libraries.sdkwrapper.web;

import android.webkit.JavascriptInterface;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import kotlin.jvm.internal.Intrinsics;

public interface HueJavascriptInterface {

    /**
     * Possible results of getConnectionStatus. The same values are repeated on Companion.
     */
    String CONNECTION_STATUS_CONNECTED = "connected";
    String CONNECTION_STATUS_CONNECTING = "connecting";
    String CONNECTION_STATUS_DISCONNECTED = "disconnected";
    String interfaceName = "Hue";
    Companion companion = Companion.INSTANCE;

    @JavascriptInterface
    String getAppVersion();

    @JavascriptInterface
    String getAPIVersion();

    @JavascriptInterface
    void doGet(String url, String callback);

    @JavascriptInterface
    void doPost(String url, String data, String callback);

    @JavascriptInterface
    void doPut(String url, String data, String callback);

    @JavascriptInterface
    void doDelete(String url, String callback);

    @JavascriptInterface
    String getConnectionStatus();

    @JavascriptInterface
    void openInExternalBrowser(String url);

    @JavascriptInterface
    void showHeaderBar(String value);

    @JavascriptInterface
    void setTitle(String title);

    @JavascriptInterface
    boolean deeplink(String redirect);

    @JavascriptInterface
    void logEvent(String type, String label);

    @JavascriptInterface
    void close();

    @JavascriptInterface
    void operationCompleted(boolean success);

    @JavascriptInterface
    void openApp(String packageName, String activityName);

    /**
     * Screen targets a page may request through deeplink, keyed by the string the page passes.
     */
    enum Deeplink {
        BRIDGE_DETAILS_SCREEN("bridgeDetails"),
        ACCESSORY_OVERVIEW("accessoryOverview"),
        ADD_LIGHTS("addLights"),
        EMPTY("");

        public static final Companion Companion = new Companion();
        private final String navigateToScreen;

        Deeplink(String str) {
            this.navigateToScreen = str;
        }

        public final String getNavigateToScreen() {
            return this.navigateToScreen;
        }

        public static final class Companion {

            private Companion() {
            }

            /**
             * Compares the text against each known screen name with null-safe equality, so null or
             * any unmatched value yields EMPTY. For example, "addLights" gives ADD_LIGHTS, while
             * "AddLights" gives EMPTY because the match is case-sensitive.
             */
            public final Deeplink from(String navigateToScreen) {
                return Intrinsics.areEqual(navigateToScreen, BRIDGE_DETAILS_SCREEN.getNavigateToScreen()) ? BRIDGE_DETAILS_SCREEN :
                        Intrinsics.areEqual(navigateToScreen, ACCESSORY_OVERVIEW.getNavigateToScreen()) ? ACCESSORY_OVERVIEW :
                                Intrinsics.areEqual(navigateToScreen, ADD_LIGHTS.getNavigateToScreen()) ? ADD_LIGHTS : EMPTY;
            }

        }
    }

    void injectAppLifecycleEvent(AppLifeCycleEvent appLifeCycleEvent);

    void onBridgeConnectionStateChanged(ConnectionState2 connectionState2);

    void onNavigationItemClicked(HeaderBar headerBar);

    boolean onMenuItemClicked(HeaderBar headerBar);

    enum HeaderBar {
        HEADER_BAR_NONE("none"),
        HEADER_BAR_NAVIGATION("NavigationHeaderBar"),
        HEADER_BAR_NAVIGATION_DONE("NavigationDoneHeaderBar"),
        HEADER_BAR_EDIT("EditHeaderBar"),
        HEADER_BAR_POPUP("PopupHeaderBar"),
        HEADER_BAR_MODAL("ModalHeaderBar"),
        HEADER_BAR_SPINNER("SpinnerHeaderBar"),
        HEADER_BAR_SELECTION("SelectionHeaderBar"),
        HEADER_BAR_NEXT("NextHeaderBar");

        public static final Companion Companion = new Companion();
        private final String value;

        HeaderBar(String str) {
            this.value = str;
        }

        public final String getValue() {
            return this.value;
        }

        public static final class Companion {

            private Companion() {
            }

            public final HeaderBar from(String value) {
                // Checks each named style in turn and falls back to HEADER_BAR_NONE, which
                // therefore also covers "none", null and unknown text. For example,
                // "EditHeaderBar" gives HEADER_BAR_EDIT, while "editHeaderBar" gives
                // HEADER_BAR_NONE.
                return Intrinsics.areEqual(value, HEADER_BAR_NAVIGATION.getValue()) ? HEADER_BAR_NAVIGATION :
                        Intrinsics.areEqual(value, HEADER_BAR_EDIT.getValue()) ? HEADER_BAR_EDIT :
                                Intrinsics.areEqual(value, HEADER_BAR_POPUP.getValue()) ? HEADER_BAR_POPUP :
                                        Intrinsics.areEqual(value, HEADER_BAR_MODAL.getValue()) ? HEADER_BAR_MODAL :
                                                Intrinsics.areEqual(value, HEADER_BAR_SPINNER.getValue()) ? HEADER_BAR_SPINNER :
                                                        Intrinsics.areEqual(value, HEADER_BAR_SELECTION.getValue()) ? HEADER_BAR_SELECTION :
                                                                Intrinsics.areEqual(value, HEADER_BAR_NEXT.getValue()) ? HEADER_BAR_NEXT :
                                                                        Intrinsics.areEqual(value, HEADER_BAR_NAVIGATION_DONE.getValue()) ? HEADER_BAR_NAVIGATION_DONE : HEADER_BAR_NONE;
            }

            /**
             * The same value that from returns for unmatched text.
             */
            public final HeaderBar getDefaultHeaderBar() {
                return HEADER_BAR_NONE;
            }
        }
    }

    /**
     * App lifecycle events that can be reported through injectAppLifecycleEvent, each carrying its
     * event name as text.
     */
    enum AppLifeCycleEvent {
        PAUSE_EVENT("onPause"),
        RESUME_EVENT("onResume");

        private final String event;

        AppLifeCycleEvent(String str) {
            this.event = str;
        }

        public final String getEvent() {
            return this.event;
        }
    }

    /**
     * Repeats the interface constants for callers that reach them through the companion instance.
     */
    final class Companion {

        public static final String CONNECTION_STATUS_CONNECTED = "connected";
        public static final String CONNECTION_STATUS_CONNECTING = "connecting";
        public static final String CONNECTION_STATUS_DISCONNECTED = "disconnected";
        public static final String interfaceName = "Hue";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    /**
     * Host-side receiver for page actions. Its methods take typed values such as Deeplink and
     * HeaderBar rather than the raw strings the page sends.
     */
    public interface WebViewOwner {
        void close();

        void deeplink(Deeplink deeplink);

        void operationCompleted(boolean success);

        void injectJavascript(String str);

        void logAnalyticsEvent(String str, String str2);

        void openApp(String str, String str2);

        void openInExternalBrowser(String str);

        void setTitle(String str);

        void showHeaderBar(HeaderBar headerBar);
    }
}
