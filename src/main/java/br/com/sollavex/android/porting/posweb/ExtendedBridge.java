/*
 * Bridge type that exposes OverlayActions and adds no methods of its own.
 */
package br.com.sollavex.android.porting.posweb;

public interface ExtendedBridge extends OverlayActions {
}
