/*
 * Forwards scanner calls to a platform scanner device and logs each call's input and result on a
 * logger named after the platform. The native scanner receives this object through setJavaObj
 * during construction, and the constructor ends by initializing the device.
 */
package com.sylefen.pwhal.common.coordinator;

import com.sylefen.pwhal.common.util.TagLogger;

public class ScannerCoordinator extends BaseCoordinator implements Hal.Scanner {

    /**
     * An instance field initialized before the constructor body runs, so it is ready when twig is
     * built.
     */
    private final String TAG = ScannerCoordinator.class.getSimpleName();
    private CoordinatorContract.NativeScanner scannerNative;
    private Hal.Scanner scannerDevice;
    private TagLogger twig;

    public ScannerCoordinator(CoordinatorContract.NativeScanner scannerNative, Hal.Scanner scannerDevice, String platformName) {
        this.scannerDevice = scannerDevice;
        this.scannerNative = scannerNative;
        scannerNative.setJavaObj(this);
        this.platName = platformName;
        twig = new TagLogger(TAG, platName + "_Scanner");
        // initialize uses only scannerDevice, which is assigned above.
        initialize();
    }

    @Override
    public int getCODEData(int timeout) throws InterruptedException {
        twig.enter("getCODEData format = " + timeout);
        // An InterruptedException from the device propagates unchanged, and in that case no exit
        // line is logged.
        int ret = scannerDevice.getCODEData(timeout);
        twig.exit("getCODEData ret = " + ret);
        return ret;
    }

    @Override
    public String getData() {
        twig.enter("getData");
        // The returned string is written to the log in full.
        String data = scannerDevice.getData();
        twig.exit("getData ret = " + data + " result = " + data);
        return data;
    }

    @Override
    public int getDataFormat() {
        twig.enter("getDataFormat");
        int ret = scannerDevice.getDataFormat();
        twig.exit("getDataFormat ret = " + ret);
        return ret;
    }

    @Override
    public int getFormats() {
        twig.enter("getFormats");
        int ret = scannerDevice.getFormats();
        twig.exit("getFormats ret = " + ret);
        return ret;
    }

    @Override
    public void initialize() {
        // Not logged, unlike the other methods; the constructor calls it once.
        scannerDevice.initialize();
    }

    @Override
    public int setCaptureProperty(int nProperty, String value) {
        twig.enter("setCaptureProperty propName = " + nProperty + ", propValue = " + value);
        int ret = scannerDevice.setCaptureProperty(nProperty, value);
        twig.exit("setCaptureProperty ret = " + ret);
        return ret;
    }

}
