package hue.features.roomzone.overview

/**
 * Which part of the overview a dragged group belongs to; a group moves only among its kind.
 */
enum class RoomZoneGroupKind {
    ROOM,
    ZONE
}
