/*
 * Subtype of ScreenEventHandler that adds no methods, giving the sink a distinct type.
 */
package br.com.sollavex.android.porting.posweb;

public interface ScreenEventSink extends ScreenEventHandler {}
