package hue.features.roomzone;

/**
 * The room/zone drawables, from the app's resources.
 */
public final class RoomZoneDrawable {
    public static final int empty_room = R.drawable.empty_room;

    private RoomZoneDrawable() {
    }
}
