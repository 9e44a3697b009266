/*
 * Immutable pair of boxed numbers, kept in the order given.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.clip;

/**
 * Two numbers, as the bridge's "xy" colour point.
 */
public final class DoublePair {
    private final Double value1;
    private final Double value2;

    public DoublePair(Double value1, Double value2) {
        this.value1 = value1;
        this.value2 = value2;
    }

    /**
     * Returns a new array on each call; both values must be non-null here, because unboxing a null
     * throws NullPointerException.
     */
    public double[] getValue() {
        return new double[] {value1, value2};
    }

    public Double getValue1() {
        return value1;
    }

    public Double getValue2() {
        return value2;
    }
}
