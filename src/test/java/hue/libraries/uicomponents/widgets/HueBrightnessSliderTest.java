/*
 * Checks HueBrightnessSlider's touch handling under Robolectric. A drag sets the progress from the
 * finger's x, a drag past either end clamps to 1 or 254, and setProgress calls made during a drag
 * take effect only after the finger lifts. layOut gives each test a 300 by 60 px slider at
 * progress 127 whose callbacks record every change in changes and each stop in stops. touch calls
 * onTouchEvent directly at y 30, the middle of the slider's height.
 */
package hue.libraries.uicomponents.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class HueBrightnessSliderTest {

    private HueBrightnessSlider slider;
    private final List<Integer> changes = new ArrayList<>();
    private final List<Integer> stops = new ArrayList<>();

    @Before
    public void layOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        slider = new HueBrightnessSlider(activity);
        parent.addView(slider);
        // 300 px wide at density 1: thumb 40 px, side padding 8 px, range 1..254.
        slider.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        // Laid out at the same 300 px width the expected values in the comments below are worked
        // out for.
        slider.layout(0, 0, 300, 60);
        slider.setProgress(127);
        // The first callback gets each progress change, the second is left empty, and the third
        // gets the progress when a drag stops.
        slider.setSeekBarCallbacks(
                (fromUser, progress) -> { changes.add(progress); return Unit.INSTANCE; },
                () -> Unit.INSTANCE,
                progress -> { stops.add(progress); return Unit.INSTANCE; });
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 30f, 0);
        slider.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingTheThumbSetsTheBrightnessAtTheFinger() {
        // 127 of 1..254 puts the thumb centre near 8 + 20 + 244 × 126 / 253 ≈ 149.5, so x 150
        // touches the thumb.
        touch(MotionEvent.ACTION_DOWN, 150f);
        // (211 - 8 - 20) / (300 - 16 - 40) = 0.75 of the range 1..254
        touch(MotionEvent.ACTION_MOVE, 211f);
        touch(MotionEvent.ACTION_UP, 211f);

        // 1 + 0.75 × 253 = 190.75, which the slider reports as 190.
        assertEquals(190, slider.getProgress());
        assertEquals(Integer.valueOf(190), changes.get(changes.size() - 1));
        // Exactly one stop for one UP, carrying the final value.
        assertEquals(List.of(190), stops);
    }

    @Test
    public void draggingPastTheEndsClampsToMinAndMax() {
        touch(MotionEvent.ACTION_DOWN, 150f);
        // x 400 lies past the right end of the track, so the progress is held at the maximum.
        touch(MotionEvent.ACTION_MOVE, 400f);
        assertEquals(254, slider.getProgress());

        touch(MotionEvent.ACTION_MOVE, -100f);
        touch(MotionEvent.ACTION_UP, -100f);

        assertEquals(1, slider.getProgress());
        // Only the UP produces a stop, so the intermediate 254 never appears in stops.
        assertEquals(List.of(1), stops);
    }

    @Test
    public void programmaticUpdatesWaitUntilTheDragEnds() {
        touch(MotionEvent.ACTION_DOWN, 150f);
        touch(MotionEvent.ACTION_MOVE, 211f);
        // Arrives while the finger is still down, so the progress stays where the finger put it.
        slider.setProgress(20);
        assertEquals(190, slider.getProgress());

        touch(MotionEvent.ACTION_UP, 211f);
        // The same call now that the drag is over is applied at once.
        slider.setProgress(20);
        assertEquals(20, slider.getProgress());
    }
}
