package hue.features.roomzone;

/**
 * The room/zone layouts, from the app's resources.
 */
public final class RoomZoneLayout {
    public static final int activity_room_zone = R.layout.activity_room_zone;
    public static final int fragment_room_zone_option = R.layout.fragment_room_zone_option;
    public static final int fragment_room_zone_option_zone = R.layout.fragment_room_zone_option_zone;
    public static final int fragment_room_zone_overview = R.layout.fragment_room_zone_overview;

    private RoomZoneLayout() {
    }
}
