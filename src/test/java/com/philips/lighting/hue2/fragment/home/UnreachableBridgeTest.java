/*
 * Checks that the connection banner in the notification bar appears once standIn stops answering.
 * The app first gets two seconds of main-looper time with the banner expected hidden. Then
 * standIn.stop() is called, and the test polls until the banner is visible, advancing the looper
 * 200 ms and sleeping 50 ms each round. Finally it asserts the banner shows and the status text is
 * no longer "Connected".
 */
package com.philips.lighting.hue2.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.Test;

import java.time.Duration;

/** Home while the bridge stops answering. */
public class UnreachableBridgeTest extends PairedAppTest {

    @Test
    public void theConnectionBannerShowsOnceTheBridgeStopsAnswering() {
        MainActivity main = startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View banner = main.getNotificationBar().findViewById(R.id.connection_banner);
        assertEquals(View.GONE, banner.getVisibility());

        standIn.stop();
        // The thirty-second limit is measured on System.currentTimeMillis(), so the loop ends even
        // if the banner never appears, and the assertion below then fails.
        long end = System.currentTimeMillis() + 30_000;
        while (banner.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            SystemClock.sleep(50);
        }

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotEquals("Connected",
                ((TextView) main.getNotificationBar().findViewById(R.id.connection_status)).getText().toString());
    }
}
