/*
 * Combines lifecycle, display, dialog, result, drawable, state and data callbacks into one host
 * type.
 */
package br.com.sollavex.android.porting.posweb;

public interface PosWebHost
		extends LifecycleListener, PosWebDisplay, DialogDisplay, ResultProcessor, DrawableListener, ClearableState, DataListener {
}
