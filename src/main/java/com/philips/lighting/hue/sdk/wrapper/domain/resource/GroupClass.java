package com.philips.lighting.hue.sdk.wrapper.domain.resource;

/**
 * "class" of a room or zone: what kind of space it is.
 */
public enum GroupClass {
    NONE(""),
    LIVING_ROOM("Living room"),
    KITCHEN("Kitchen"),
    DINING("Dining"),
    BEDROOM("Bedroom"),
    KIDS_BEDROOM("Kids bedroom"),
    BATHROOM("Bathroom"),
    NURSERY("Nursery"),
    RECREATION("Recreation"),
    OFFICE("Office"),
    GYM("Gym"),
    HALLWAY("Hallway"),
    TOILET("Toilet"),
    FRONT_DOOR("Front door"),
    GARAGE("Garage"),
    TERRACE("Terrace"),
    GARDEN("Garden"),
    DRIVEWAY("Driveway"),
    CARPORT("Carport"),
    HOME("Home"),
    DOWNSTAIRS("Downstairs"),
    UPSTAIRS("Upstairs"),
    TOP_FLOOR("Top floor"),
    ATTIC("Attic"),
    GUEST_ROOM("Guest room"),
    STAIRCASE("Staircase"),
    LOUNGE("Lounge"),
    MAN_CAVE("Man cave"),
    COMPUTER("Computer"),
    STUDIO("Studio"),
    MUSIC("Music"),
    TV("TV"),
    READING("Reading"),
    BALCONY("Balcony"),
    PORCH("Porch"),
    BARBECUE("Barbecue"),
    POOL("Pool"),
    FREE("Free"),
    OTHER("Other"),
    UNKNOWN(null);

    private final String className;

    GroupClass(String className) {
        this.className = className;
    }

    /** The "class" the bridge stores; null for UNKNOWN. */
    public String getClassName() {
        return className;
    }

    /** The class's code, in the order above (OTHER is the last a user picks). */
    public int getValue() {
        return ordinal();
    }

    public static GroupClass fromValue(String value) {
        if (value == null) {
            return NONE;
        }
        for (GroupClass groupClass : values()) {
            if (value.equals(groupClass.className)) {
                return groupClass;
            }
        }
        return UNKNOWN;
    }
}
