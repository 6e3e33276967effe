/*
 * Declares native handlers for user-interface input such as keys, touches, dialogs, scrolling,
 * code-reader data and URLs. Their bodies live in the native library. Three of them, processEvent,
 * onKeyDown and processDialogEvent, implement InputEventHandler.
 */
package br.com.sollavex.android.porting.posweb.components.java2c;

import br.com.sollavex.android.porting.posweb.InputEventHandler;

public class Java2CUiEventsNative implements InputEventHandler {
	@Override public native void processEvent(long evtCode, int selectedItem, byte list);
	@Override public native void onKeyDown(int keyCode,int nativeKeyCode);

	public native void codeReaderEvent(String pan, String cvs, int nDigits);

	public native void goToURL(String param2);

	public native void nativeChangeCurrentRow(int rowToChangeTo);

	public native void onScrollEvent();

	public native void processButtonEvent(int dialogId);

	@Override public native void processDialogEvent(byte dialogButtonPressed, String parm);

	public native void processTouchEvent(int coord1, int coord2);

	public native void runSurfaceWidgetButtonAction(long aButtonId);

	public native String[] validateString(String text, int intervalMinimal, int integer);
}
