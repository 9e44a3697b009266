package com.philips.lighting.hue.sdk.wrapper.testing;

/**
 * Crashes the app on purpose, the way a fault in the SDK's core would: the process is aborted at
 * once (exit status 134, as for SIGABRT), without Java's crash handling.
 */
public final class CrashTest {
    private CrashTest() {
    }

    public static void invokeSigAbrtOnCore() {
        Runtime.getRuntime().halt(134);
    }
}
