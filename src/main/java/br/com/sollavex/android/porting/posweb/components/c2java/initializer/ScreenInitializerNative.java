package br.com.sollavex.android.porting.posweb.components.c2java.initializer;

import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.native_init.PWCoordinator;

/**
 * It is to access The ScreenInitializerNative Native
 */
public class ScreenInitializerNative extends PWCoordinator implements JavaObjectBridge{

}
