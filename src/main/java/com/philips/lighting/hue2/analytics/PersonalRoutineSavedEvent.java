package com.philips.lighting.hue2.analytics;

/** A personal routine is saved: how it starts ("sunset", "time 22:00", ...), how it ends, its rooms. */
public final class PersonalRoutineSavedEvent implements Event {
    private final String start;
    private final String end;
    private final int rooms;

    public PersonalRoutineSavedEvent(String start, String end, int rooms) {
        this.start = start;
        this.end = end;
        this.rooms = rooms;
    }
}
