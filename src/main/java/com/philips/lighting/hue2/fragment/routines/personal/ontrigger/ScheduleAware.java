package com.philips.lighting.hue2.fragment.routines.personal.ontrigger;

/**
 * A start by the daylight sensor: its schedule only arms the routine's rule each day, so a
 * routine turned on again has its schedule set to run soon (createPatternFromSchedule).
 */
public interface ScheduleAware {
}
