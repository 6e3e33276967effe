package br.com.sollavex.android.porting.posweb.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.sylefen.pwhal.common.coordinator.BaseCoordinator;
import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.Hal;
import com.sylefen.pwhal.common.coordinator.PrinterCoordinator;
import com.sylefen.pwhal.common.coordinator.SystemFunctionsCoordinator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.pinpad.bluetooth.PinPadLink;
import app.pos.lib.pinpad.connection.remote.RemoteClient;
import stubs.pinpad.PinPadStandIn;
import stubs.printer.PrinterStandIn;

@RunWith(RobolectricTestRunner.class)
public class CoordinatorModuleTest {
    private Application app;
    private CoordinatorModule module;
    private RemoteClient client;
    private PinPadLink link;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        link = new PinPadLink();
        client = new RemoteClient(app);
        // The module is built with null as its second argument, which every test here relies on.
        module = new CoordinatorModule(app, null);
    }

    @After
    public void tearDown() throws IOException {
        // Closing the link after each test keeps one test's pin pad from receiving another test's
        // traffic.
        link.close();
    }

    @Test
    public void printerSmartcardAndSystemInfoReachTheirDevices() {
        Hal.Printer printer = module.getPrinter(client);
        assertEquals("SmartPhone", ((BaseCoordinator) printer).getPlatName());
        // A print before open() returns PRINTER_STATUS_CLOSE instead of reaching the device; after
        // open() the same call returns 0.
        assertEquals(Hal.Printer.PRINTER_STATUS_CLOSE, printer.printLn("before open"));
        assertEquals(0, printer.open());
        assertEquals(0, printer.printLn("TOTAL 10,00"));
        assertEquals(0, printer.printImage(Bitmap.createBitmap(384, 40, Bitmap.Config.ARGB_8888), Hal.Printer.Alignment.CENTER));
        // The coordinator's printer device is a PrinterStandIn, which records each line and each
        // image as "image WxH ALIGNMENT", in call order.
        PrinterStandIn device = (PrinterStandIn) ((PrinterCoordinator) printer).getPrinterDevice();
        assertEquals(Arrays.asList("TOTAL 10,00", "image 384x40 CENTER"), device.getPrinted());

        // Opening the smartcard reader on slot 0 returns -1 in this setup.
        assertEquals(-1, module.getSmartcard(client).open(0));

        CoordinatorContract.SystemInfo info = module.getSystemInfo(client);
        assertEquals(Build.MODEL, info.getModel());
        assertEquals("Android " + Build.VERSION.RELEASE, info.getOsNameVersion());
    }

    @Test
    public void pinPadCoordinatorKeepsItsOwnRules() {
        PinPadStandIn pinPad = link.attachPinPad();
        CoordinatorContract.PinPadInterface coordinator = module.getPinPad(client);
        module.getEvent(client, link.cord);
        assertEquals(0, coordinator.open());

        pinPad.answer("GIN", "FIRST");
        assertEquals("FIRST", coordinator.getInfo("00").getOutput());
        pinPad.answer("GIN", "SECOND");
        assertEquals("FIRST", coordinator.getInfo("00").getOutput());
        assertEquals("SECOND", coordinator.getInfo("x").getOutput());

        // A result code of 20 from the pin pad still makes tableLoadInit return 0.
        pinPad.resultCode("TLI", 20);
        assertEquals(0, coordinator.tableLoadInit("01"));

        String input = "00000000000000000000000000000000000001" + "01" + "ABCD";
        assertEquals(0, coordinator.startGetCard(input));
        // The command sent is the input plus a trailing "1", preceded by that combined length
        // zero-padded to three digits.
        assertTrue(pinPad.received().contains("GCR" + String.format("%03d", input.length() + 1) + input + "1"));
        assertEquals(0, coordinator.getCard().getResultCode());
    }

    @Test
    public void cardEventsGoToTheEngine() throws Exception {
        PinPadStandIn pinPad = link.attachPinPad();
        Hal.Event event = module.getEvent(client, link.cord);
        Object device = ReflectionHelpers.getField(event, "eventDevice");
        Object nativeEvent = ReflectionHelpers.getField(event, "nativeEvent");
        // The event's device reports back to the event's nativeEvent: both fields must hold the
        // same object.
        assertSame(nativeEvent, ReflectionHelpers.getField(device, "callBack"));

        assertEquals(0, event.startSmartListener());
        pinPad.reportCardEvent("21");
        InputStream fromPinPad = ((BluetoothSocket) ReflectionHelpers.getField(link.cord, "socket")).getInputStream();
        for (int i = 0; i < 500 && (pinPad.received().size() < 2 || fromPinPad.available() > 0); i++) {
            Thread.sleep(10);
        }
        // Exactly these two commands, in this order, reach the pin pad, and the card event bytes
        // have all been consumed.
        assertEquals(Arrays.asList("OPN", "CKE0040110"), pinPad.received());
        assertEquals(0, fromPinPad.available());
    }

    @Test
    public void systemFunctionsRunPowerListenerAndInstallFromTheApksFolder() throws IOException {
        SystemFunctionsCoordinator functions = (SystemFunctionsCoordinator) module.getSystemFunctions(client);
        List<String> calls = new ArrayList<>();
        // The listener records calls in order, so the list shows restart() and shutdown() each
        // reach it once, in the order called.
        functions.setPowerFuncsListener(new SystemFunctionsCoordinator.PowerFuncsListener() {
            @Override
            public void onShutDown() {
                calls.add("shutdown");
            }

            @Override
            public void onRestart() {
                calls.add("restart");
            }
        });
        functions.restart();
        functions.shutdown();
        assertEquals(Arrays.asList("restart", "shutdown"), calls);

        // installApp takes a file name relative to the apks folder on external storage; one call
        // opens one package installer session.
        File apk = new File(Environment.getExternalStorageDirectory(), "apks/pay.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        assertEquals(0, functions.installApp("pay.apk"));
        assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());
    }
}
