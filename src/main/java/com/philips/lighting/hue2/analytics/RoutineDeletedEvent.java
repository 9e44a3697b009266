package com.philips.lighting.hue2.analytics;

/** A routine was deleted, the way the user did it (DeletionType's label). */
public final class RoutineDeletedEvent implements Event {
    private final String deletionType;

    public RoutineDeletedEvent(String deletionType) {
        this.deletionType = deletionType;
    }
}
