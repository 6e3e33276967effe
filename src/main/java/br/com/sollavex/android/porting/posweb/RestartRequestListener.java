/*
 * Notified when a restart is requested, with a long value passed along.
 */
package br.com.sollavex.android.porting.posweb;

public interface RestartRequestListener {

    void onRestartRequested(long val);
}
