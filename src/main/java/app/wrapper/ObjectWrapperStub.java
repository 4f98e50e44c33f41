/*
 * Binder stub that holds a wrapped byte array.
 */
package app.wrapper;

import app.binder.RemoteStub;

public final class ObjectWrapperStub extends RemoteStub {

    public final byte[] wrapped;

    public ObjectWrapperStub(Object obj) {
        // Registers the IObjectWrapper interface descriptor string and an integer code with
        // RemoteStub.
        super("com.google.android.gms.dynamic.IObjectWrapper", 3);
        // A non-null argument that is not a byte[] throws ClassCastException during construction.
        this.wrapped = (byte[]) obj;
    }
}
