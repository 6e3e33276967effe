package app.pinpad.bluetooth;

import android.util.Log;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;

import app.pinpad.DebugFlags;
import device.command.SerialLink;

import java.util.Arrays;

/**
 * The serial pin pad's port, clock and log over the Bluetooth link that the cord device opens.
 * Until a link is set, reads and writes fail as an I/O error (-2).
 */
public class BluetoothSerialPort implements SerialLink.IoPort, SerialLink.SystemClock, SerialLink.Logger {

    private CoordinatorContract.Bluetooth link;

    public void setLink(CoordinatorContract.Bluetooth link) {
        this.link = link;
    }

    @Override
    public int write(byte[] data, int dlen, int offset) {
        if (link == null) {
            return -2;
        }
        // The dlen bytes from offset are sent as a new array on channel 0. The link's result is
        // returned unchanged.
        return link.write(0, Arrays.copyOfRange(data, offset, offset + dlen), dlen);
    }

    @Override
    public int read(byte[] data, int dlen, int offset) {
        if (link == null) {
            return -2;
        }
        // Data is read into a scratch buffer, and only the count bytes read are copied to offset.
        // A count of 0 or below leaves data as it was.
        byte[] buffer = new byte[dlen];
        int count = link.read(0, buffer, dlen);
        if (count > 0) {
            System.arraycopy(buffer, 0, data, offset, count);
        }
        return count;
    }

    @Override
    public long currentMillis() {
        // Elapsed realtime counts through deep sleep and ignores wall-clock changes, so timeouts
        // measured with it do not jump.
        return android.os.SystemClock.elapsedRealtime();
    }

    @Override
    public void log(String msg) {
        if (DebugFlags.DEBUG_ENABLED) {
            Log.d("SerialLink", msg);
        }
    }
}
