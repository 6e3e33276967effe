/*
 * Display that also accepts a PosWebHost listener through setListener.
 */
package br.com.sollavex.android.porting.posweb;

public interface DisplayHost extends PosWebDisplay{
		void setListener(PosWebHost listener);
	}
