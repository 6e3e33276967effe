/*
 * Receives key-down codes with a factor, timestamped key events, and dialog key input with its
 * text.
 */
package br.com.sollavex.android.porting.posweb;

public interface InputEventHandler {

	void onKeyDown(int keyCode, int factor);
	
	void processEvent(long timeMillis, int key, byte keyCombination);

	void processDialogEvent(byte keyCode, String dialogText);
}
