/*
 * PWCoordinator subclass that is also a JavaObjectBridge; it adds no members of its own.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.constructor;

import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.native_init.PWCoordinator;

public class ScreenConstructorNative extends PWCoordinator implements JavaObjectBridge {
}
