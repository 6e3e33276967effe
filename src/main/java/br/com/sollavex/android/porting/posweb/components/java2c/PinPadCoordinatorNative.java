package br.com.sollavex.android.porting.posweb.components.java2c;

import br.com.sollavex.android.porting.posweb.ReleasableConnection;

/**
 * Native side of the pin pad coordinator: the engine keeps the object it is given and releases its
 * pin pad connection on request.
 */
public class PinPadCoordinatorNative implements ReleasableConnection {

    /**
     * These are implemented in the native library. It must be loaded before either call, or
     * UnsatisfiedLinkError is thrown.
     */
    @Override
    public native void setJavaObj(Object obj);

    @Override
    public native void releaseConnection();
}
