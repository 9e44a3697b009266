package com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

    /**
     * This is the reverse table, keyed by color. When several ct values share a color, the later
     * put wins. That is the lowest ct within 153 to 326 and the highest within 327 to 500.
     */
    final class CtColorConverter$Companion$rgbToCt$2 extends Lambda implements Function0 {
        public static final CtColorConverter$Companion$rgbToCt$2 INSTANCE = new CtColorConverter$Companion$rgbToCt$2();

        @NotNull
        public final Map invoke() {
            Map map = new LinkedHashMap();

            for (int ct = 326; ct >= 153; --ct) {
                Object rgb = CtColorConverter.Companion.getCtToRgb().get(ct);
                // The forward table holds every ct from 153 to 500, so this branch is not reached.
                if (rgb == null) {
                    Intrinsics.throwNpe();
                }

                map.put(rgb, ct);
            }

            for (int ct = 327; ct <= 500; ++ct) {
                Object rgb = CtColorConverter.Companion.getCtToRgb().get(ct);
                if (rgb == null) {
                    Intrinsics.throwNpe();
                }

                map.put(rgb, ct);
            }

            return map;
        }

        CtColorConverter$Companion$rgbToCt$2() {
            super(0);
        }
    }
