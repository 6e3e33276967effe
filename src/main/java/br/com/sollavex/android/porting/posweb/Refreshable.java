/*
 * Implemented by anything whose view can be asked to refresh.
 */
package br.com.sollavex.android.porting.posweb;

public interface Refreshable {
	void refreshView();
}
