package hue.features.roomzone.overview

/**
 * The texts of one part of the overview: its subheader and the light counts of its groups.
 */
class RoomZoneSubheaderStrings(val subheader: String, val multipleLights: String, val oneLight: String)
