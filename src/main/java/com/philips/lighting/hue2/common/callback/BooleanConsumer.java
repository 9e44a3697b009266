package com.philips.lighting.hue2.common.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Takes a yes/no value, as a list's empty condition; usable where a function of a Boolean is
 * expected.
 */
public interface BooleanConsumer extends Function1<Boolean, Unit> {
    void consume(Object value);

    @Override
    default Unit invoke(Boolean value) {
        consume(value);
        return Unit.INSTANCE;
    }
}
