/*
 * Checks the message banner of NotifBar under Robolectric. A lower-priority message does not
 * replace the one shown. Tapping a dismissible message hides the bar and calls its close listener.
 * Hiding by id affects only the message with that id. attach builds the bar on a fresh
 * FragmentActivity and turns off the connection banner, so the bar's visibility depends on
 * messages alone. message builds MessageData whose close listener appends to closed.
 */
package hue.libraries.uicomponents.notifbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.philips.lighting.hue2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageBannerTest {

    private NotifBar bar;
    /**
     * Each value the close listener receives, in order; the tap test expects exactly one true.
     */
    private final List<Boolean> closed = new ArrayList<>();

    @Before
    public void attach() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();
        bar = NotifBar.attach(content, activity.getLifecycle());
        // no bridge here: only the message banner is looked at
        bar.setConnectionBannerActive(false);
    }

    private MessageData message(String id, MessageData.Priority priority, String text) {
        // closed::add is the close listener that every message built here gets.
        return new MessageData(id, priority, text, 0, null, null, true, closed::add, null, null);
    }

    private String shownText() {
        return ((TextView) bar.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void aLowerPriorityMessageDoesNotReplaceTheOneShown() {
        bar.showMessage(message("update", MessageData.Priority.HIGH, "Software update"));
        bar.showMessage(message("limited", MessageData.Priority.LOW, "App limited"));

        assertEquals("Software update", shownText());
        // The identifier still names the HIGH message, so the LOW one was neither shown nor queued
        // in its place.
        assertEquals("update", bar.getMessageBannerIdentifier());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void tappingADismissibleMessageHidesTheBarAndTellsItsListener() {
        bar.showMessage(message("limited", MessageData.Priority.LOW, "App limited"));

        bar.findViewById(R.id.message_banner).performClick();

        assertEquals(List.of(true), closed);
        assertEquals(View.GONE, bar.getVisibility());
        // An empty identifier means no message is shown.
        assertEquals("", bar.getMessageBannerIdentifier());
    }

    @Test
    public void hidingByIdLeavesAnotherMessageShown() {
        bar.showMessage(message("update", MessageData.Priority.HIGH, "Software update"));

        // "limited" was never shown, so this call must leave the "update" banner visible.
        bar.hideMessageBannerById("limited");
        assertEquals(View.VISIBLE, bar.findViewById(R.id.message_banner).getVisibility());

        bar.hideMessageBannerById("update");
        assertEquals(View.GONE, bar.findViewById(R.id.message_banner).getVisibility());
    }
}
