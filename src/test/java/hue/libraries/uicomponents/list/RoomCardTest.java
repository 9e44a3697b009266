/*
 * Checks under Robolectric that LeftIconTitleSubtitleSwitchBrightnessCardView passes slider drags
 * to its brightness listener with a dragging flag and shows the matching percentage. It also
 * checks that switching the card off reports through the checked listener, fades the slider out
 * and shrinks the card. layOut builds a fresh card for each test and records every listener call
 * as a string in events, so each test compares the exact sequence of calls. touch sends raw events
 * straight to the slider, not through the card's dispatch.
 */
package hue.libraries.uicomponents.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.philips.lighting.hue2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hue.libraries.uicomponents.widgets.HueBrightnessSlider;
import kotlin.Unit;

/** The room card of the home list: its switch and brightness slider. */
@RunWith(RobolectricTestRunner.class)
public class RoomCardTest {

    private LeftIconTitleSubtitleSwitchBrightnessCardView card;
    /**
     * Both listeners append here, one entry per call in call order, so a missing, extra or
     * reordered callback fails the list comparison.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void layOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        card = new LeftIconTitleSubtitleSwitchBrightnessCardView(activity);
        // The card starts at the with-brightness height; the switch test expects it to change to
        // the no-brightness dimension.
        parent.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.card_height_light_brightness)));
        activity.setContentView(parent);
        // Measured and laid out explicitly so the slider gets the 300 px width the first test
        // asserts and its touch positions rely on.
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 400);
        card.setBrightnessChangeListener((value, dragging) -> {
            events.add(value + (dragging ? " dragging" : " released"));
            // The listener is a Kotlin function type, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    private void touch(HueBrightnessSlider slider, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The y of 10 px is the same for every event; only x matters to the slider here, and
        // recycle returns the pooled event once it has been handled.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10f, 0);
        slider.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingTheSliderReportsTheBrightnessAndShowsItsPercentage() {
        HueBrightnessSlider slider = card.getBrightnessSlider();
        assertEquals(300, slider.getWidth());
        // Starting at 127 puts the thumb near x 150, so the DOWN there lands on the thumb and
        // reports 127 unchanged before the drag.
        slider.setProgress(127);

        touch(slider, MotionEvent.ACTION_DOWN, 150f);
        touch(slider, MotionEvent.ACTION_MOVE, 211f);
        touch(slider, MotionEvent.ACTION_UP, 211f);

        // every move while the finger is down is reported: the touch on the thumb, then the drag
        assertEquals(List.of("127 dragging", "190 dragging", "190 released"), events);
        // 190 of the 1..254 range is about 0.75 of it, shown as "75 %".
        assertEquals("75 %", ((TextView) card.findViewById(R.id.bri_percentage)).getText().toString());
    }

    @Test
    public void switchingOffReportsItAndFoldsAwayTheSlider() {
        card.setSwitchChecked(true);
        // The alpha stays 1 after this call, so the 0 asserted later comes from the switch turning
        // off, not from disabling the brightness.
        card.setBrightnessEnabled(false);
        assertEquals(1f, card.getBrightnessSlider().getAlpha(), 0f);
        // Set after setSwitchChecked(true), so that programmatic check is not recorded; only the
        // click below reaches events.
        card.setOnCheckedListener(on -> {
            events.add(on ? "on" : "off");
            return Unit.INSTANCE;
        });

        card.getSwitchView().performClick();
        // Runs the main looper 2 s ahead so the slider's fade and the height change have finished
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(List.of("off"), events);
        assertEquals(0f, card.getBrightnessSlider().getAlpha(), 0f);
        assertEquals(card.getResources().getDimensionPixelSize(R.dimen.card_height_light_nobrightness),
                card.getLayoutParams().height);
    }
}
