/*
 * Exercises BaseFragment inside MainActivity: a pending action stored on the activity is offered
 * to the next screen shown and kept until a screen accepts it, and a screen's message goes to the
 * activity's banner. Each test opens PlainScreen through the navigation helper, which has nothing
 * of its own and so shows only the base behaviour.
 */
package com.philips.lighting.hue2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;

import org.junit.Test;

/** The screens' shared base in the main activity: the action left for the next screen, its banner. */
public class BaseFragmentTest extends PairedAppTest {
    /** A screen with nothing of its own. */
    public static class PlainScreen extends BaseFragment {
    }

    /**
     * Navigates to a new PlainScreen and idles the main looper so the fragment transaction
     * completes; the assertSame confirms it is now the container's fragment before the caller
     * relies on it.
     */
    private BaseFragment open(MainActivity main) {
        PlainScreen screen = new PlainScreen();
        main.getNavigationHelper().navigateTo(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(screen, main.getContainerFragment());
        return screen;
    }

    @Test
    public void theNextScreenCarriesOutThePendingActionAndDropsIt() {
        MainActivity main = startMain();
        BaseFragment[] ranOn = new BaseFragment[1];
        // Returning true marks the action as done, so the store should drop it once the screen has
        // run it.
        main.getPendingFragmentStore().setPendingAction(fragment -> {
            ranOn[0] = fragment;
            return true;
        });

        BaseFragment screen = open(main);

        // The one-element array lets the lambda record which fragment it was handed.
        assertSame(screen, ranOn[0]);
        assertNull(main.getPendingFragmentStore().getPendingAction());
    }

    @Test
    public void aPendingActionNotCarriedOutStaysForTheNextScreen() {
        MainActivity main = startMain();
        int[] tries = new int[1];
        // Returns false on the first call (tries becomes 1, and 1 > 1 is false) and true on the
        // second (2 > 1), so the action stays pending once and is then dropped.
        PendingFragmentAction action = fragment -> ++tries[0] > 1;
        main.getPendingFragmentStore().setPendingAction(action);

        open(main);
        // After the refusal the very same action object is still stored.
        assertSame(action, main.getPendingFragmentStore().getPendingAction());

        open(main);
        assertEquals(2, tries[0]);
        assertNull(main.getPendingFragmentStore().getPendingAction());
    }

    @Test
    public void aScreensMessageShowsInTheMainActivitysBannerUntilCleared() {
        MainActivity main = startMain();
        BaseFragment screen = open(main);

        screen.showNotification("Bridge busy");
        assertEquals("Bridge busy", main.getNotificationBar().getMessageBannerIdentifier());

        screen.clearNotifications();
        // Clearing leaves the banner identifier as an empty string rather than null.
        assertEquals("", main.getNotificationBar().getMessageBannerIdentifier());
    }
}
