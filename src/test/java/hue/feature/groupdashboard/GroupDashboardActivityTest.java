package hue.feature.groupdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;
import com.philips.lighting.hue2.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hue.libraries.hueaction.HueActionLauncher;

/** The dashboard of a room: its header, its lights and its scenes, on the bridge stand-in. */
public class GroupDashboardActivityTest extends PairedAppTest {

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
    }

    private static List<String> titles(RecyclerView list, int titleId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    /** Home's rooms tab with the Living room card tapped: the dashboard it starts. */
    private static GroupDashboardActivity livingRoomFromHome() {
        MainActivity main = startMain();
        RecyclerView rooms = main.findViewById(R.id.home_rooms_list);
        await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 1);
        titles(rooms, R.id.list_item_title);
        rooms.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupDashboardActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GroupDashboardActivity.class, intent).setup().get();
    }

    @Test
    public void aRoomCardOpensItsDashboardWhoseSwitchTurnsTheRoomOff() {
        GroupDashboardActivity dashboard = livingRoomFromHome();
        TextView title = dashboard.findViewById(R.id.header_bar_title);
        await(() -> "Living room".contentEquals(title.getText()));

        RecyclerView lights = dashboard.findViewById(R.id.rv_group_lights);
        await(() -> lights.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Sofa lamp", "Reading lamp"), titles(lights, R.id.light_card_title));

        SwitchCompat groupSwitch = dashboard.findViewById(R.id.header_on_off_switch);
        assertTrue(groupSwitch.isChecked());
        groupSwitch.performClick();
        await(() -> !standIn.get("lights/1/state/on").asBoolean());
        assertFalse(standIn.get("lights/2/state/on").asBoolean());
    }

    @Test
    public void tappingASceneCardRecallsItOnTheRoom() {
        GroupDashboardActivity dashboard = Robolectric.buildActivity(GroupDashboardActivity.class,
                HueActionLauncher.INSTANCE.roomIntent(startMain(), 1)).setup().get();
        await(() -> dashboard.findViewById(R.id.rv_group_lights) != null);

        dashboard.findViewById(R.id.group_dashboard_btn_scenes).performClick();
        RecyclerView scenes = dashboard.findViewById(R.id.group_scenes_board);
        await(() -> scenes.getAdapter().getItemCount() == 2);
        List<String> names = titles(scenes, R.id.scene_card_title);
        assertEquals(List.of("Relax", "Concentrate"), names);

        scenes.getChildAt(names.indexOf("Concentrate")).performClick();
        await(() -> standIn.get("lights/1/state/bri").asInt() == 254);
        assertEquals(233, standIn.get("lights/1/state/ct").asInt());
        assertEquals(254, standIn.get("lights/2/state/bri").asInt());
        assertTrue(standIn.get("lights/2/state/on").asBoolean());
    }

    @Test
    public void aGroupTheBridgeDoesNotHaveClosesTheDashboard() {
        GroupDashboardActivity dashboard = Robolectric.buildActivity(GroupDashboardActivity.class,
                HueActionLauncher.INSTANCE.roomIntent(startMain(), 42)).setup().get();

        await(dashboard::isFinishing);
    }
}
