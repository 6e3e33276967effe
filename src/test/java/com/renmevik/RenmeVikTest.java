package com.renmevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.pinpad.bluetooth.BluetoothCordDevice;
import app.pinpad.device.DeviceInfo;
import br.com.sollavex.android.porting.posweb.CoordinatorComponents;
import br.com.sollavex.android.porting.posweb.components.c2java.runtime.ScreenRunTimeCoordinator;
import br.com.sollavex.android.porting.posweb.components.java2c.PinPadCoordinator;
import stubs.pinpad.PinPadStandIn;

@RunWith(RobolectricTestRunner.class)
public class RenmeVikTest {
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private Library view;
    private RenmeVik lib;
    private ScreenRunTimeCoordinator runtime;
    private PinPadStandIn pinPad;

    @Before
    public void build() {
        view = new Library();
        lib = view.lib;
        // Every answer the engine hands back lands on the results queue, which command() and the
        // start check read.
        lib.setPwLibCallBack(results::add);
        runtime = (ScreenRunTimeCoordinator) lib.getCoordinatorManager().getDisplayHost();
    }

    @After
    public void stopPinPad() {
        if (pinPad != null) {
            pinPad.stop();
        }
    }

    /**
     * Runs the call, waits up to 10 s for the answer and appends the runtime's parameter string
     * after a space; deconfigure("") gives "FINALIZADA=OK_dcfg" + " " + "LIgnore=". With no answer
     * the result starts with "null".
     */
    private String command(Runnable call) throws InterruptedException {
        call.run();
        return results.poll(10, TimeUnit.SECONDS) + " " + runtime.getPWLIBFUNCPARAMS();
    }

