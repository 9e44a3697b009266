package com.philips.lighting.hue.sdk.wrapper;

/**
 * This object is an abstract class used only to add some internal methods and
 * its needed fields to the other objects (on the Java side) in order to communicate
 * with the native objects in the C++ library.
 */
public abstract class WrapperObject extends SDKSerializable {

    public enum Scope {
        Internal
    }
    /**
     * Handle to the native object. It is 0 until setReference is called.
     */
    private long reference;

    public WrapperObject() {
        reference = 0;
    }

    /**
     * Runs on the JVM finalizer thread, so delete() must not depend on the thread that created the
     * object.
     */
    @Override
    protected void finalize() {
        delete();
    }

    protected abstract void delete();

    public long getReference() {
        return reference;
    }

    public void setReference(long ref) {
        reference = ref;
    }
}
