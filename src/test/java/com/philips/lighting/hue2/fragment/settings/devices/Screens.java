package com.philips.lighting.hue2.fragment.settings.devices;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.home.HomeFragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.bridge.BridgeStandIn;

/** What the accessory tests do on the screens: wait for a condition, find a list's row by its text. */
public final class Screens {
    private Screens() {
    }

    public static void await(BooleanSupplier condition) {
        await(condition, 10);
    }

    /** Waits up to so many seconds (work queued behind the bridge's other requests takes longer). */
    public static void await(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The screens' clock goes as fast as the real one, so what they repeat each second
            // (a search's refresh) asks the bridge no more often than on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Puts the accessories' behaviour on the stand-in as the app makes it (accessories.json): the
     * hallway motion sensor's rules and resource link, the kitchen tap with a rule per button and
     * its set-up link.
     */
    public static void seedAccessories(BridgeStandIn standIn) {
        try (InputStream data = Screens.class.getResourceAsStream("accessories.json")) {
            for (Iterator<Map.Entry<String, JsonNode>> resources = new ObjectMapper().readTree(data).fields(); resources.hasNext(); ) {
                Map.Entry<String, JsonNode> resource = resources.next();
                resource.getValue().fields().forEachRemaining(item -> standIn.set(resource.getKey() + "/" + item.getKey(), item.getValue()));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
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
