/*
 * Forwards each printer call to a platform printer device, logging entry and exit (with the int
 * result where there is one) on a logger named after the platform. The constructor hands this
 * object to the native printer through setJavaObj. It then calls initialize, so the device is
 * initialized as soon as the coordinator exists. getPrinterDevice exposes the device itself, and
 * calls made on it skip this logging.
 */
package com.sylefen.pwhal.common.coordinator;

import android.graphics.Bitmap;

import com.sylefen.pwhal.common.util.TagLogger;

import java.util.Locale;

/**
 * Coordinate printer operations between platform printer
 * device and native printer implementation.
 */
public class PrinterCoordinator extends BaseCoordinator implements Hal.Printer {

    /**
     * Final and assigned in the constructor before initialize() runs, which matters because
     * initialize logs through it.
     */
    private final TagLogger twig;
    /**
     * Receives this coordinator via setJavaObj in the constructor.
     */
    private CoordinatorContract.NativePrinter printerNative;
    private Hal.Printer printerDevice;

    public PrinterCoordinator(CoordinatorContract.NativePrinter printerNative, Hal.Printer printerDevice, String platformName) {
        this.printerNative = printerNative;
        this.printerDevice = printerDevice;
        printerNative.setJavaObj(this);
        this.platName = platformName;
        String TAG = PrinterCoordinator.class.getSimpleName();
        twig = new TagLogger(TAG, platName + "_Printer");
        // Runs last, after twig and printerDevice are set, because initialize uses both.
        initialize();
    }

    @Override
    public int close() {
        twig.enter("Close");
        int ret = printerDevice.close();
        twig.exit("Close ret=" + ret);
        return ret;
    }

    @Override
    public int flush() {
        twig.enter("Flush");
        int ret = printerDevice.flush();
        twig.exit("Flush ret=" + ret);
        return ret;
    }

    @Override
    public int getContrast() {
        twig.enter("GetContrast");
        int ret = printerDevice.getContrast();
        twig.exit("GetContrast ret=" + ret);
        return ret;
    }

    @Override
    public int getDefaultContrast() {
        twig.enter("GetDefaultContrast");
        int ret = printerDevice.getDefaultContrast();
        twig.exit("GetDefaultContrast ret=" + ret);
        return ret;
    }

    /**
     * Get the current printer device instance.
     * @return printer device.
     */
    public Hal.Printer getPrinterDevice() {
        return printerDevice;
    }

    @Override
    public int getStatus() {
        twig.enter("GetStatus");
        int ret = printerDevice.getStatus();
        twig.exit("GetStatus ret=" + ret);
        return ret;
    }

    @Override
    public void initialize() {
        twig.enter("Initialize");
        printerDevice.initialize();
        twig.exit("Initialize");
    }

    @Override
    public int open() {
        twig.enter("Open");
        int ret = printerDevice.open();
        twig.exit("Open ret=" + ret);
        return ret;
    }

    @Override
    public int printImage(Bitmap imageBmp, Alignment alignment) {
        // Formats the log line with the default locale, recording only the bitmap's width, height
        // and alignment name, not its pixels.
        String input = String.format(Locale.getDefault(),
                "PrintImage imageBmp.width=%d, imageBmp.height=%d, alignment=%s",
                imageBmp.getWidth(), imageBmp.getHeight(), alignment.name());
        twig.enter(input);
        int ret = printerDevice.printImage(imageBmp, alignment);
        twig.exit("PrintImage ret=" + ret);
        return ret;
    }

    @Override
    public int printImage(byte[] imageData, int width, int height, int offset, int printAlignment) {
        // Logs the byte count and geometry rather than the image bytes themselves.
        String input = String.format(Locale.getDefault(),
                "PrintImage imageDataLen=%d\n width=%d\n height=%d\n offset=%d\n factor=%d",
                imageData.length, width, height, offset, printAlignment);
        twig.enter(input);
        int ret = printerDevice.printImage(imageData, width, height, offset, printAlignment);
        twig.exit("PrintImage ret=" + ret);
        return ret;
    }

    @Override
    public int printLn(String text) {
        // Unlike the image methods, the full text is written to the log.
        twig.enter("PrintLn text=" + text);
        int ret = printerDevice.printLn(text);
        twig.exit("PrintLn ret=" + ret);
        return ret;
    }

    @Override
    public int setContrast(int nPercent) {
        twig.enter("SetContrast contrast=" + nPercent);
        // The percentage is passed through as given; any range check is left to the device.
        int ret = printerDevice.setContrast(nPercent);
        twig.exit("SetContrast ret=" + ret);
        return ret;
    }

    @Override
    public void setHeightMode(int psWidthMode) {
        twig.enter("SetHeightMode mode=" + psWidthMode);

        // Forwards the mode unchanged; neither this method nor setWidthMode reports a result to
        // the caller.
        printerDevice.setHeightMode(psWidthMode);
        twig.exit("SetHeightMode");
    }

    @Override
    public void setWidthMode(int psWidthMode) {
        twig.enter("SetWidthMode mode=" + psWidthMode);
        printerDevice.setWidthMode(psWidthMode);
        twig.exit("SetWidthMode");
    }
}
