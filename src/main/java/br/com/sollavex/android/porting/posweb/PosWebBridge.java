/*
 * Control of the engine at the application level: start native processing with screen geometry and
 * flags, get and set variables and environment, forward NFC tags, and restart or shut down. The
 * nested setter interfaces let an implementation accept the alert, restart-request and
 * shutdown-request listeners separately.
 */
package br.com.sollavex.android.porting.posweb;

public interface PosWebBridge {
    interface AlertBlockingListenerSetter {
        void setAlertBlockingListener(RestartListener aListener);
    }

    interface RestartRequestListenerSetter {
        void setRestartRequestListener(RestartRequestListener aListener);
    }

    interface ShutDownRequestListenerSetter {
        void setShutDownResquestListener(ShutDownRequestListener aListener);
    }

    void startNativeProcessing(int ratioX, int ratioY, int heightS, int heightLayOut, boolean exibePwGetLineVrtc, boolean pwDwlParamTest, boolean isDogPresent);

    String getVar(String env);

    void setVar(String var, String val);

    String getEnv(String var);

    void setEnv(String env, String val);

    void restartPosweb();

    void dispatchNfcEvent(long tag);

    void shutdownPOSWEB();

    void performRestart();

    void restartForTesting();

    void setAppVersionCode(int versionCode);
}
