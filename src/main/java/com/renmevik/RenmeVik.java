/*
 * Exposes a payment-library API over an injected PresenterView. Each operation turns its arguments
 * into a string of Lname=value pairs and hands it, with a short function code, to the presenter.
 * Builder creates a single instance and keeps it in a static field; its constructor runs IniLib so
 * the presenter is injected before any use. Before each request, callFunction registers two
 * observers. The info observer parses interim key/value messages and may show device info. The
 * result observer passes the final value to the PWLibCallBack and then removes both observers.
 */
package com.renmevik;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import app.pinpad.device.DeviceInfo;
import app.pinpad.settings.PinPadSettings;

import br.com.sollavex.android.porting.posweb.CardEventSource;
import br.com.sollavex.android.porting.posweb.CoordinatorComponents;
import br.com.sollavex.android.porting.posweb.LoggingUiCallbacks;
import br.com.sollavex.android.porting.posweb.PosWebController;
import br.com.sollavex.android.porting.posweb.Presenter;
import br.com.sollavex.android.porting.posweb.PresenterView;
import br.com.sollavex.android.porting.posweb.components.c2java.runtime.ObservableString;
import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsCoordinator;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.Hal;
import com.sylefen.pwhal.common.coordinator.SystemFunctionsCoordinator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

public class RenmeVik implements PWLibContract.PWLib, CardEventSource {

    public static final String TAG = "RenmeVik";

    /**
     * handlePwLibInfo looks these keys up in the parsed info map. CODE equal to
     * CODE_PP_CTLSSEXTCVM is the only code that leads to a device-info display.
     */
    public static final String KEY_TIMEOUT = "TIMEOUT";
    public static final String KEY_MESSAGE = "MESSAGE";
    public static final String KEY_CODE = "CODE";
    public static final String CODE_PP_CTLSSEXTCVM = "86";
    /**
     * Both flags are stored from the Builder and passed unchanged to startNativeProcessing in
     * start.
     */
    private boolean isPwJarRunTime;
    private boolean isPwJarWithWmlScript;

    /**
     * Dagger fills this during the constructor's buildApplicationDepsComponent call, and it is
     * null before then. It must stay non-private so RenmeVik_MembersInjector can assign it.
     */
    @Inject
    PresenterView presenter = null;

    /**
     * observerPWLIBRESP reads this field at the moment a result arrives. If it is null, the result
     * is dropped.
     */
    private PWLibCallBack pwLibCallBack;

    /**
     * Builder.build sets this once and nothing clears it. getPwLibInstance returns null until the
     * first build.
     */
    private static RenmeVik pwLibInstance;

    /**
     * The width is used for the HAL modules at construction, and again, together with
     * screenHeight, in start.
     */
    private int screenWidth;

    private int screenHeight;

    private PosWebController posWebVirtualView;

    private RenmeVik(Context context,
                      int screenWidth,
                      int screenHeight,
                      SystemFunctionsCoordinator.PowerFuncsListener powerFuncsListener,
                      PosWebController posWebVirtualView,
                      CoordinatorContract.PinPadInterface pinPadInterface,
                      boolean isPwJarRunTime,
                      boolean isPwJarWithWmlScript) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.isPwJarRunTime = isPwJarRunTime;
        this.isPwJarWithWmlScript = isPwJarWithWmlScript;

