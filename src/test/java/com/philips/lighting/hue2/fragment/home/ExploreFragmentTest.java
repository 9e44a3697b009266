/*
 * Tests the Explore tab of the home screen under Robolectric. Before each test, system properties
 * point every Explore page at loopback addresses, and after each test they are cleared. The
 * helpers find the home fragment in the activity's container, click its Explore tab and pick the
 * ExploreFragment out of the home's child fragments, and read the web view of whichever fragment
 * is in front. One test checks the rows, the right badge, and that each row opens its web fragment
 * with its configured URL. The other checks that only links to the external host leave the page
 * for a browser intent.
 */
package com.philips.lighting.hue2.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.web.AppsWeLikeWebFragment;
import com.philips.lighting.hue2.fragment.home.web.FriendsOfHueWebFragment;
import com.philips.lighting.hue2.fragment.home.web.GamesWeLikeWebFragment;
import com.philips.lighting.hue2.fragment.home.web.HowToWebFragment;
import com.philips.lighting.hue2.fragment.home.web.WhatsNewWebFragment;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExploreFragmentTest extends PairedAppTest {

    private static final String[] PAGE_SETTINGS = {"hue.explore.friends_of_hue_url", "hue.explore.friends_of_hue_external_url",
            "hue.explore.apps_we_like_url", "hue.explore.games_we_like_url", "hue.explore.games_we_like_v1_url",
            "hue.explore.how_to_url", "hue.explore.whats_new_url"};

    @Before
    public void pointThePagesAtThisMachine() {
        System.setProperty("hue.explore.friends_of_hue_url", "http://127.0.0.1/friends");
        System.setProperty("hue.explore.friends_of_hue_external_url", "127.0.0.2");
        System.setProperty("hue.explore.apps_we_like_url", "http://127.0.0.1/apps");
        System.setProperty("hue.explore.games_we_like_url", "http://127.0.0.1/games");
        System.setProperty("hue.explore.games_we_like_v1_url", "http://127.0.0.1/games-v1");
        System.setProperty("hue.explore.how_to_url", "http://127.0.0.1/how-to");
        System.setProperty("hue.explore.whats_new_url", "http://127.0.0.1/whats-new/%s");
    }

    @After
    public void uproot() {
        for (String setting : PAGE_SETTINGS) {
            System.clearProperty(setting);
        }
    }

    /**
     * The home fragment is whatever occupies R.id.container, so the cast throws ClassCastException
     * if another fragment is in front.
     */
    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Clicks the Explore tab, runs what that posted, then searches the home's child fragments for
     * an ExploreFragment. It throws AssertionError when there is none.
     */
    private static ExploreFragment openExplore(MainActivity main) {
        home(main).getView().findViewById(R.id.tab_explore).performClick();
        // Idling runs tasks queued on the main looper, such as a committed fragment transaction,
        // before the child fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment child : home(main).getChildFragmentManager().getFragments()) {
            if (child instanceof ExploreFragment) {
                return (ExploreFragment) child;
            }
        }
        throw new AssertionError("no Explore tab");
    }

    private static WebView webViewOf(MainActivity main) {
        // Looks the web view up in whichever fragment is in front, so it only means something
        // after a row click has put a web fragment there.
        return main.getContainerFragment().getView().findViewById(R.id.log_in_web_view);
    }

    @Test
    public void theExploreTabShowsItsRowsAndEachRowOpensItsPage() {
        MainActivity main = startMain();
        shadowOf(Looper.getMainLooper()).idle();
        ExploreFragment explore = openExplore(main);

        // The Explore tab is expected at tab index 2.
        assertTrue(home(main).isTabVisible(2));
        assertTrue(explore.isResumed());
        assertEquals("Explore", main.getToolbar().getTitle().toString());
        View view = explore.getView();
        assertEquals("Partner accessories",
                ((LeftIconTitleSubtitleView) view.findViewById(R.id.explore_friends_of_hue)).getTitleView().getText().toString());
        // Before any page has been opened, the right badge is expected to be visible; the end of
        // the test checks it again.
        assertEquals(View.VISIBLE, view.findViewById(R.id.list_item_badge_right).getVisibility());

        // Each entry is {row view id, expected front fragment class, expected loaded URL}. The
        // URLs are the ones set in the @Before method, with What's New carrying the version code.
        Object[][] pages = {
                {R.id.explore_friends_of_hue, FriendsOfHueWebFragment.class, "http://127.0.0.1/friends"},
                {R.id.explore_apps_we_like, AppsWeLikeWebFragment.class, "http://127.0.0.1/apps"},
                {R.id.explore_hue_entertainment, GamesWeLikeWebFragment.class, "http://127.0.0.1/games"},
                {R.id.explore_how_to_videos, HowToWebFragment.class, "http://127.0.0.1/how-to"},
                {R.id.explore_what_is_new, WhatsNewWebFragment.class,
                        "http://127.0.0.1/whats-new/" + main.getSession().getPreferences().currentVersionCode()}};
        for (Object[] page : pages) {
            view.findViewById((Integer) page[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Class objects are compared with equals, so a subclass of the expected fragment would
            // not pass.
            assertEquals(page[1], main.getContainerFragment().getClass());
            // getLastLoadedUrl is the last URL given to loadUrl on the shadow web view. It checks
            // what the fragment asked to load; nothing is fetched.
            assertEquals(page[2], shadowOf(webViewOf(main)).getLastLoadedUrl());
        }

        // What's New was shown, so back on the Explore tab its badge is gone.
        main.getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Lets the back-stack pop settle before the Explore tab is clicked again.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up afresh, so the badge is read from the Explore fragment that is
        // now resumed.
        explore = openExplore(main);
        assertTrue(explore.isResumed());
        assertEquals(View.GONE, explore.getView().findViewById(R.id.list_item_badge_right).getVisibility());
    }

    @Test
    public void aLinkToAnExternalHostOpensInTheBrowserAndOthersStayInThePage() {
        MainActivity main = startMain();
        shadowOf(Looper.getMainLooper()).idle();
        openExplore(main).getView().findViewById(R.id.explore_friends_of_hue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = webViewOf(main);
        // The client is the one installed on the page's web view. Calling shouldOverrideUrlLoading
        // directly asks how it would route a link without loading anything.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/friends/next"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // A link on the external host returns true and starts an ACTION_VIEW intent whose data is
        // the link.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.2/partner"));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.2/partner", browser.getDataString());
    }
}
