/*
 * Passes tone, install, OS update and light calls to a supplied SystemFunctions delegate, and
 * sends restart and shutdown to a separately registered PowerFuncsListener instead. Most calls are
 * wrapped in enter and exit log lines through a TagLogger tagged with the platform name. The
 * constructor hands the new instance to the native object. setPowerFuncsListener must be called
 * before restart or shutdown are used.
 */
package com.sylefen.pwhal.common.coordinator;

import android.os.Environment;

import com.sylefen.pwhal.common.util.TagLogger;

public class SystemFunctionsCoordinator implements CoordinatorContract.SystemFunctions {

    private final TagLogger logger;

    private CoordinatorContract.NativeSystemFunctions systemFunctionsNative;
    private CoordinatorContract.SystemFunctions systemFunctions;
    /**
     * Stays null until setPowerFuncsListener is called, and restart and shutdown call it directly.
     */
    private PowerFuncsListener powerFuncsListener;

    public SystemFunctionsCoordinator(CoordinatorContract.NativeSystemFunctions systemFunctionsNative, CoordinatorContract.SystemFunctions systemFunctions, String platName) {
        this.systemFunctionsNative = systemFunctionsNative;
        this.systemFunctions = systemFunctions;
        logger = new TagLogger(platName, SystemFunctionsCoordinator.class.getSimpleName());
        // Registration comes last, after the delegate and logger fields are assigned, so the
        // native object is given an instance whose fields are already set.
        systemFunctionsNative.setJavaObj(this);
    }

    @Override
    public void errorTone() {
        logger.enter("errorTone()");
        systemFunctions.errorTone();
        logger.exit("errorTone()");
    }

    @Override
    public int installApp(String fileName) {
        logger.enter("installApp(" + fileName + ")");
        // A bare name with no slash is taken to live in the apks folder of external storage. For
        // example, "app.apk" becomes the external storage path followed by "/apks/app.apk". Any
        // name that contains a slash, relative or absolute, passes through unchanged. fileName
        // must not be null, since contains is called on it.
        if (!fileName.contains("/")) {
            String tmp = fileName;
            fileName = Environment.getExternalStorageDirectory().getPath() + "/apks/" + fileName;
            logger.debug("installApp path changed from:\n" + tmp + "\n to:\n" + fileName);
        }
        // The delegate's return code is handed back unchanged and also appears in the exit log.
        int ret = systemFunctions.installApp(fileName);
        logger.exit("installApp(" + fileName + ") ret = " + ret);
        return ret;
    }

    @Override
    public void longTone() {
        logger.enter("longTone()");
        systemFunctions.longTone();
        logger.exit("longTone()");
    }

    @Override
    public void normalTone() {
        logger.enter("normalTone()");
        systemFunctions.normalTone();
        logger.exit("normalTone()");
    }

    @Override
    public void restart() {
        logger.enter("onRestart()");
        powerFuncsListener.onRestart();
        logger.exit("onRestart()");
    }

    public void setPowerFuncsListener(PowerFuncsListener listener) {
        powerFuncsListener = listener;
    }

    @Override
    public void shutdown() {
        logger.enter("onShutDown()");
        powerFuncsListener.onShutDown();
        logger.exit("onShutDown()");
    }

    @Override
    public short turnLightOff() {
        // Unlike the other calls, only the result is logged, as a single debug line.
        short res = systemFunctions.turnLightOff();
        logger.debug("<turnLightOff() ret = " + res + "/>");
        return res;
    }

    @Override
    public short turnLightOn() {
        short res = systemFunctions.turnLightOn();
        logger.debug("<turnLightOn() ret = " + res + "/>");
        return res;
    }

    @Override
    public int updateOS(String fileName) {
        logger.enter("updateOS(" + fileName + ")");
        int ret = systemFunctions.updateOS(fileName);
        logger.exit("updateOS(" + fileName + ") ret = " + ret);
        return ret;
    }

    /**
     * Receives the power requests that this coordinator does not forward to the SystemFunctions
     * delegate.
     */
    public interface PowerFuncsListener {
        void onShutDown();

        void onRestart();
    }
}
