package com.philips.lighting.hue2.activity;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lets a Kotlin-style function observe the splash screen's startup value; null values are not
 * passed on.
 */
public final class StartupObserverAdapter implements Observer<Object> {
    private final Function1<Object, Unit> onStartup;

    public StartupObserverAdapter(Function1<Object, Unit> onStartup) {
        this.onStartup = onStartup;
    }

    @Override
    public void onChanged(Object startup) {
        if (startup != null) {
            onStartup.invoke(startup);
        }
    }
}
