/*
 * Tests HomeTabView on its own inside a plain FragmentActivity. tabIn builds the view from an
 * attribute set with text, badge and homeTabConnection values and makes it the activity's content.
 * Before any connection state arrives, the badge must stay visible with the red drawable even when
 * asked to hide. After a local broadcast reporting CONNECTED_LOCALLY, the badge must turn orange
 * and follow setBadgeVisibility.
 */
package com.philips.lighting.hue2.fragment.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.connection.ConnectionStateReceiver;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab's badge follows the bridge connection: without a connection it shows the red badge whatever is asked. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabViewTest {

    private HomeTabView tabIn(FragmentActivity activity) {
        // Both string attributes reuse @string/app_name; their text is never checked, only the
        // badge.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.homeTabText, "@string/app_name")
                .addAttribute(R.attr.homeTabBadge, "@string/app_name")
                .addAttribute(R.attr.homeTabConnection, "true")
                .build();
        HomeTabView tab = new HomeTabView(activity, attrs);
        activity.setContentView(tab);
        return tab;
    }

    @Test
    public void withoutABridgeTheBadgeStaysRedUntilAConnectionArrives() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeTabView tab = tabIn(activity);

        // Asking to hide has no effect yet: without a connection the badge stays visible and red.
        tab.setBadgeVisibility(false);
        assertEquals(View.VISIBLE, tab.badgeTab.getVisibility());
        // getCreatedFromResId on the drawable's shadow gives the resource it was inflated from, so
        // the check is on the drawable id, not on pixels.
        assertEquals(R.drawable.red_badge_small, shadowOf(tab.badgeTab.getBackground()).getCreatedFromResId());

        // The connection state travels as the enum constant's name under
        // ConnectionStateReceiver.EXTRA_CONNECTION_STATE.
        Intent connected = new Intent("CURRENT_BRIDGE_CONNECTION_STATE_CHANGED")
                .putExtra(ConnectionStateReceiver.EXTRA_CONNECTION_STATE, ConnectionState2.CONNECTED_LOCALLY.name());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(connected);
        // LocalBroadcastManager delivers through a handler on the main looper, so the tab's
        // receiver runs only once the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        // Once connected, the badge switches to orange and setBadgeVisibility hides and shows it
        // as asked.
        assertEquals(R.drawable.orange_badge_small, shadowOf(tab.badgeTab.getBackground()).getCreatedFromResId());
        tab.setBadgeVisibility(false);
        assertEquals(View.GONE, tab.badgeTab.getVisibility());
        tab.setBadgeVisibility(true);
        assertEquals(View.VISIBLE, tab.badgeTab.getVisibility());
    }
}
