/*
 * Tests OutOfHomeControlActivity started through intents from intent(action), which set the action
 * and name the activity class explicitly. With the REMOTE_IMMEDIATE_LOGIN action, the activity
 * stays open with its log-in button visible, and a click on that button still does not finish it.
 * With an unrecognised action, setting the activity up throws IllegalArgumentException.
 */
package com.philips.lighting.hue2.fragment.outofhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The login for control from outside the home, started by its actions; the portal's login is the stand-in. */
public class OutOfHomeControlActivityTest extends PairedAppTest {

    private static Intent intent(String action) {
        // setClass makes the intent explicit, so Robolectric builds this activity for any action
        // and the activity alone decides what the action means.
        return new Intent(action).setClass(RuntimeEnvironment.getApplication(), OutOfHomeControlActivity.class);
    }

    @Test
    public void anImmediateLoginThatDoesNotCompleteLeavesTheExplanationShowing() {
        OutOfHomeControlActivity activity = Robolectric.buildActivity(OutOfHomeControlActivity.class,
                intent("com.signify.hue.REMOTE_IMMEDIATE_LOGIN")).setup().get();
        // Runs whatever the activity posted while starting, before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        View logIn = activity.findViewById(R.id.log_in_button);
        assertEquals(View.VISIBLE, logIn.getVisibility());

        logIn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only checks that the activity keeps running after the click; nothing here checks where
        // the login went.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnknownActionIsRefused() {
        // The exception comes from somewhere in setup()'s lifecycle calls, so assertThrows wraps
        // the whole build-and-setup chain.
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(OutOfHomeControlActivity.class,
                intent("some.other.ACTION")).setup());
    }
}
