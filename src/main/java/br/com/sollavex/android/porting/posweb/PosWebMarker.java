/*
 * Empty marker interface that declares no methods or constants.
 */
package br.com.sollavex.android.porting.posweb;

public interface PosWebMarker {
}
