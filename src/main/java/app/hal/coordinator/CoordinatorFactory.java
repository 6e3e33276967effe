/*
 * Builds the engine's hardware coordinators for a phone. Each create method pairs a new native
 * registration object with the object that does the work, and passes the same platform name. The
 * pin pad chain is built once per factory: BluetoothSerialPort feeds a SerialLink, DeviceCommands
 * and PinPadHal, and that one PinPadHal backs both createPinPad and createEvent. Call setBluetooth
 * before any pin pad traffic, because until then the port answers every read and write with -2.
 */
package app.hal.coordinator;

import android.content.Context;

import com.sylefen.pwhal.common.coordinator.ContactlessCoordinator;
import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.EventCoordinator;
import com.sylefen.pwhal.common.coordinator.Hal;
import com.sylefen.pwhal.common.coordinator.NativeContactlessImp;
import com.sylefen.pwhal.common.coordinator.NativeEventImp;
import com.sylefen.pwhal.common.coordinator.NativePPImplementation;
import com.sylefen.pwhal.common.coordinator.NativePrinterImp;
import com.sylefen.pwhal.common.coordinator.NativeScannerImp;
import com.sylefen.pwhal.common.coordinator.NativeSmartcardImp;
import com.sylefen.pwhal.common.coordinator.NativeSystemFunctionsImp;
import com.sylefen.pwhal.common.coordinator.NativeSystemInfoImp;
import com.sylefen.pwhal.common.coordinator.PPCoordinator;
import com.sylefen.pwhal.common.coordinator.PrinterCoordinator;
import com.sylefen.pwhal.common.coordinator.ScannerCoordinator;
import com.sylefen.pwhal.common.coordinator.SmartcardCoordinator;
import com.sylefen.pwhal.common.coordinator.SystemFunctionsCoordinator;
import com.sylefen.pwhal.common.coordinator.SystemInfoCoordinator;
import com.sylefen.pwhal.common.defaultimp.nfc.ContactlessNfcImpl;

import app.pinpad.bluetooth.BluetoothCordDevice;
import app.pinpad.bluetooth.BluetoothSerialPort;
import app.pinpad.hal.PinPadHal;
import app.pinpad.hal.SmartcardStub;
import app.pinpad.hal.SmartphoneEvent;
import app.pinpad.hal.SmartphoneScanner;
import app.pos.lib.pinpad.connection.remote.RemoteClient;
import device.command.DeviceCommands;
import device.command.SerialLink;
import stubs.printer.PrinterStandIn;
import stubs.system.SystemFunctionsStandIn;
import stubs.system.SystemInfoStandIn;

/**
 * Builds the HAL on a phone: each part's coordinator, registered with the engine through its
 * Native*Imp, over the device that does the work. The serial pin pad, shared by the pin pad and
 * the card events, talks over the Bluetooth cord device.
 */
public class CoordinatorFactory {
    /**
     * Passed to every coordinator this factory builds.
     */
    private static final String PLATFORM = "SmartPhone";

    private final Context context;
    private final RemoteClient remoteClient;
    /**
     * One object serves as the SerialLink's port, clock and logger.
     */
    private final BluetoothSerialPort pinPadPort = new BluetoothSerialPort();
    private final PinPadHal pinPad = new PinPadHal(new DeviceCommands(new SerialLink(pinPadPort, pinPadPort, pinPadPort)));

    public CoordinatorFactory(Context context, RemoteClient remoteClient) {
        this.context = context;
        this.remoteClient = remoteClient;
    }

    /**
     * Relinks the shared port, so every coordinator already built over the pin pad talks through
     * the new cord device.
     */
    public void setBluetooth(BluetoothCordDevice cordDevice) {
        pinPadPort.setLink(cordDevice);
    }

    public CoordinatorContract.PinPadInterface createPinPad() {
        // Makes a new coordinator on each call. Calling twice gives two coordinators over the same
        // PinPadHal.
        return new PPCoordinator(new NativePPImplementation(), pinPad, PLATFORM);
    }

    public Hal.Event createEvent() {
        NativeEventImp nativeEvent = new NativeEventImp();
        // The same NativeEventImp goes into both SmartphoneEvent and the coordinator. The other
        // create methods give their native object only to the coordinator.
        return new EventCoordinator(new SmartphoneEvent(nativeEvent, pinPad), nativeEvent, PLATFORM);
    }

    public Hal.Scanner createScanner() {
        // Needs the context, as do the contactless, system info and system functions parts.
        return new ScannerCoordinator(new NativeScannerImp(), new SmartphoneScanner(context), PLATFORM);
    }

    public Hal.Smartcard createSmartcard() {
        return new SmartcardCoordinator(new NativeSmartcardImp(), new SmartcardStub(), PLATFORM);
    }

    public CoordinatorContract.Contactless createContactless() {
        return new ContactlessCoordinator(new NativeContactlessImp(), new ContactlessNfcImpl(context), PLATFORM);
    }

    public Hal.Printer createPrinter() {
        return new PrinterCoordinator(new NativePrinterImp(), new PrinterStandIn(), PLATFORM);
    }

    public CoordinatorContract.SystemInfo createSystemInfo() {
        // The only part that also gets the RemoteClient, which answers questions about the phone
        // from Android services.
        return new SystemInfoCoordinator(new NativeSystemInfoImp(), new SystemInfoStandIn(context, remoteClient), PLATFORM);
    }

    public CoordinatorContract.SystemFunctions createSystemFunctions() {
        return new SystemFunctionsCoordinator(new NativeSystemFunctionsImp(), new SystemFunctionsStandIn(context), PLATFORM);
    }
}
