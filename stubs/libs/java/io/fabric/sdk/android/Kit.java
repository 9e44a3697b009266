package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit base class (Fabric is not served by any registry).
 */
public abstract class Kit {
}