        // A null view falls back to a logging implementation of PosWebController.
        if (posWebVirtualView == null) {
            posWebVirtualView = new LoggingUiCallbacks(context, presenter);
        }
        this.posWebVirtualView = posWebVirtualView;
        IniLib iniLib = new IniLib();
        // initDI has to precede buildApplicationDepsComponent, and that second call is the one
        // that injects this object. presenter is non-null only after it, so bindListeners must
        // come last.
        iniLib.initDI(context);
        iniLib.buildApplicationDepsComponent(screenWidth, this, context, this.posWebVirtualView, pinPadInterface);
        presenter.bindListeners();
        // The cast assumes the injected PresenterView is a Presenter. Any other implementation
        // would throw ClassCastException here and in the other methods that cast.
        if (powerFuncsListener != null) {
            ((Presenter) presenter).setPowerFuncsListener(powerFuncsListener);
        }
    }

    private void callFunction(String func, String params) {

        Log.d(TAG, " callFunction func=" + func);
        Log.d(TAG, " callFunction params=" + (params != null ? "[" + params.length() + " chars]" : "null"));

        // Both observers are registered again for every call. The result observer removes both
        // when a result arrives, so each pair lives for one request.
        registerPwLibRespObserver();
        registerPwLibRespInfoObserver();

        presenter.setPWLIBFUNC(func);
        presenter.setPWLIBFUNCPARAMS(params);
        // func and params are staged before the key press, so both are in place when the presenter
        // handles it.
        presenter.onKeyPressed(0, 13);

    }

    /**
     * Returns null until Builder.build has run once.
     */
    public static RenmeVik getPwLibInstance() {
        return pwLibInstance;
    }

    /**
     * Parses "k=v&k=v" into a map; a duplicate key keeps the last value. An entry with no "=" or
     * an empty value maps to "". A value that itself contains "=" is cut off at the first "=". A
     * null info throws, and the catch below logs it.
     */
    private void handlePwLibInfo(String info) {

        Map<String, String> map = new HashMap<>();

        try {
            String[] keys = info.split("&");
            for (String key : keys) {
                String[] entry = key.split("=");
                String entryKey = entry[0];
                String entryValue = entry.length > 1 ? entry[1] : "";
                map.put(entryKey, entryValue);
                Log.d(TAG, "handlePwLibInfo:" + entryKey + "=" + entryValue);
            }

            // Only CODE_PP_CTLSSEXTCVM leads to any action; other codes are parsed and logged,
            // then ignored. For example, "CODE=86&MESSAGE=Wait&TIMEOUT=30" yields the labels
            // {MESSAGE, Wait} and {TIMEOUT, 30}.
            final String code = map.get(KEY_CODE);
            if (code != null) {
                if (code.equals(CODE_PP_CTLSSEXTCVM)) {

                    // The labels keep a fixed order, MESSAGE then TIMEOUT. A key missing from info
                    // leaves null as the value in its pair.
                    String[][] labels = new String[][]{
                            new String[]{KEY_MESSAGE, map.get(KEY_MESSAGE)},
                            new String[]{KEY_TIMEOUT, map.get(KEY_TIMEOUT)}
                    };

                    DeviceInfo.Builder builder = new DeviceInfo.Builder();
                    builder.setLabels(labels);
                    DeviceInfo deviceInfo = builder.build();
                    posWebVirtualView.displayDeviceInfo(deviceInfo);

                }
            }

        } catch (Exception e) {

            // Any exception, including one thrown by displayDeviceInfo, is logged and swallowed,
            // so the info observer never passes it on.
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void registerPwLibRespInfoObserver() {
        Log.d(TAG, " registerPwLibRespObserver");
        presenter.addLibResultInfoObserver(observerPWLIBRESP_INFO);
    }

    private void registerPwLibRespObserver() {
        Log.d(TAG, " registerPwLibRespObserver");
        presenter.addLibResultObserver(observerPWLIBRESP);
    }

    /**
     * These static setters write straight to PinPadSettings, need no instance, and pass the commit
     * flag through unchanged.
     */
    public static void setDriveInApp(boolean value, boolean withCommit) {
        PinPadSettings.setDriveInApp(value, withCommit);
    }

    public static void setHasToDeleteBaseDir(boolean value, boolean withCommit) {
        PinPadSettings.setDeleteBaseDir(value, withCommit);
    }

    public static void setPoswebDataPath(String path, boolean commit) {
        PinPadSettings.setPoswebDataPath(path, commit);
    }

    public static void setPrmVersion(int value, boolean commit) {
        PinPadSettings.setPrmVersion(value, commit);
    }

    private void unregisterPwLibRespInfoObserver() {
        Log.d(TAG, " unregisterPwLibRespObserver");
        presenter.removeLibResultInfoObserver(observerPWLIBRESP_INFO);
    }

    private void unregisterPwLibRespObserver() {
        Log.d(TAG, " unregisterPwLibRespObserver");
        presenter.removeLibResultObserver(observerPWLIBRESP);
    }

    @Override
    public void cancel(String mTipo,
                       String mPagamento,
                       String mValor,
                       String mNumCartao,
                       String mL4Last,
                       String mCVV,
                       String mCCInfo,
                       String mDataExp,
                       String mParcelas,
                       String mJuros,
                       String mNSU,
                       String mAutNum,
                       String mPreAut,
                       String mCP) {

        // Each non-null field adds "Lname=value&", and a null field is left out. For example,
        // mTipo "CREDITO" and mValor "1000" with everything else null gives
        // "LTipo=CREDITO&LValor=1000&". Only LCP is appended without a trailing "&".
        String args = "";

        if (mTipo != null)
            args += "LTipo=" + mTipo + "&";

        if (mPagamento != null)
            args += "LPagamento=" + mPagamento + "&";

        if (mValor != null)
            args += "LValor=" + mValor + "&";

        if (mNumCartao != null)
            args += "LNumCartao=" + mNumCartao + "&";

        if (mL4Last != null)
            args += "L4Last=" + mL4Last + "&";

        if (mCVV != null)
            args += "LCVV=" + mCVV + "&";

        if (mCCInfo != null)
            args += "LCCInfo=" + mCCInfo + "&";

        if (mDataExp != null)
            args += "LDataExp=" + mDataExp + "&";

        if (mParcelas != null)
            args += "LParcelas=" + mParcelas + "&";

        if (mJuros != null)
            args += "LJuros=" + mJuros + "&";

        if (mNSU != null)
            args += "LNSU=" + mNSU + "&";

        if (mAutNum != null)
            args += "LAutNum=" + mAutNum + "&";

        if (mPreAut != null)
            args += "LPreAut=" + mPreAut + "&";

        if (mNSU != null)
            args += "LCV=" + mNSU + "&";

        if (mCP != null)
            args += "LCP=" + mCP;

        callFunction("canc", args);
    }

    @Override
    public void deconfigure(String mIgnore) {

        // A null mIgnore sends an empty parameter string.
        String args = "";

        if (mIgnore != null)
            args = "LIgnore=" + mIgnore;

        callFunction("dcfg", args);
    }

    public void executeOnPWThread(Runnable task) {
        presenter.executeOnPWThread(task);
    }

    @Override
    public void genericCmd(String mFunc, String mParams) {
        // Passes any function name and raw parameter string through as given, with no key
        // prefixing or joining.
        callFunction(mFunc, mParams);
    }

    public CoordinatorComponents getCoordinatorManager() {
        // Like the other casts, this relies on the injected presenter being a Presenter.
        return ((Presenter) presenter).coordinatorFactory;
    }

    public String getEnv(String key) {
        return presenter.getEnv(key);
    }

    public String getPWLIBRESP_CV_CLIENTE() {
        return presenter.getPWLIBRESP_CV_CLIENTE();
    }

    public String getPWLIBRESP_CV_LOJA() {
        return presenter.getPWLIBRESP_CV_LOJA();
    }

    public String getPWLIBRESP_INFO() {
        return presenter.getPWLIBRESP_INFO();
    }

    public ArrayList<String> getPairedDevices() {
        return presenter.getPairedDevices();
    }

    public String getVar(String key){
        return presenter.getVar(key);
    }

    @Override
    public void getVersion() {
        callFunction("vers", "");
    }

    public void grantedPermission() {
        presenter.grantedPermission();
    }

    @Override
    public void init(String mECNum, String mIP, String mPorta, String mURL) {

        // Keys are emitted in the order ECNum, URL, IP, Porta, not in parameter order. With all
        // four null, the call sends an empty string.
        String args = "";

        if (mECNum != null)
            args += "LECNum=" + mECNum + "&";

        if (mURL != null)
            args += "LURL=" + mURL + "&";

        if (mIP != null)
            args += "LIP=" + mIP + "&";

        if (mPorta != null)
            args += "LPorta=" + mPorta + "&";


        callFunction("init", args);
    }

    /**
     * Sends key code 27 to the presenter, in the key's place, so it first tries to cancel what runs.
     */
    public void onCancelKeyPressed() {
        presenter.onKeyPressed(0, 27);
    }

    public void performRestart() {
        presenter.performRestart();
    }

    @Override
    public void preAuthorize(String mValor,
                             String mNumCartao,
                             String mL4Last,
                             String mCVV,
                             String mCCInfo,
                             String mDataExp) {
        String args = "";

        if (mValor != null)
            args += "LValor=" + mValor + "&";
        // Type and payment are hard-coded. For example, mValor "500" with everything else null
        // gives "LValor=500&LTipo=CREDITO&LPagamento=VISTA&".
        args += "LTipo=CREDITO&";
        args += "LPagamento=VISTA&";

        if (mNumCartao != null)
            args += "LNumCartao=" + mNumCartao + "&";

        if (mL4Last != null)
            args += "L4Last=" + mL4Last + "&";

        if (mCVV != null)
            args += "LCVV=" + mCVV + "&";

        if (mCCInfo != null)
            args += "LCCInfo=" + mCCInfo + "&";

        if (mDataExp != null)
            args += "LDataExp=" + mDataExp;

        callFunction("prea", args);
    }

    @Override
    public void printCustomerReceipt() {
        callFunction("printcust", "");
    }

    public int printImage(Bitmap image, Hal.Printer.Alignment alignment){
        return ((Presenter) presenter).printImage(image,alignment);
    }

    @Override
    public void reprintLastTransactionReceipt(String mViaCliente) {

        String args = "";

        if (mViaCliente != null)
            args = "LCVVia=" + mViaCliente;

        callFunction("repr", args);
    }

    public void setAppVersionCode(int versionCode) {
        // Zero and negative codes are logged as errors and not forwarded to the presenter.
        if (versionCode > 0) {
            presenter.setAppVersionCode(versionCode);
        } else {
            Log.e(TAG, "Invalid appVersionCode!! Please use a positive integer!!");
        }
    }

    public void setBluetoothDevice(String macAddress) {
        presenter.setBTDevice(macAddress);
    }

    @Override
    public void setCardEventCallback(CardEventCallback callback) {
        presenter.setCardEventCallback(callback);
    }

    public void setEnv(String key, String value) {
        presenter.setEnv(key, value);
    }

    public void setPwLibCallBack(PWLibContract.PWLib.PWLibCallBack pwLibCallBack) {
        // Because the observer reads this field at update time, a new callback also receives the
        // result of a request already in flight.
        this.pwLibCallBack = pwLibCallBack;
    }

    public void setTimerEvents(PWTimerEventsCoordinator pwTimerEventsCoordinator) {
        ((Presenter) presenter).setTimerEventsCoordinator(pwTimerEventsCoordinator);
    }

    public void setVar(String key, String value) {
        presenter.setVar(key, value);
    }

    /**
     * Sets PPPFEEDBACK to "1" when enabled and "0" otherwise.
     */
    @Override
    public void showMessage(boolean enable) {
        // PPPFEEDBACK is read before and after the write only for logging; the setVar between the
        // reads is the step that changes anything.
        Log.d(TAG,"Antes de chamar a getVar ");
        Log.d(TAG, "Show message: " + presenter.getVar("PPPFEEDBACK"));
        setVar("PPPFEEDBACK", enable ? "1" : "0");
        Log.d(TAG, "Show message após: " + presenter.getVar("PPPFEEDBACK"));
    }

    public int smartCardDetectCard() {
        return ((Presenter)presenter).detectCard();
    }

    public void start() {
        Log.d(TAG, " call start");
        Log.d(TAG, " register observable");

        // start registers only the result observer, not the info observer, so no device-info
        // messages are handled for this first run. The result observer still unregisters both when
        // it fires.
        presenter.setPWLIBFUNC("INICIALIZANDO_BROWSER");
        presenter.setPWLIBFUNCPARAMS("");
        registerPwLibRespObserver();

        // The data path is stored with commit false before native processing begins.
        setPoswebDataPath("posweb_lib", false);
        // The screen size comes from the Builder, so a builder without withScreenWidth and
        // withScreenHeight passes 0 for both.
        presenter.startNativeProcessing(screenWidth, screenHeight, 26, 21, isPwJarRunTime,
                true, isPwJarWithWmlScript);
    }

    @Override
    public void startIccEventListener() {
        presenter.startIccEventListener();
    }

    @Override
    public void startMagEventListener() {
        presenter.startMagEventListener();
    }

    @Override
    public void stopIccEventListener() {
        presenter.stopIccEventListener();
    }

    @Override
    public void stopMagEventListener() {
        presenter.stopMagEventListener();
    }

    @Override
    public void testCommunication() {
        callFunction("tcom", "");
    }

    @Override
    public void transact(String mTipo,
                         String mPagamento,
                         String mValor,
                         String mNumCartao,
                         String mL4Last,
                         String mCVV,
                         String mCVVInfo,
                         String mDataExp,
                         String mParcelas,
                         String mJuros,
                         String mPreAut,
                         String mCV,
                         String mCP,
                         String orderId) {


        // Same scheme as cancel: non-null fields become "Lname=value&" in a fixed order. LOrderId
        // comes last and has no trailing "&", so any call with a null orderId ends in "&".
        String args = "";


        if (mTipo != null)
            args += "LTipo=" + mTipo + "&";

        if (mPagamento != null)
            args += "LPagamento=" + mPagamento + "&";

        if (mValor != null)
            args += "LValor=" + mValor + "&";

        if (mNumCartao != null)
            args += "LNumCartao=" + mNumCartao + "&";

        if (mL4Last != null)
            args += "L4Last=" + mL4Last + "&";

        if (mCVV != null)
            args += "LCVV=" + mCVV + "&";

        if (mCVVInfo != null)
            args += "LCVVInfo=" + mCVVInfo + "&";

        if (mDataExp != null)
            args += "LDataExp=" + mDataExp + "&";

        if (mParcelas != null)
            args += "LParcelas=" + mParcelas + "&";

        if (mJuros != null)
            args += "LJuros=" + mJuros + "&";

        if (mPreAut != null)
            args += "LPreAut=" + mPreAut + "&";

        if (mCV != null)
            args += "LCV=" + mCV + "&";

        if (mCP != null)
            args += "LCP=" + mCP + "&";

        if (orderId != null)
            args += "LOrderId=" + orderId;

        callFunction("tran", args);
    }

    /**
     * A one-shot handler. It casts the source to ObservableString, so any other Observable would
     * throw here. It forwards the value, then unregisters itself and the info observer.
     */
    private Observer observerPWLIBRESP = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            Log.d(TAG, " call update");

            ObservableString mObservableString;
            mObservableString = (ObservableString) o;

            String result = mObservableString.getValue();

            if (pwLibCallBack != null)
                pwLibCallBack.onResult(result);

            // Removing both observers ties the info observer's lifetime to the request, so info
            // that arrives after the result is not handled.
            unregisterPwLibRespObserver();
            unregisterPwLibRespInfoObserver();
        }
    };

    /**
     * Can fire several times within one request, parsing one info string each time. It stays
     * registered until the result observer removes it.
     */
    private Observer observerPWLIBRESP_INFO = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            Log.d(TAG, " call update");

            ObservableString observableString = (ObservableString) o;
            String info = observableString.getValue();

            handlePwLibInfo(info);


        }
    };

    /**
     * Fields default to null, false and 0, and build uses them only on its first successful call.
     */
    public static class Builder {
        CoordinatorContract.PinPadInterface pinPadInterface = null;
        Context context;
        boolean isPwJarRunTime;
        boolean isPwJarWithWmlScript;
        int screenWidth;
        int screenHeight;
        PosWebController view = null;
        /**
         * The default listener only logs. Passing null to withPowerFuncsListener makes the
         * constructor skip setPowerFuncsListener.
         */
        SystemFunctionsCoordinator.PowerFuncsListener powerFuncsListener = new SystemFunctionsCoordinator.PowerFuncsListener() {
            @Override
            public void onRestart() {
                Log.d(TAG, "onRestart");
            }

            @Override
            public void onShutDown() {
                Log.d(TAG, "onShutDown");
            }
        };

        public RenmeVik build() {
            // Once an instance exists, later builds return it and ignore this builder's settings.
            // For example, a second builder with a new context or screen size still yields the
            // first object.
            if (pwLibInstance == null)
                pwLibInstance = new RenmeVik(context,
                        screenWidth,
                        screenHeight,
                        powerFuncsListener,
                        view,
                        pinPadInterface,
                        isPwJarRunTime,
                        isPwJarWithWmlScript);

            return pwLibInstance;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withPinPadInterface(CoordinatorContract.PinPadInterface pinPadInterface) {
            this.pinPadInterface = pinPadInterface;
            return this;
        }

        public Builder withPowerFuncsListener(SystemFunctionsCoordinator.PowerFuncsListener powerFuncsListener) {
            this.powerFuncsListener = powerFuncsListener;
            return this;
        }

        /**
         * Only turns the runtime flag on; a builder has no way to turn it off again.
         */
        public Builder withPwJar() {
            this.isPwJarRunTime = true;
            return this;
        }

        public Builder withPwJarWithScript(boolean isPwJarWithWmlScript) {
            this.isPwJarWithWmlScript = isPwJarWithWmlScript;
            return this;
        }

        public Builder withScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
            return this;
        }

        public Builder withScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        /**
         * Null, the default, makes the constructor use LoggingUiCallbacks.
         */
        public Builder withViewImplementation(PosWebController view) {
            this.view = view;
            return this;
        }
    }
}
