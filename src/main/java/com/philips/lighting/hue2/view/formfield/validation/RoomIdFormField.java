package com.philips.lighting.hue2.view.formfield.validation;

import android.util.Pair;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.common.repository.RoomRepository;

/**
 * A room's name: longer than 32 characters is not taken as it is typed (-1); it needs one (1) and
 * may not be another room's (2).
 */
public class RoomIdFormField implements FormFieldValidator {
    public static final int NAME_REQUIRED = 1;
    public static final int DUPLICATE_NAME = 2;
    private static final int MAX_LENGTH = 32;

    private final RoomRepository repository;
    private final int roomId;

    /** The room's own id (below 0 for a new room), so that it keeps its name. */
    public RoomIdFormField(RoomRepository repository, int roomId) {
        this.repository = repository;
        this.roomId = roomId;
    }

    @Override
    public int validationError(String text) {
        String name = text == null ? "" : text.trim();
        if (name.length() > MAX_LENGTH) {
            return -1;
        }
        if (name.isEmpty()) {
            return NAME_REQUIRED;
        }
        return repository.hasRoomNamed(name, roomId, EmptyRoomFilter.INCLUDE_EMPTY) ? DUPLICATE_NAME : 0;
    }

    @Override
    public Pair<Integer, String> errorMessage(int validationError) {
        return new Pair<>(validationError == DUPLICATE_NAME ? R.string.FormFieldRoom_DuplicateName : R.string.EditRoom_NameRequired, "");
    }
}
