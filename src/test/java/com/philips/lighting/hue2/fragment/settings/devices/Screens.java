package com.philips.lighting.hue2.fragment.settings.devices;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the accessory tests do on the screens: wait for a condition, find a list's row by its text. */
public final class Screens {
    private Screens() {
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
    }

    /** The home screen of the app connected to the stand-in. */
    public static MainActivity home(MainActivity main) {
        await(() -> main.getBridge() != null && !main.getBridge().getBridgeState().getLights().isEmpty()
                && main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        return main;
    }

    public static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The row of the list whose texts contain the text; null when none does. */
    public static View rowOf(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "|";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
