/*
 * Events the selection screens send through SelectViewModel: opening the room or zone selector,
 * going back, or choosing the home, rooms by id, or an optional zone.
 */
package hue.feature.select

import arrow.core.Option
import com.philips.lighting.hue2.adk.common.room.GroupId

/** What happened on a selection screen. */
sealed class WhatToSelectEvent {
    object ShowRoomSelector : WhatToSelectEvent()
    object ShowZoneSelector : WhatToSelectEvent()
    object HomeChosen : WhatToSelectEvent()
    object BackPressed : WhatToSelectEvent()
    class RoomsChosen(val roomIds: List<GroupId>) : WhatToSelectEvent()
    class ZoneChosen(val zoneId: Option<GroupId>) : WhatToSelectEvent()
}
