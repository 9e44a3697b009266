package com.philips.lighting.hue2.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView;

import org.junit.After;
import org.junit.Test;

import timber.log.Timber;

public class ExploreFragmentTest extends PairedAppTest {

    /** What the navigator logs; the Explore pages are not in this build yet, so it names them. */
    private final List<String> log = new ArrayList<>();
    private final Timber.Tree tree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            log.add(message);
        }
    };

    @After
    public void uproot() {
        Timber.uproot(tree);
    }

    @Test
    public void theExploreTabShowsItsRowsAndEachRowOpensItsPage() {
        MainActivity main = startMain();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);

        home.getView().findViewById(R.id.tab_explore).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.isTabVisible(2));
        ExploreFragment explore = null;
        for (androidx.fragment.app.Fragment child : home.getChildFragmentManager().getFragments()) {
            if (child instanceof ExploreFragment) {
                explore = (ExploreFragment) child;
            }
        }
        assertTrue(explore.isResumed());
        assertEquals("Explore", main.getToolbar().getTitle().toString());
        View view = explore.getView();
        assertEquals("Friends of Hue",
                ((LeftIconTitleSubtitleView) view.findViewById(R.id.explore_friends_of_hue)).getTitleView().getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.list_item_badge_right).getVisibility());

        Timber.plant(tree);
        for (int row : new int[]{R.id.explore_friends_of_hue, R.id.explore_apps_we_like, R.id.explore_hue_entertainment,
                R.id.explore_hue_labs, R.id.explore_how_to_videos, R.id.explore_what_is_new}) {
            view.findViewById(row).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();

        String web = "com.philips.lighting.hue2.fragment.home.web.";
        List<String> asked = new ArrayList<>();
        for (String line : log) {
            if (line.startsWith("Screen ")) {
                asked.add(line);
            }
        }
        assertEquals(Arrays.asList(
                "Screen " + web + "FriendsOfHueWebFragment is not in this build",
                "Screen " + web + "AppsWeLikeWebFragment is not in this build",
                "Screen " + web + "GamesWeLikeWebFragment is not in this build",
                "Screen " + web + "HueLabsWebFragment is not in this build",
                "Screen " + web + "HowToWebFragment is not in this build",
                "Screen " + web + "WhatsNewWebFragment is not in this build"), asked);
        assertTrue(home.isResumed());
    }
}
