/*
 * Implements AuthCallback's permission-granted and fingerprint-result calls as native methods,
 * handing the event or the result byte to native code.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.infrastructure;

import br.com.sollavex.android.porting.posweb.AuthCallback;
import br.com.sollavex.android.porting.posweb.native_init.PWCoordinator;

public class InfrastructureNative extends PWCoordinator implements AuthCallback {

    @Override
    public native void grantedPermission();

    @Override
    public native void sendAuthResponse(byte res);
}
