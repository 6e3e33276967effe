/*
 * Processes timed input events and numbered timer events, and returns a string-keyed map from
 * getDynClocks.
 */
package br.com.sollavex.android.porting.posweb;

import java.util.HashMap;

public interface EventProcessor extends JavaObjectSetter{
	void processEvent(long milliDiffTime, int eventNo, byte combo);
	void processTimerEvent(int eventNo);
	HashMap<String, String> getDynClocks();

}
