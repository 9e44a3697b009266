/*
 * Tests the two web screens that hand their page a JavaScript interface named "Hue". Each test
 * points a system property at a local HTML file, starts the app and opens the screen. It then
 * takes the interface object out of the WebView's shadow and calls its methods directly, as the
 * page's script would. Results are read back as screen state (toolbar title, current container
 * fragment) or as the text of the last script the screen evaluated in the WebView. The main looper
 * is idled after each step so work the screen posted has run before anything is asserted.
 */
package com.philips.lighting.hue2.fragment.web;

import static com.philips.lighting.hue2.fragment.routines.RoutineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.ExploreFragment;
import com.philips.lighting.hue2.fragment.home.HomeFragment;
import com.philips.lighting.hue2.fragment.home.web.HueLabsWebFragment;
import com.philips.lighting.hue2.fragment.home.web.TapOrFoHSwitchReconnectFragment;

import hue.libraries.sdkwrapper.web.HueJavascriptInterface;

import java.io.File;

import org.junit.After;
import org.junit.Test;

/**
 * Pages with the bridge's JavaScript interface. The test's WebView runs no script, so the test
 * makes the calls of the stand-in page (stubs/web/labs.html) on the interface the screen hands to
 * the page, and reads the scripts the screen injects back.
 */
public class JSInterfaceWebFragmentTest extends PairedAppTest {
    /**
     * This file URI string is both the value the property is set to and the URL the WebView must
     * report as loaded, so the assert at the labs check compares like with like; the relative path
     * resolves against the working directory.
     */
    private static final String PAGE = new File("stubs/web/labs.html").toURI().toString();

    @After
    public void forgetThePages() {
        // System properties live for the whole JVM, so these overrides are cleared after every
        // test to keep them out of later tests.
        System.clearProperty("hue.explore.labs_url");
        System.clearProperty("hue.accessory.switch_reconnect_url");
    }

    /**
     * Both screens under test put their WebView under this one id, so a single lookup serves both
     * tests.
     */
    private static WebView webViewOf(MainActivity main) {
        return main.getContainerFragment().getView().findViewById(R.id.log_in_web_view);
    }

    /**
     * Only the most recent evaluated script is kept, so each response must be checked before the
     * next call's response replaces it; null (nothing evaluated yet) becomes "" so contains()
     * inside await returns false instead of throwing.
     */
    private static String injected(WebView webView) {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }

    @Test
    public void theLabsRowOpensThePageWhoseRequestsReachTheBridgeAndComeBackUnderTheirNames() {
        System.setProperty("hue.explore.labs_url", PAGE);
        MainActivity main = startMain();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getContainerFragment();
        home.getView().findViewById(R.id.tab_explore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The explore tab's fragment is a child of HomeFragment, found by type; get() throws if it
        // is not among the children, failing the test there.
        ExploreFragment explore = (ExploreFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(ExploreFragment.class::isInstance).findFirst().get();
        explore.getView().findViewById(R.id.explore_hue_labs).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HueLabsWebFragment.class, main.getContainerFragment().getClass());
        WebView webView = webViewOf(main);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // The interface is fetched under the name the screen registered it with and cast, so the
        // test can call the same methods the page would.
        HueJavascriptInterface hue = (HueJavascriptInterface) shadowOf(webView).getJavascriptInterface("Hue");

        hue.setTitle("Labs");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Labs", main.getToolbar().getTitle().toString());

        // The answer arrives later as injected script tagged with the first argument as
        // event.guid, so the test awaits that tag before checking the status and the light name in
        // the body.
        hue.doGet("lights", "/lights");
        await(() -> injected(webView).contains("event.guid = \"lights\";"));
        assertTrue(injected(webView).contains("event.statusCode = 200;"));
        assertTrue(injected(webView).contains("Reading lamp"));

        // Besides the success text in the answer, the light's on flag held by standIn shows the
        // PUT reached the bridge state.
        hue.doPut("light-on", "/lights/2/state", "{\"on\":true}");
        await(() -> injected(webView).contains("event.guid = \"light-on\";"));
        assertTrue(injected(webView).contains("success"));
        assertTrue(standIn.get("lights/2/state/on").asBoolean());
    }

    @Test
    public void theReconnectPageRefusesAnUnknownScreenAndWhenDoneGoesBackWhereItWasOpened() {
        System.setProperty("hue.accessory.switch_reconnect_url", PAGE);
        MainActivity main = startMain();
        shadowOf(Looper.getMainLooper()).idle();
        // As the channel change screen's Next opens it.
        main.getNavigationHelper().showSwitchReconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TapOrFoHSwitchReconnectFragment.class, main.getContainerFragment().getClass());
        HueJavascriptInterface hue = (HueJavascriptInterface) shadowOf(webViewOf(main)).getJavascriptInterface("Hue");

        // An unknown deeplink target returns false and, checked after idling, leaves the reconnect
        // screen in place.
        assertFalse(hue.deeplink("nowhere"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TapOrFoHSwitchReconnectFragment.class, main.getContainerFragment().getClass());

        // Completing the operation leaves the screen and returns to HomeFragment, the screen it
        // was opened from.
        hue.operationCompleted(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeFragment.class, main.getContainerFragment().getClass());
    }
}
