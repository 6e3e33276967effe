/*
 * Forwards smartcard calls, most of them taking a slot number, to a platform smartcard device.
 * Each call is logged on a logger whose category is the platform name plus "_Contactless". The
 * native smartcard receives this object through setJavaObj, and the constructor ends by
 * initializing the device. Byte-array results are either decoded to text for the log or reduced to
 * their length.
 */
package com.sylefen.pwhal.common.coordinator;

import com.sylefen.pwhal.common.util.TagLogger;

public class SmartcardCoordinator extends BaseCoordinator implements Hal.Smartcard {

    private CoordinatorContract.NativeSmartcard smartcardNative;
    private Hal.Smartcard smartcardDevice;
    private TagLogger twig;

    public SmartcardCoordinator(CoordinatorContract.NativeSmartcard smartcardNative, Hal.Smartcard smartcardDevice, String platformName) {
        this.smartcardNative = smartcardNative;
        this.smartcardDevice = smartcardDevice;
        smartcardNative.setJavaObj(this);
        this.platName = platformName;
        String TAG = SmartcardCoordinator.class.getSimpleName();
        twig = new TagLogger(TAG, platName + "_Contactless");
        // initialize uses only smartcardDevice, which is assigned above.
        initialize();
    }

    @Override
    public int close(int slot) {
        twig.enter("Close slot=" + slot);
        int ret = smartcardDevice.close(slot);
        twig.exit("Close ret=" + ret);
        return ret;
    }

    @Override
    public int detectCard(int slot) {
        twig.enter("DetectCard slot=" + slot);
        int ret = smartcardDevice.detectCard(slot);
        twig.exit("DetectCard ret=" + ret);
        return ret;
    }

    @Override
    public byte[] getAtr(int slot) {
        twig.enter("GetAtr slot=" + slot);
        byte[] ret = smartcardDevice.getAtr(slot);
        // Decodes the returned bytes with the platform default charset only for the log; the array
        // itself is returned untouched.
        twig.exit("GetAtr ret=" + new String(ret));
        return ret;
    }

    @Override
    public byte[] getHistoricalBytes(int slot) {
        twig.enter("GetHistoricalBytes slot=" + slot);
        byte[] ret = smartcardDevice.getHistoricalBytes(slot);
        // Same log-only decoding as getAtr; callers receive the raw bytes.
        twig.exit("GetHistoricalBytes ret=" + new String(ret));
        return ret;
    }

    @Override
    public int getStatus(int slot) {
        twig.enter("GetStatus slot=" + slot);
        int ret = smartcardDevice.getStatus(slot);
        twig.exit("GetStatus ret=" + ret);
        return ret;
    }

    @Override
    public void initialize() {
        // Called once by the constructor and not logged.
        smartcardDevice.initialize();
    }

    @Override
    public int open(int slotNumber) {
        twig.enter("Open slot=" + slotNumber);
        int ret = smartcardDevice.open(slotNumber);
        twig.exit("Open ret=" + ret);
        return ret;
    }

    @Override
    public int reset(int nMode) {
        twig.enter("Reset slot=" + nMode);
        int ret = smartcardDevice.reset(nMode);
        twig.exit("Reset ret=" + ret);
        return ret;
    }

    @Override
    public byte[] resetEx(int nMode) {
        twig.enter("ResetEx slot=" + nMode);
        byte[] ret = smartcardDevice.resetEx(nMode);
        // The answer bytes are decoded for the log in the same way as getAtr, and the array is
        // returned as received.
        twig.exit("ResetEx ret=" + new String(ret));
        return ret;
    }

    @Override
    public byte[] transmitAPDU(int slot, byte[] inData) {
        // For APDUs only the command and response lengths are logged, never their bytes.
        twig.enter("TransmitAPDU slot=" + slot + " apduLen=" + inData.length);
        byte[] ret = smartcardDevice.transmitAPDU(slot, inData);
        twig.exit("TransmitAPDU retLen=" + ret.length);
        return ret;
    }

}
