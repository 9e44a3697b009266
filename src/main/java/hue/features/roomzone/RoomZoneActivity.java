package hue.features.roomzone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.navigation.Navigation;

import hue.libraries.uicomponents.base.BaseActivity;

public final class RoomZoneActivity extends BaseActivity {
    /**
     * Scheme and host compared with the intent data in onCreate.
     */
    private static String scheme = "hue2";
    private static String zoneCreationHost = "zone-creation";

    public static final class Defaults {
        private Defaults() {
        }

        public Defaults(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Only the edit action gets arguments: a Mode.Edit wrapping the ROOM_ZONE_EDIT_GROUP_ID extra,
     * which is -1 when the extra is absent. Every other action gets an empty bundle.
     */
    private final Bundle createArgs() {
        Intent intent = getIntent();
        if ("hue.features.zones.edit.ROOM_ZONE".equals(intent.getAction())) {
            Mode.Edit edit = new Mode.Edit(getIntent().getIntExtra("ROOM_ZONE_EDIT_GROUP_ID", -1));
            return new RoomZoneFragmentArgs.Builder(edit).build().toBundle();
        }
        return new Bundle();
    }

    private final int getNavGraphId() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null) {
            // The hash code narrows the candidates and equals confirms the match, so a different
            // action with a colliding hash still falls through. A null or unknown action uses the
            // overview graph.
            int hashCode = action.hashCode();
            if (hashCode != -1110593844) {
                if (hashCode != -449277234) {
                    if (hashCode == 194736765 && action.equals("hue.features.zones.overview.ROOM_ZONE")) {
                        return R.navigation.room_zone_overview_nav_graph;
                    }
                } else if (action.equals("hue.features.zones.edit.ROOM_ZONE")) {
                    return R.navigation.room_zone_edit_nav_graph;
                }
            } else if (action.equals("hue.features.zones.selection.ROOM_ZONE")) {
                return R.navigation.room_zone_selection_nav_graph;
            }
        }
        return R.navigation.room_zone_overview_nav_graph;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_room_zone);
        if (bundle == null) {
            int navGraphId = getNavGraphId();
            // The graph has to be set before the deep-link navigation below, since navigating
            // needs a graph to resolve the destination id.
            Navigation.findNavController(this, R.id.room_zone_fragment_nav_host).setGraph(navGraphId, createArgs());
            // A hue2://zone-creation deep link opens the zone option screen directly
            String str = scheme;
            String str2 = null;
            Intent intent = getIntent();
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    str2 = data.getScheme();
                }
            }
            if (TextUtils.equals(str, str2)) {
                String str3 = zoneCreationHost;
                Intent intent2 = getIntent();
                String str4 = null;
                if (intent2 != null) {
                    Uri data2 = intent2.getData();
                    if (data2 != null) {
                        str4 = data2.getHost();
                    }
                }
                if (TextUtils.equals(str3, str4)) {
                    Navigation.findNavController(this, R.id.room_zone_fragment_nav_host).navigate(R.id.roomZoneOptionZoneFragment);
                }
            }
        }
    }
}
