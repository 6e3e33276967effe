package stubs.printer;

import android.graphics.Bitmap;

import com.sylefen.pwhal.common.coordinator.Hal;

import java.util.ArrayList;
import java.util.List;

import app.pinpad.device.DeviceInfoCallback;

/**
 * Stand-in for the terminal's printer (a device): it keeps what it is given to print, in order.
 * Text lines are kept as text, images as their sizes.
 */
public class PrinterStandIn implements Hal.Printer {
    private final List<String> printed = new ArrayList<>();
    private boolean open;
    private int contrast = getDefaultContrast();

    /** What was printed since the printer was made. */
    public List<String> getPrinted() {
        return printed;
    }

    /** The presenter offers itself for the printer's notices; this printer has none to give. */
    public void setSmartPhonePrinterCompat(DeviceInfoCallback callback) {
    }

    @Override
    public void initialize() {
    }

    @Override
    public int open() {
        open = true;
        return PRINTER_OK;
    }

    @Override
    public int close() {
        open = false;
        return PRINTER_OK;
    }

    @Override
    public int getStatus() {
        return open ? PRINTER_OK : PRINTER_STATUS_CLOSE;
    }

    @Override
    public int getDefaultContrast() {
        return 50;
    }

    @Override
    public void setWidthMode(int widthMode) {
    }

    @Override
    public void setHeightMode(int heightMode) {
    }

    @Override
    public int setContrast(int contrast) {
        this.contrast = contrast;
        return PRINTER_OK;
    }

    @Override
    public int getContrast() {
        return contrast;
    }

    @Override
    public int printLn(String texts) {
        return keep(texts);
    }

    @Override
    public int printImage(Bitmap bitmap, Alignment align) {
        return keep("image " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + align);
    }

    @Override
    public int printImage(byte[] array, int arrayLen, int lineBytes, int lineStart, int rowNum) {
        return keep("image " + lineBytes * 8 + "x" + rowNum);
    }

    @Override
    public int flush() {
        return open ? PRINTER_OK : PRINTER_STATUS_CLOSE;
    }

    private int keep(String line) {
        if (!open) {
            return PRINTER_STATUS_CLOSE;
        }
        printed.add(line);
        return PRINTER_OK;
    }
}
