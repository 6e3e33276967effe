/*
 * Owns one CoordinatorFactory for the hardware layer and hands out its parts: system functions,
 * events, system info, contactless, pinpad, printer, scanner and smartcard. The Context
 * constructor also records a pinpad type in PinPadSettings. Every getter first calls ensureHal, so
 * whichever getter runs first decides which RemoteClient the shared coordinator is built with.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;

import app.hal.coordinator.CoordinatorFactory;
import app.pinpad.PinPadType;
import app.pinpad.bluetooth.BluetoothCordDevice;
import app.pos.lib.pinpad.connection.remote.RemoteClient;
import app.pinpad.settings.PinPadSettings;
import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.Hal;

public class CoordinatorModule {
    /**
     * Set only by the two-argument constructor and read when the CoordinatorFactory is first
     * built.
     */
    private Context context;
    /**
     * Null until the first getter runs; after that, every getter uses this one instance.
     */
    private CoordinatorFactory hal;

    /**
     * Hal Configuration
     */
    public CoordinatorModule() {
        // The HAL coordinator is created lazily by the providers
    }

    /**
     * Hal Configuration receiving context
     */
    public CoordinatorModule(Context context, CoordinatorContract.PinPadInterface pinPad) {
        this.context = context;
        initPinPad(pinPad);
    }

    private void initPinPad(CoordinatorContract.PinPadInterface pinPad) {
        // Passing null gives PP_SERIAL, and passing any pinpad object gives PP_COORDINATOR. The
        // object itself is not stored.
        PinPadType pinPadType = PinPadType.PP_SERIAL;
        if (pinPad != null) {
            pinPadType = PinPadType.PP_COORDINATOR;
        }
        PinPadSettings.setPinPadType(pinPadType, false);
    }

    /**
     * Creates the HAL coordinator on first use
     */
    private void ensureHal(RemoteClient halConfig) {
        // Only the first RemoteClient is used; later calls with a different client reuse the
        // existing coordinator unchanged.
        if (hal == null) {
            hal = new CoordinatorFactory(context, halConfig);
        }
    }

    /**
     * SystemFunctions
     */
    public CoordinatorContract.SystemFunctions getSystemFunctions(RemoteClient config) {
        ensureHal(config);
        return hal.createSystemFunctions();
    }

    /**
     * Event
     */
    public Hal.Event getEvent(RemoteClient config, BluetoothCordDevice cordService ) {
        ensureHal(config);
        // The device is handed to the shared coordinator on every call, before createEvent runs.
        hal.setBluetooth(cordService);
        return hal.createEvent();
    }

    /**
     * getSystemInfo
     */
    public CoordinatorContract.SystemInfo getSystemInfo(RemoteClient config) {
        ensureHal(config);
        return hal.createSystemInfo();
    }

    /**
     * getContactless
     */
    public CoordinatorContract.Contactless getContactless(RemoteClient config) {
        ensureHal(config);
        return hal.createContactless();
    }

    /**
     * getPinPad
     */
    public CoordinatorContract.PinPadInterface getPinPad(RemoteClient config) {
        ensureHal(config);
        return hal.createPinPad();
    }

    /**
     * getPrinter
     */
    public Hal.Printer getPrinter(RemoteClient config) {
        ensureHal(config);
        return hal.createPrinter();
    }

    /**
     * getScanner
     */
    public Hal.Scanner getScanner(RemoteClient config) {
        ensureHal(config);
        return hal.createScanner();
    }

    /**
     * getSmartcard
     */
    public Hal.Smartcard getSmartcard(RemoteClient config) {
        ensureHal(config);
        return hal.createSmartcard();
    }
}
