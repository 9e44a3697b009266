/*
 * A DiffUtil callback between two snapshots of a room's lights. Rows match by light identifier and
 * count as unchanged only when the Light objects are equal.
 */
package com.philips.lighting.hue2.fragment.room.lights;

import androidx.recyclerview.widget.DiffUtil;

import com.philips.lighting.hue.sdk.wrapper.device.light.Light;

import java.util.List;

/** Rows of the same light (by identifier), changed when anything the row shows differs. */
class LightsDiffCallback extends DiffUtil.Callback {
    private final List<Light> oldLights;
    private final List<Light> newLights;

    LightsDiffCallback(List<Light> oldLights, List<Light> newLights) {
        this.oldLights = oldLights;
        this.newLights = newLights;
    }

    @Override
    public int getOldListSize() {
        return oldLights.size();
    }

    @Override
    public int getNewListSize() {
        return newLights.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Same identifier means the same row, so a changed light is updated in place rather than
        // removed and re-inserted.
        return oldLights.get(oldPosition).identifier.equals(newLights.get(newPosition).identifier);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Relies on Light.equals; when it returns false, the row is rebound.
        return oldLights.get(oldPosition).equals(newLights.get(newPosition));
    }
}
