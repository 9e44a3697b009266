package com.philips.lighting.hue2.dialog;

import java.util.HashSet;
import java.util.Set;

/**
 * Which of the app's dialogs are showing, so that one is not shown twice; a new main screen starts
 * with none.
 */
public final class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    private final Set<String> showing = new HashSet<>();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        showing.clear();
    }
}
