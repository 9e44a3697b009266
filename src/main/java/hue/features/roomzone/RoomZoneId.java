package hue.features.roomzone;

/**
 * The view, destination and action ids of the room/zone screens, from the app's resources.
 */
public final class RoomZoneId {
    public static final int room_zone_fragment_nav_host = R.id.room_zone_fragment_nav_host;
    public static final int roomZoneOptionZoneFragment = R.id.roomZoneOptionZoneFragment;
    public static final int room_zone_option_zones_toolbar = R.id.room_zone_option_zones_toolbar;
    public static final int room_zone_option_create_room_button = R.id.room_zone_option_create_room_button;
    public static final int room_zone_option_choose_zone_button = R.id.room_zone_option_choose_zone_button;
    public static final int room_zone_option_zone_create_zone_button = R.id.room_zone_option_zone_create_zone_button;
    public static final int action_roomZoneOptionFragment_to_roomZoneOptionZoneFragment = R.id.action_roomZoneOptionFragment_to_roomZoneOptionZoneFragment;
    public static final int empty_zone_room_layout = R.id.empty_zone_room_layout;
    public static final int room_zone_overview_recycle_view = R.id.room_zone_overview_recycle_view;
    public static final int room_zone_create_new_button = R.id.room_zone_create_new_button;
    public static final int rooms_zone_overview_toolbar = R.id.rooms_zone_overview_toolbar;
    public static final int action_roomZoneOverviewFragment_to_roomZoneOptionFragment = R.id.action_roomZoneOverviewFragment_to_roomZoneOptionFragment;

    private RoomZoneId() {
    }
}
