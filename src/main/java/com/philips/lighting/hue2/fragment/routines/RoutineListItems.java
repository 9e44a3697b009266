package com.philips.lighting.hue2.fragment.routines;

import com.philips.lighting.hue2.fragment.routines.model.RoutineItem;
import com.philips.lighting.hue2.fragment.routines.personal.PersonalRoutine;

/**
 * The rows of the personal routines list.
 */
public final class RoutineListItems {

    private RoutineListItems() {
    }

    /** A personal routine's row, which keeps the routine it shows. */
    public static class Item extends RoutineItem {
        private final PersonalRoutine routine;

        public Item(String id, String name, String description, boolean enabled, int iconRes, PersonalRoutine routine) {
            super(id, name, description, enabled, iconRes);
            this.routine = routine;
        }

        public PersonalRoutine getRoutine() {
            return routine;
        }
    }
}
