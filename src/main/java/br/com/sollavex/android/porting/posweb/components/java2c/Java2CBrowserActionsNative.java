/*
 * Declares the JNI entry points behind NativePosWebBridge; their bodies live in the native
 * library. Java2CBrowserActionsIMP drives them: it starts the program through pwMain, reads and
 * writes variables and environment entries, starts external calls and forwards events.
 */
package br.com.sollavex.android.porting.posweb.components.java2c;

import br.com.sollavex.android.porting.posweb.NativePosWebBridge;
import br.com.sollavex.android.porting.posweb.native_init.PWCoordinator;

public class Java2CBrowserActionsNative extends PWCoordinator implements NativePosWebBridge {
	/**
	 * Receives the drive path and the external storage path that startNativeProcessing builds from
	 * PinPadSettings.
	 */
	@Override public native void pwMain(String aplicacaoPathAtual,
													 String sdPath,
													 int forcePosTypeCall,
													 int applicationVersionCodeCall,
													 int initialVolume,
													 int volumeStreamCall,
													 boolean forcingDrive,
													 boolean requestForBlankImage,
													 boolean isToForceDrawToneCapped);

	@Override public native String nativeGetVar(String name);
	@Override public native String nativeGetEnv(String name);
	@Override public native void nativeSetVar(String name, String value);
	@Override public native void nativeSetEnv(String name, String value);
	@Override public native int nativeIsIdlePage();
	@Override public native void nativeStartExternalCall();
	@Override public native void restarForTesting();
	/**
	 * dispatchNfcEvent calls this with -1 as the selected item.
	 */
	@Override public native void processEvent(long evtCode, int selectedItem, byte list);
	@Override public native int getLineOfEvtInputOnIconGridOrText(int evt, byte inputMode);
	@Override public native boolean checkIfStringInputIsValid(int evt);
	@Override public native boolean hasOpenSmartOrMagDevice();
}
