/*
 * Checks which analytics events ApplicationObserver tags as a LifecycleRegistry is moved through
 * start and stop. The first start tags launch. A later start tags background only when
 * last_exit_time lies far enough back: an exit 6 minutes back tags background, and one second less
 * tags nothing.
 */
package com.philips.lighting.hue2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ApplicationObserverTest {
    private LifecycleRegistry lifecycle;
    private int eventsBefore;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        preferences.initialize();
        Analytics.instance.configure(true, false, false, false);
        // Analytics.instance is shared across tests, so the number of events already tagged is
        // kept, and newEvents returns only the events after it.
        eventsBefore = Analytics.instance.getTracker().getTaggedEvents().size();

        // The lambda reads the field only when it is called, so it can be made before the field is
        // assigned on the next line.
        LifecycleOwner owner = () -> lifecycle;
        lifecycle = new LifecycleRegistry(owner);
        lifecycle.addObserver(new ApplicationObserver(preferences));
    }

    private List<String> newEvents() {
        List<String> all = Analytics.instance.getTracker().getTaggedEvents();
        return all.subList(eventsBefore, all.size());
    }

    private void setLastExit(long millisAgo) {
        // Sets last_exit_time in app_preferences to millisAgo before now. commit writes
        // synchronously, so the next ON_START reads this value.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
                .edit().putLong("last_exit_time", System.currentTimeMillis() - millisAgo).commit();
    }

    @Test
    public void firstStartCountsAsLaunchAndAShortBreakCountsNothing() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);

        assertEquals(Collections.singletonList("launch"), newEvents());
    }

    @Test
    public void returningAfterMoreThanFiveMinutesCountsAsBackground() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        setLastExit(TimeUnit.MINUTES.toMillis(6));
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);

        assertEquals(java.util.Arrays.asList("launch", "background"), newEvents());
    }

    @Test
    public void fiveMinutesAndSomeSecondsAwayIsNotYetBackground() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        setLastExit(TimeUnit.MINUTES.toMillis(6) - 1000);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);

        assertEquals(Collections.singletonList("launch"), newEvents());
    }
}
