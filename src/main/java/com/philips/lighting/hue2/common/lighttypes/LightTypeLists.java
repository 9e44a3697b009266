package com.philips.lighting.hue2.common.lighttypes;

import java.util.ArrayList;
import java.util.List;

/** The codes of the light types (fixtures) and bulb types whose pictures can stand for a scene. */
public final class LightTypeLists {

    public List<Integer> getLightTypes() {
        return codes(LightTypeResolver.FIRST, LightTypeResolver.PICTURES.length);
    }

    public List<Integer> getBulbTypes() {
        return codes(BulbTypeResolver.FIRST, BulbTypeResolver.PICTURES.length);
    }

    private static List<Integer> codes(int first, int count) {
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            codes.add(first + i);
        }
        return codes;
    }
}
