/*
 * Routes each result string from the payment library to one ResultCallback method, chosen by the
 * current application state, and separately tracks whether the library's browser has started.
 * Callers set appState and pwLibState before issuing a command so that onResult can send the reply
 * to the matching handler. checkPwLibState combines both states into a readiness code. setCallback
 * must be called before any result arrives, because onResult calls the callback without a check.
 */
package muxi.payservices.bridge;

import android.util.Log;

import com.renmevik.PWLibContract;

public class PwLibBridge implements PWLibContract.PWLib.PWLibCallBack{
    private static final String logTag = "PwLibBridge";
    /**
     * Both states are volatile so that onResult and checkPwLibState, which run without the lock,
     * see the latest value written by the synchronized setters.
     */
    volatile BrowserState pwLibState = BrowserState.browserNotStarted;
    volatile AppState appState = AppState.notInitialized;
    private ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Each method receives the raw result string passed to onResult, unparsed.
     */
    public interface ResultCallback{
        void onInitResult(String result);
        void onDeconfigResult(String result);
        void onVersionResult(String result);
        void onBrowserResult(String result);
        void onPrintResult(String result);
        void onPaymentResult(String result);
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
        // The default of 2 stands for browserNotStarted, so that case only logs.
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
        // The app state matters only once the browser has started. For example, browserStarted
        // with printing gives 22, while browserStarted with initialized or notInitialized keeps 1.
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
     * Setters are synchronized; the getters and onResult read the volatile fields without the lock.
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
        // This check does not return, so a reply that arrives while the browser is starting also
        // goes through the app-state switch. With browserStarting and initializing, both
        // onBrowserResult and onInitResult receive the same string.
        if (this.pwLibState == BrowserState.browserStarting) {
            this.callback.onBrowserResult(s);
        }
        Log.d(logTag, "onResult é: " + s);
        Log.d(logTag, "pwLibState == " + pwLibState.name());
        Log.d(logTag, "appState == " + this.appState.name());
        switch (this.appState){
            case notInitialized:
                break;
            case initializing:
                this.callback.onInitResult(s);
                break;
            case makingPayment:
            // Cancel results go through onPaymentResult, so the payment handler must also accept
            // cancellation responses.
            case cancelling:
                this.callback.onPaymentResult(s);
                break;
            // Results in the initialized and notInitialized states reach no callback and are only
            // logged.
            case initialized:
                Log.d(logTag, " posweb ja esta inicializado");
                Log.d(logTag, "on Generic Init Success Bridge ");
                break;
            case genericCommand:
                this.callback.onVersionResult(s);
                break;
            case deconfiguring:
                this.callback.onDeconfigResult(s);
                break;
            case printing:
                this.callback.onPrintResult(s);
                break;
            // Every current AppState constant has its own case, so this branch is reached only if
            // a constant is added.
            default:
                Log.e(logTag," default - pwlibstate == "+pwLibState.name() );
                break;
        }
    }
}
