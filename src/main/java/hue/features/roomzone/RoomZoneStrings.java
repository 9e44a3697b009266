package hue.features.roomzone;

/**
 * The room/zone overview's texts, from the app's resources.
 */
public final class RoomZoneStrings {
    public static final int EmptyScreen_RoomsZonesHeading = R.string.EmptyScreen_RoomsZonesHeading;
    public static final int EmptyScreen_RoomsZonesSubtext = R.string.EmptyScreen_RoomsZonesSubtext;
    public static final int ZoneRoom_CreateNew = R.string.ZoneRoom_CreateNew;
    public static final int Subheader_YourRoom = R.string.Subheader_YourRoom;
    public static final int Subheader_YourZones = R.string.Subheader_YourZones;
    public static final int RoomsDetails_MultipleLights = R.string.RoomsDetails_MultipleLights;
    public static final int RoomsDetails_OneLight = R.string.RoomsDetails_OneLight;

    private RoomZoneStrings() {
    }
}
