/*
 * Callback that is notified through onRestart when a restart occurs.
 */
package br.com.sollavex.android.porting.posweb;

public interface RestartListener {
	void onRestart();
}
