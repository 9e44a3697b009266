package com.philips.lighting.hue2.util;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

/** Helpers for collections. */
public final class IterableUtils {
    private IterableUtils() {
    }

    /** Each element turned by the function, in order. */
    public static <F, T> List<T> map(Iterable<F> elements, Function<? super F, ? extends T> function) {
        List<T> mapped = new ArrayList<>();
        for (F element : elements) {
            mapped.add(function.apply(element));
        }
        return mapped;
    }
}
