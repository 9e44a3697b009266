package com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

    /**
     * Builds the forward table with 348 entries, one for each ct from 153 to 500.
     */
    final class CtColorConverter$Companion$ctToRgb$2 extends Lambda implements Function0 {
        public static final CtColorConverter$Companion$ctToRgb$2 INSTANCE = new CtColorConverter$Companion$ctToRgb$2();

        @NotNull
        public final Map invoke() {
            Map map = new LinkedHashMap();
            CtColorConverter converter = new CtColorConverter();

            // These bounds repeat CT_MIN and CT_MAX. Changing one without the other leaves ct
            // values with no entry.
            for (int ct = 153; ct <= 500; ++ct) {
                int rgb = converter.convertCtToRgb(ct);
                map.put(ct, rgb);
            }

            return map;
        }

        CtColorConverter$Companion$ctToRgb$2() {
            super(0);
        }
    }
