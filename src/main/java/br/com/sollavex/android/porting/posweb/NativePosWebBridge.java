/*
 * Calls into the native engine: feeding key events, reading and writing its environment and
 * variables, checking for an idle page and for valid input, and starting it through pwMain with
 * screen geometry and startup flags. Because it extends JavaObjectBridge, the same object also
 * maps Java objects.
 */
package br.com.sollavex.android.porting.posweb;

public interface NativePosWebBridge extends JavaObjectBridge {
    void processEvent(long time, int evtType, byte keyCode);

    void nativeStartExternalCall();

    int getLineOfEvtInputOnIconGridOrText(int cols, byte evtType);

    void nativeSetEnv(String var, String val);

    String nativeGetEnv(String var);

    void nativeSetVar(String var, String val);

    String nativeGetVar(String var);

    int nativeIsIdlePage();

    boolean checkIfStringInputIsValid(int cols);

    void pwMain(String batchName, String tmpDir, int ratioX, int ratioY, int heightS, int heightLayOut, boolean exibePwGetLineVrtc, boolean pwDwlParamTest, boolean isDogPresent);

    void restarForTesting();

    boolean hasOpenSmartOrMagDevice();
}
