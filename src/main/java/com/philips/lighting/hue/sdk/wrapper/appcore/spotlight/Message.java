package com.philips.lighting.hue.sdk.wrapper.appcore.spotlight;

/**
 * What a Spotlight tells its observers: the kind of news and its text.
 */
public final class Message {

    /**
     * The kinds an observer registers for; each has its own bit, so flags can be combined.
     */
    public enum Type {
        CONNECTION,
        STREAMING,
        ERROR;

        public final int flag;

        Type() {
            flag = 1 << ordinal();
        }
    }

    private final Type type;
    private final String text;

    public Message(Type type, String text) {
        this.type = type;
        this.text = text;
    }

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return type + ": " + text;
    }
}