    @Test
    public void startsTheEngineAndRunsCommands() throws Exception {
        // While the singleton is set, a Builder with nothing configured returns the existing
        // library.
        assertSame(lib, new RenmeVik.Builder().build());
        lib.start();
        assertEquals("FINALIZADA=OK_BROWSER", results.poll(10, TimeUnit.SECONDS));

        assertEquals("FINALIZADA=OK_init LECNum=1234&LURL=pay.example&LIP=10.0.0.1&LPorta=443&",
                command(() -> lib.init("1234", "10.0.0.1", "443", "pay.example")));
        // Null arguments leave no trace in the parameter string; only the value, payment, type,
        // instalment and order id given here appear.
        assertEquals("FINALIZADA=OK_tran LTipo=CREDITO&LPagamento=VISTA&LValor=1050&LParcelas=1&LOrderId=77",
                command(() -> lib.transact("CREDITO", "VISTA", "1050", null, null, null, null, null, "1", null, null, null, null, "77")));
        assertEquals("FINALIZADA=OK_dcfg LIgnore=", command(() -> lib.deconfigure("")));
        assertEquals("FINALIZADA=OK_vers ", command(lib::getVersion));
        assertEquals("FINALIZADA=OK_repr LCVVia=1", command(() -> lib.reprintLastTransactionReceipt("1")));
        assertEquals("FINALIZADA=OK_saldo LConta=9", command(() -> lib.genericCmd("saldo", "LConta=9")));

        // a restart drops the key still queued for the engine, and the next one gets through
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        // Blocks the engine thread on the latch, so the getVersion below is still queued when
        // performRestart runs.
        lib.executeOnPWThread(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        lib.getVersion();
        lib.performRestart();
        busy.countDown();
        assertEquals("FINALIZADA=OK_vers ", command(lib::getVersion));

        // the engine's thread removes the observers after it hands on the answer; wait for that
        java.util.concurrent.CountDownLatch idle = new java.util.concurrent.CountDownLatch(1);
        // A task queued behind the answer handling runs only once the thread has finished it, so
        // the observers are gone when the latch opens.
        lib.executeOnPWThread(idle::countDown);
        assertTrue(idle.await(10, TimeUnit.SECONDS));
        // Adds the response-info observer back by reflection so the runtime's next settings reach
        // the library.
        runtime.getLibResultInfo().addObserver(ReflectionHelpers.getField(lib, "observerPWLIBRESP_INFO"));
        // CODE=86 reaches the view as a dialog with MESSAGE and TIMEOUT labels;
        // next(DeviceInfo.class) passes over anything else the view was shown.
        runtime.setPWLIBRESP_INFO("CODE=86&MESSAGE=Tap the card&TIMEOUT=30");
        DeviceInfo tap = view.next(DeviceInfo.class);
        assertArrayEquals(new String[][]{{"MESSAGE", "Tap the card"}, {"TIMEOUT", "30"}}, tap.getLabels());
        // An empty TIMEOUT value gives an empty label, not a missing one.
        runtime.setPWLIBRESP_INFO("CODE=86&MESSAGE=Tap the card&TIMEOUT=");
        assertArrayEquals(new String[][]{{"MESSAGE", "Tap the card"}, {"TIMEOUT", ""}}, view.next(DeviceInfo.class).getLabels());
        runtime.setPWLIBRESP_INFO("CODE");
        runtime.setPWLIBRESP("FINALIZADA=OK_late");
        // Neither a CODE with no value nor a late answer put anything on the results queue within
        // 200 ms.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void engineVariablesEnvironmentAndReceipts() {
        lib.setVar("LValor", "1050");
        assertEquals("1050", lib.getVar("LValor"));
        // A variable never set reads as null.
        assertNull(lib.getVar("LNone"));
        lib.setEnv("PWEMAILSUBJECT", "Receipt");
        assertEquals("Receipt", lib.getEnv("PWEMAILSUBJECT"));
        // showMessage stores its flag as the engine variable PPPFEEDBACK, "1" for true and "0" for
        // false.
        lib.showMessage(true);
        assertEquals("1", lib.getVar("PPPFEEDBACK"));
        lib.showMessage(false);
        assertEquals("0", lib.getVar("PPPFEEDBACK"));

        runtime.setPWLIBRESP_CV_CLIENTE("CLIENT COPY");
        runtime.setPWLIBRESP_CV_LOJA("SHOP COPY");
        assertEquals("CLIENT COPY", lib.getPWLIBRESP_CV_CLIENTE());
        assertEquals("SHOP COPY", lib.getPWLIBRESP_CV_LOJA());

        lib.setAppVersionCode(0);
        // The code reaches the browser actions as a four-character string: 0 gives "-001" and 7
        // gives "0007".
        assertEquals("-001", ReflectionHelpers.callInstanceMethod(lib.getCoordinatorManager().getBrowserActions(), "getAppVersionCode"));
        lib.setAppVersionCode(7);
        assertEquals("0007", ReflectionHelpers.callInstanceMethod(lib.getCoordinatorManager().getBrowserActions(), "getAppVersionCode"));
    }

    @Test
    public void bluetoothPinPadIsChosenAndItsCardEventsReachTheCaller() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A single bonded device named PINPAD on an enabled adapter.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("PINPAD");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        List<String> paired = lib.getPairedDevices();
        // Paired devices are listed as name and address; with this single device its address is
        // also stored under PWD200ADDR, before setBluetoothDevice stores it again.
        assertEquals(Collections.singletonList("PINPAD 00:11:22:33:44:55"), paired);
        assertEquals("00:11:22:33:44:55", RuntimeEnvironment.getApplication()
                .getSharedPreferences("PW_SHARED_PREF", Context.MODE_PRIVATE).getString("PWD200ADDR", null));

        lib.setBluetoothDevice("00:11:22:33:44:55");
        assertEquals("00:11:22:33:44:55", RuntimeEnvironment.getApplication()
                .getSharedPreferences("PW_SHARED_PREF", Context.MODE_PRIVATE).getString("PWD200ADDR", null));

        // the engine opens the link to the chosen pin pad
        CoordinatorComponents coordinators = lib.getCoordinatorManager();
        BluetoothCordDevice cord = ReflectionHelpers.getField(coordinators.getPinpadCoordinator(), "cordDevice");
        assertEquals(0, cord.open((byte) 0, ""));
        org.robolectric.shadows.ShadowBluetoothSocket socket = shadowOf((android.bluetooth.BluetoothSocket) ReflectionHelpers.getField(cord, "socket"));
        pinPad = new PinPadStandIn(socket.getOutputStreamSink(), socket.getInputStreamFeeder());

        BlockingQueue<String> cards = new LinkedBlockingQueue<>();
        // The callback reads PPCardType when it fires, so the variable is already set when the
        // event arrives; a "21" report gives "smart".
        lib.setCardEventCallback(() -> cards.add(lib.getVar("PPCardType")));
        lib.startIccEventListener();
        pinPad.reportCardEvent("21");
        assertEquals("smart", cards.poll(10, TimeUnit.SECONDS));
        lib.stopIccEventListener();
        // After the sink closes, card detection returns -1 and printing an image returns -2.
        socket.getOutputStreamSink().close();
        assertEquals(-1, lib.smartCardDetectCard());
        assertEquals(-2, lib.printImage(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888),
                com.sylefen.pwhal.common.coordinator.Hal.Printer.Alignment.CENTER));

        // selectItem waits for the user's choice, so it runs on its own thread while this thread
        // polls for the dialog for at most 500 rounds of 10 ms.
        FutureTask<Integer> choice = new FutureTask<>(() ->
                ((PinPadCoordinator) coordinators.getPinpadCoordinator()).selectItem("Debit;Credit", 2, "Pay with"));
        new Thread(choice).start();
        ListView options = null;
        for (int i = 0; i < 500 && options == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowAlertDialog.getLatestAlertDialog() != null) {
                options = ShadowAlertDialog.getLatestAlertDialog().getListView();
            }
        }
        // Clicking item 1, Credit, makes selectItem return index 1.
        shadowOf(options).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) choice.get(10, TimeUnit.SECONDS));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null);
    }
}
