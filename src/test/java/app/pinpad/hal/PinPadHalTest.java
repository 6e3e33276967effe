/*
 * Robolectric tests that drive PinPadHal end to end over the shadow Bluetooth socket, with a
 * PinPadStandIn answering or the test writing raw device bytes itself. Before each test a fresh
 * link is made and the HAL is stacked as DeviceCommands over a SerialLink over a
 * BluetoothSerialPort bound to the cord. The sink is closed afterwards. Result codes are asserted
 * as plain integers for success, calls before open or after close, an abort, a timeout and failed
 * transport retries.
 */
package app.pinpad.hal;

import static org.junit.Assert.assertEquals;


import com.sylefen.pwhal.common.coordinator.Hal;
import com.sylefen.pwhal.common.model.PinPadResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.pinpad.bluetooth.BluetoothSerialPort;
import app.pinpad.bluetooth.PinPadLink;
import device.command.DeviceCommands;
import device.command.SerialLink;
import stubs.pinpad.PinPadStandIn;

@RunWith(RobolectricTestRunner.class)
public class PinPadHalTest {
    private PinPadLink link;
    private ShadowBluetoothSocket socket;
    private PinPadHal hal;
    private PinPadStandIn pinPad;

    @Before
    public void connect() {
        link = new PinPadLink();
        socket = link.socket;
        BluetoothSerialPort port = new BluetoothSerialPort();
        port.setLink(link.cord);
        // One port object fills all three roles that SerialLink takes.
        hal = new PinPadHal(new DeviceCommands(new SerialLink(port, port, port)));
    }

    @After
    public void disconnect() throws IOException {
        link.close();
    }

    private void attachPinPad() {
        pinPad = link.attachPinPad();
    }

    @Test
    public void driverRunsCommandsThroughThePinPad() {
        attachPinPad();
        // Answers are registered before any call. The display before open and the getInfo after
        // close both get 15, so calls on an unopened link are refused with the same code.
        pinPad.answer("GIN", "STANDIN  PINPAD  1.00");
        pinPad.answer("GCR", "0123456789");
        assertEquals(15, hal.display("HELLO"));
        assertEquals(0, hal.open());
        assertEquals(0, hal.display("HELLO"));
        PinPadResult info = hal.getInfo("00");
        assertEquals(0, info.getResultCode());
        assertEquals("STANDIN  PINPAD  1.00", info.getOutput());
        assertEquals(0, hal.startGetCard("00"));
        PinPadResult card = hal.getCard();
        assertEquals(0, card.getResultCode());
        assertEquals("0123456789", card.getOutput());
        assertEquals(18, hal.loadIPK("00"));
        assertEquals(0, hal.close("BYE"));
        assertEquals(15, hal.getInfo("00").getResultCode());
    }

    private SmartphoneEvent listenForCardEvents(BlockingQueue<String> events) {
        attachPinPad();
        return new SmartphoneEvent(new Hal.Event.CallBack() {
            @Override
            public void onKeyEvent(int key) {
            }

            @Override
            public void onTouchEvent(float x, float y) {
            }

            @Override
            public void onSmartEvent(long code) {
                events.add("smart " + code);
            }

            @Override
            public void onMagneticEvent(String track1, int status1, String track2, int status2, String track3, int status3) {
                events.add("mag " + track2 + " " + status2);
            }
        }, hal);
    }

    @Test
    public void chipInsertionReachesTheCallback() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        SmartphoneEvent event = listenForCardEvents(events);
        event.startSmartListener();
        pinPad.reportCardEvent("21");
        // poll waits up to ten seconds because the event reaches the queue from the listener, not
        // from this thread.
        assertEquals("smart " + Hal.Event.Evt.ICC1_INS, events.poll(10, TimeUnit.SECONDS));
        event.stopSmartListener();
    }

    @Test
    public void magneticStripeReachesTheCallback() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        SmartphoneEvent event = listenForCardEvents(events);
        event.startMagneticListener();
        // Padded with spaces to 37 characters so it matches the length field written just before
        // it.
        String track2 = String.format("%-37s", "4111111111111111=2512");
        // A leading 1, then each track as a length followed by that many characters: 76 for track
        // 1, 37 for track 2 and 104 for track 3.
        pinPad.reportCardEvent("1" + "76" + repeat('A', 76) + "37" + track2 + "104" + repeat('C', 104));
        assertEquals("mag " + track2 + " 37", events.poll(10, TimeUnit.SECONDS));
        event.stopMagneticListener();
    }

    @Test
    public void callsOutOfOrderOrAbortedAnswerTheirCodes() throws Exception {
        attachPinPad();
        assertEquals(15, hal.startGetCard("00"));
        assertEquals(0, hal.open());
        // No startGetCard succeeded since open, so getCard answers 10 instead of a card.
        assertEquals(10, hal.getCard().getResultCode());

        assertEquals(0, hal.startCheckEvent("0110"));
        // checkEvent blocks, so it runs on its own thread while the test polls the HAL's private
        // busy flag. Aborting only once the flag is set makes the abort hit a call already in
        // progress.
        FutureTask<PinPadResult> check = new FutureTask<>(hal::checkEvent);
        new Thread(check).start();
        while (!(boolean) ReflectionHelpers.getField(hal, "busy")) {
            Thread.sleep(10);
        }
        assertEquals(0, hal.abort());
        assertEquals(1, check.get(10, TimeUnit.SECONDS).getResultCode());
    }

    @Test
    public void silentPinPadTimesOut() throws Exception {
        FutureTask<Integer> open = new FutureTask<>(hal::open);
        new Thread(open).start();
        // Waiting until the request bytes reach the sink ensures open is already waiting before
        // the clock moves.
        while (socket.getOutputStreamSink().available() == 0) {
            Thread.sleep(10);
        }
        // Robolectric's clock jumps 31 seconds, so the pending open gives up and returns -9
        // without any real wait.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        assertEquals(-9, (int) open.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void transportRetriesNakAndBadCrcThenGivesUp() throws Exception {
        attachPinPad();
        assertEquals(0, hal.open());
        // Stopped so the test can write raw device bytes itself.
        pinPad.stop();
        OutputStream device = socket.getInputStreamFeeder();
        // Three NAK bytes (ASCII 21) are queued, and startGetCard then gives up with -3.
        device.write(new byte[]{21, 21, 21});
        assertEquals(-3, hal.startGetCard("00"));

        // ACK, then a GIN answer framed between SYN and ETB, then two zero CRC bytes. Writing it
        // three times makes every read see a bad frame, and getInfo ends with -7.
        byte[] badCrc = {6, 22, 'G', 'I', 'N', '0', '0', '0', '0', '0', '0', 23, 0, 0};
        for (int i = 0; i < 3; i++) {
            device.write(badCrc);
        }
        assertEquals(-7, hal.getInfo("00").getResultCode());
    }

    @Test
    public void linkClosedWithTheAdapterOffIsClosed() {
        // Captured before close so its state can still be checked afterwards.
        android.bluetooth.BluetoothSocket socket = ReflectionHelpers.getField(link.cord, "socket");
        org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Close returns -2 with the adapter off, yet the socket is asserted to be disconnected.
        assertEquals(-2, link.cord.close(0));
        org.junit.Assert.assertFalse(socket.isConnected());
    }

    /**
     * Replaces the NUL characters of a fresh array with c; repeat('A', 3) gives "AAA".
     */
    private static String repeat(char c, int count) {
        return new String(new char[count]).replace('\0', c);
    }
}
