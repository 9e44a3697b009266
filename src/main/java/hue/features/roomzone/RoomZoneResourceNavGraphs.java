package hue.features.roomzone;

/**
 * The navigation graphs RoomZoneActivity picks from by intent action.
 */
public final class RoomZoneResourceNavGraphs {
    public static final int room_zone_overview_nav_graph = R.navigation.room_zone_overview_nav_graph;
    public static final int room_zone_edit_nav_graph = R.navigation.room_zone_edit_nav_graph;
    public static final int room_zone_selection_nav_graph = R.navigation.room_zone_selection_nav_graph;

    private RoomZoneResourceNavGraphs() {
    }
}
