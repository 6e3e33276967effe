/*
 * Opens a BluetoothCordDevice on Robolectric's shadow Bluetooth stack and exposes the shadow
 * socket, so a test can act as the device on the far side. The constructor asserts that open
 * returns 0. attachPinPad connects a PinPadStandIn to the socket's streams, and close ends the
 * host's output stream.
 */
package app.pinpad.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.NativeBluetoothImp;

import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import stubs.pinpad.PinPadStandIn;

/** The Bluetooth cord device, opened as the engine opens it, with the pin pad at the other end. */
public final class PinPadLink {
    public final BluetoothCordDevice cord;
    public final ShadowBluetoothSocket socket;

    public PinPadLink() {
        System.loadLibrary("prdposwebandroid");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled before open; linkClosedWithTheAdapterOffIsClosed later switches it off to test
        // close in the other state.
        shadowOf(adapter).setEnabled(true);
        cord = new BluetoothCordDevice(adapter, new NativeBluetoothImp());
        // Alert callbacks are ignored, so no dialog is needed in the test.
        cord.setBluetoothListener(new CoordinatorContract.BluetoothListener() {
            @Override
            public void onStartBluetoothAlert(int dialog, int title, int message) {
            }

            @Override
            public void onStopBluetoothAlert() {
            }
        });
        cord.setBluetoothAdress("00:11:22:33:44:55");
        assertEquals(0, cord.open((byte) 0, ""));
        // The private socket field is read by reflection to reach its shadow. Its output sink
        // holds what the host sent, and its input feeder injects what the device answers.
        socket = shadowOf((BluetoothSocket) ReflectionHelpers.getField(cord, "socket"));
    }

    public PinPadStandIn attachPinPad() {
        return new PinPadStandIn(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
    }

    public void close() throws IOException {
        // Only the host-side sink is closed; the cord itself stays open.
        socket.getOutputStreamSink().close();
    }
}
