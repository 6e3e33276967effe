package br.com.sollavex.android.porting.posweb.components.c2java.runtime;

import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.native_init.PWCoordinator;

/**
 * It is to access The ScreenRuntimeNative Native
 */
public class ScreenRuntimeNative extends PWCoordinator implements JavaObjectBridge{

}
