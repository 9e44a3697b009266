/*
 * Filters a list into a new ArrayList with a Guava predicate, keeping the input's order and
 * leaving the given list unchanged.
 */
package com.philips.lighting.hue2.utils.common;

import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for lists.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The elements the predicate accepts, in order. */
    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        // Always a fresh list, even when all or none pass.
        List<T> kept = new ArrayList<>();
        for (T element : list) {
            if (predicate.apply(element)) {
                kept.add(element);
            }
        }
        return kept;
    }
}
