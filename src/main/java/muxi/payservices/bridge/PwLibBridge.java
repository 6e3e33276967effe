package muxi.payservices.bridge;

import android.util.Log;

import com.renmevik.PWLibContract;

/**
 * Routes every library result to one ResultCallback method chosen by the current AppState, so the
 * state must be set before a command is sent.
 */
public class PwLibBridge implements PWLibContract.PWLib.PWLibCallBack{
    private static final String logTag = "b";
    BrowserState pwLibState = BrowserState.browserNotStarted;
    AppState appState = AppState.notInitialized;
    private ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback{
        void onInit(String result);
        void onDeconfig(String result);
        void onGeneric(String result);
        void onBrowser(String result);
        void onPrint(String result);
        void onPayment(String result);
    }

    enum AppState {
        notInitialized,
        initializing,
        initialized,
        makingPayment,
        deconfiguring,
        cancelling,
        genericCommand,
        printing
    }

    enum BrowserState{
        browserNotStarted,
        browserStarting,
        browserStarted
    }

    // Returns 1 when ready, 22 when busy, 2 when the browser isn't started
    int checkPwLibState() {
        Log.d(logTag, "<checkPwLibState>");
        int rc = 2;
        switch (pwLibState) {
            case browserNotStarted:
                Log.e(logTag, "browser isn't started");
                break;
            case browserStarting:
                rc = 22;
                break;
            case browserStarted:
                rc = 1;
                break;
        }
        if (rc == 1) {
            switch (appState) {
                case initializing:
                case makingPayment:
                case deconfiguring:
                case genericCommand:
                case cancelling:
                case printing:
                    rc = 22;
                    break;
            }
        }
        Log.d(logTag, "<checkPwLibState pwLibState=" + pwLibState);
        Log.d(logTag, "<checkPwLibState appState=" + appState);
        Log.d(logTag, "</checkPwLibState rc=" + rc + ">");
        return rc;
    }

    /**
     * Setters are synchronized but the getters and onResult read the fields without the lock.
     */
    synchronized void setAppState(AppState appState) {
        this.appState = appState;
    }

    synchronized void setPwLibState(BrowserState pwLibState) {
        this.pwLibState = pwLibState;
    }

    AppState getAppState() {
        return appState;
    }

    BrowserState getPwLibState() {
        return pwLibState;
    }


    @Override
    public void onResult(String s) {
        // Not exclusive with the switch below: a result arriving while the browser starts also
        // reaches the app-state handler, so it may be delivered twice.
        if (this.pwLibState == BrowserState.browserStarting) {
            this.callback.onBrowser(s);
        }
        Log.d(logTag, "onResult é: " + s);
        Log.d(logTag, "pwLibState == " + pwLibState.name());
        Log.d(logTag, "appState == " + this.appState.name());
        // No callback fires in notInitialized or initialized, so such results are only logged. A
        // null callback throws here for every other state.
        switch (this.appState){
            case notInitialized:
                break;
            case initializing:
                this.callback.onInit(s);
                break;
            case makingPayment:
            // Cancel results go through onPayment, so the payment handler must also accept
            // cancellation responses.
            case cancelling:
                this.callback.onPayment(s);
                break;
            case initialized:
                Log.d(logTag, " posweb ja esta inicializado");
                Log.d(logTag, "on Generic Init Success Bridge ");
                break;
            case genericCommand:
                this.callback.onGeneric(s);
                break;
            case deconfiguring:
                this.callback.onDeconfig(s);
                break;
            case printing:
                this.callback.onPrint(s);
                break;
            default:
                Log.e(logTag," default - pwlibstate == "+pwLibState.name() );
                break;
        }
    }
}
