package app.pinpad.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;

import app.pinpad.DebugFlags;
import app.pinpad.UiStrings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Represents the Java-side implementation of the native Bluetooth (CORD) device.
 *
 * This class mirrors native calls implemented via CoordinatorContract.NativeBluetooth
 * and provides methods used by the native layer to open/close connections, send/receive
 * bytes and query state. It always attempts to close socket streams on error.
 */
public class BluetoothCordDevice implements CoordinatorContract.Bluetooth {

    /**
     * Standard Serial Port Profile UUID, which the RFCOMM socket uses to find the pinpad's serial
     * service.
     */
    private static final UUID
            SPP_UUID =
            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private CoordinatorContract.BluetoothListener listener;
    private CoordinatorContract.NativeBluetooth nativeBluetooth;

    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private BluetoothSocket socket;

    private String bluetoothAddress;

    private InputStream inStream;
    private OutputStream outStream;

    private boolean isOpened = false;

    /**
     * Construct a new BluetoothCordDevice and registers it with the native bridge.
     *
     * @param bluetoothAdapter current Bluetooth adapter
     * @param cordDeviceNative callback list for native methods
     */
    public BluetoothCordDevice(BluetoothAdapter bluetoothAdapter, CoordinatorContract.NativeBluetooth cordDeviceNative) {
        nativeBluetooth = cordDeviceNative;
        adapter = bluetoothAdapter;
        // Registers this object with the native bridge before any other setup, so the native layer
        // may call back into it as soon as the constructor returns.
        nativeBluetooth.setJavaObj(this);
    }

    /**
     * Logs a debug message if the pinpad debug flag is enabled.
     * @param msg text to be shown
     */
    private void log(String msg) {
        if (DebugFlags.DEBUG_ENABLED) {
            Log.d("BluetoothCordDeviceImp", msg);
        }
    }

    /**
     * Checks if the Bluetooth adapter is disable.
     * Closes active socket/streams if adapter is off.
     *
     * @return true if adapter is disable
     */
    private boolean closeIfAdapterDisabled() {
        // A null adapter is treated as enabled here, so reads and writes go on to their stream
        // checks instead of closing.
        if (adapter != null && !adapter.isEnabled()) {
            this.closeSocketAndStreams();
            return true;
        }

        return false;
    }

    /**
     * Opens and connect to a Bluetooth address.
     *
     * @param address Bluetooth MAC address
     * @return 0 on success or negative error code if fails
     */
    private long connectToAddress(String address) {
        log("openEx--");

        // already open
        if (isOpened)
        {
            log("openEx-- isOpened ==0 ");
            return 0;
        }

        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.e("BluetoothCordDeviceImp", "checkBluetoothAddress problem");
            return -2;
        }

        // The adapter is used without a null check, so connecting with no adapter throws rather
        // than returning -2.
        BluetoothDevice btDevice = adapter.getRemoteDevice(address);
        if (!adapter.isEnabled() || btDevice == null) {
            if (!adapter.isEnabled()) {
                Log.e("BluetoothCordDeviceImp", "mBluetoothAdapter.isEnabled disable");
            }

            if (btDevice == null) {
                Log.e("BluetoothCordDeviceImp", "btDevice == null");
            }

            return -2;
        }

        device = btDevice;
        // If socket creation fails, socket stays null and connect() reports -2.
        createSocket();

        return connect();
    }

    /**
     * Not used by this implementation.
     */
    @Override
    public int hasData(long handle) {
        return 0;
    }

    /**
     * Not used by this implementation.
     *
     * @param handle native channel
     * @param buffer buffer to receive the data
     * @param maxSize maximum data to be received
     * @param timeout timeout for the read data
     */
    @Override
    public int readEx(long handle, byte[] buffer, int maxSize, long timeout) {
        return 0;
    }

    /**
     * Closes the native channel referenced by handle.
     *
     * @param handle native channel handle
     * @return 0 on success or negative error code if fails
     */
    @Override
    public int close(long handle) {
        String msg;
        Log.e("BluetoothCordDeviceImp", "call bluetooth socket close ");
        if (adapter == null) {
            msg = "mBluetoothAdapter == null";
            Log.e("BluetoothCordDeviceImp", msg);
            return -2;
        }

        if (!adapter.isEnabled()) {
            msg = "mBluetoothAdapter disable";
            Log.e("BluetoothCordDeviceImp", msg);
            // The link is dead with the adapter off, but its socket and streams still close.
            closeSocketAndStreams();
            return -2;
        }

        if (device == null) {
            msg = "mDevice == null";
            Log.e("BluetoothCordDeviceImp", msg);
            return -2;
        }

        closeSocketAndStreams();
        // Clearing device makes a second close return -2 instead of closing again.
        device = null;

        return 0;
    }

    /**
     * Closes the socket streams (input/output) and resets state.
     */
    private void closeSocketAndStreams() {
        log("<closeSocketAndStreams>");

        try {
            log("Trying mmInStream");
            // Each stream field is nulled only after its own close succeeds; an IOException skips
            // the remaining closes but isOpened is still reset in finally.
            if (inStream != null) {
                log("Calling inStream close");
                inStream.close();
                inStream = null;
            }

            if (outStream != null) {
                log("Calling outStream close");
                outStream.close();
                outStream = null;
            }

            // The socket reference is kept after closing, so a later connect on the same object
            // still needs createSocket to replace it.
            if (socket != null) {
                log("Calling close end");
                socket.close();
            }
        } catch (IOException e) {
            Log.e("BluetoothCordDeviceImp", "IOException");
            Log.e("BluetoothCordDeviceImp", Log.getStackTraceString(e));
        } finally {
            isOpened = false;
        }

        log("</closeSocketAndStreams>");
    }

    /**
     * Connects the initialized BluetoothSocket to the pinpad device.
     * Tries to connect twice before giving up.
     *
     * @return 0 if connects connected and streams are set or negative error code if fails on connection or set streams
     */
    private int connect() {
        String msg;
        if (socket == null) {
            msg = "mmSocket == null";
            Log.e("BluetoothCordDeviceImp", msg);
            return -2;
        }

        // Cancel device discovery before connecting.
        if (adapter.isDiscovering())
            adapter.cancelDiscovery();

        // first connection attempt
        Log.d("BluetoothCordDeviceImp", "try to connect 1 ");
        if (connectSocket()) { // connected
            log("socket connected");
            // A failed first attempt is followed by exactly one retry on a new socket; only the
            // second failure closes everything and returns -2.
            return setStreams();
        } else {
            log("socket not connected");
        }

        log("try to connect 2 ");
        int ret = 0;
        // A socket whose connect failed is closed, so the retry needs a new one.
        createSocket();
        if (socket != null && connectSocket()) {
            ret = setStreams();
            log("connectSocket() is true. try to setStream");
            log("setStreams with return =" + ret);
            // Only -2 is returned early; any other result from setStreams falls through to the
            // same return.
            if (ret == -2) {
                log(" a problem with setStreams. ret = " + ret);
                return ret;
            }
        } else {
            closeSocketAndStreams();
            ret = -2;
            Log.e("BluetoothCordDeviceImp", "after connectSocket()");
            msg = "error connectSocket() ";
            Log.e("BluetoothCordDeviceImp", msg);
        }

        return ret;
    }

    /**
     * Calls BluetoothSocket.connect() on the prepared socket.
     *
     * @return true if socket connected successfully
     */
    private boolean connectSocket() {
        log("<connectSocket>");

        boolean connectOK = true;
        try {
            log("Trying connectSocket");
            socket.connect();
        } catch (IOException e) {
            connectOK = false;
            Log.e("BluetoothCordDeviceImp", Log.getStackTraceString(e));
        }

        log("<connectSocket ret=" + connectOK + ">");

        return connectOK;
    }

    /**
     * Creates a RFCOMM socket to the current remote device using SPP UUID.
     */
    private void createSocket() {
        inStream = null;
        outStream = null;

        socket = null;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (SecurityException | IOException e) {
            Log.e("BluetoothCordDeviceImp", Log.getStackTraceString(e));
        }
    }

    /**
     * Sets the input and output stream fields from the socket.
     *
     * @return 0 if streams are set or negative error code if fails
     */
    private int setStreams() {
        log("<setStreams>");

        int ret = 0;

        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // Get the input and output streams; the fields are always assigned, even on failure
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();

            // isOpened is set only once both streams are obtained, so a partial failure leaves the
            // device closed while whichever stream was obtained is still stored by the finally
            // block.
            isOpened = true;

            log(" set socket streams");
        } catch (IOException e) {
            ret = -2;
            Log.e("BluetoothCordDeviceImp", Log.getStackTraceString(e));
        } finally {
            inStream = tmpIn;
            outStream = tmpOut;
        }

        log("</setStreams ret=" + ret + ">");

        return ret;
    }

    /**
     * @implNote Not used by this implementation
     */
    @Override
    public int putChar(long handle, byte arg1) {
        return 0;
    }

    /**
     * @implNote Not used by this implementation
     */
    @Override
    public short getChar(long handle) {
        return 0;
    }

    /**
     * Clears the communication buffer.
     *
     * @return 0 (not implemented)
     */
    @Override
    public short clearCommBuffer(long handle) {
        return 0;
    }

    /**
     * Checks whether the Bluetooth adapter is enabled on the device.
     *
     * @return 1 if adapter is available and enabled, 0 otherwise
     */
    @Override
    public int isEnable() {
        if (adapter != null && adapter.isEnabled()) {
            return 1;
        }
        return 0;
    }

    /**
     * Simple usage: opens the BT connection to the address set by setBluetoothAdress().
     *
     * @param aMode key speed, only logged by this implementation
     * @param aParams parameter string, only logged by this implementation
     * @return 0 on success or negative error code if fails
     */
    @Override
    public long open(byte aMode, String aParams) {
        log("<open keySpeed=" + aMode + " param=" + aParams + ">");

        int ret = 0;

        // -3 distinguishes a missing address from the -2 connection failures.
        if (bluetoothAddress == null) {
            ret = -3;
            Log.e("BluetoothCordDeviceImp", "mBluetoothAdress == null");
        }

        if (ret == 0) {
            // A progress dialog is shown before the blocking connect and replaced by an error
            // dialog on any non-zero result; listener must be set before open or this throws.
            listener.onStartBluetoothAlert(CoordinatorContract.Constants.BluetoothConnection.ICC_DIALOG_CREATE.ordinal(), -1, UiStrings.connection_device);
            ret = (int) connectToAddress(bluetoothAddress);
            if (ret == 0) {
                listener.onStopBluetoothAlert();
            } else {
                listener.onStartBluetoothAlert(
                        CoordinatorContract.Constants.BluetoothConnection.ICC_DIALOG_ERR.ordinal(),
                        UiStrings.conn_device_error_tile, UiStrings.conn_device_error_msg);
            }
        }

        log("<open ret=" + ret + ">");

        return ret;
    }

    /**
     * Writes bytes to the device.
     *
     * If the output stream is not available or the adapter is disabled, -2 is returned.
     *
     * @param handle native channel handle
     * @param writerOutputStream data to be sended
     * @param writerOutputStreamSize number of bytes to be sended
     * @return number of written bytes or -2 on error
     */
    @Override
    public int write(long handle, byte[] writerOutputStream, int writerOutputStreamSize) {
        int ret = -2;

        if (outStream == null) {
            Log.e("BluetoothCordDeviceImp", "mmOutStream == null");
            return ret;
        }

        // The output stream is checked before the adapter state, so with no stream the adapter is
        // not inspected and nothing is closed.
        if (closeIfAdapterDisabled()) {
            return ret;
        }

        try {
            outStream.write(writerOutputStream, 0, writerOutputStreamSize);
            // Success reports the requested size; outStream.write either writes all bytes or
            // throws.
            ret = writerOutputStreamSize;
        } catch (IOException e) {
            Log.e("BluetoothCordDeviceImp", Log.getStackTraceString(e));
            // Any write failure tears down the whole connection, so the caller must open again
            // before the next write.
            this.closeSocketAndStreams();
        }

        return ret;
    }

    /**
     * Extended write that currently delegates to write.
     *
     * @return number of written bytes or -2 on error
     */
    @Override
    public int writeEx(long handle, byte[] writerOutputStream, int writerOutputStreamSize, short lrc) {
        // The lrc argument is ignored.
        return write(handle, writerOutputStream, writerOutputStreamSize);
    }

    /**
     * Reads bytes from the device.
     *
     * @return number of read bytes (may be less than requested), 0 if nothing is available or -2 on error
     */
    @Override
    public int read(long handle, byte[] readerInputStream, int readerInputStreamSize) {
        int ret = -2;

        if (closeIfAdapterDisabled()) {
            return ret;
        }

        try {
            int count = 0;
            // Read from the InputStream
            if (inStream != null) {
                // Reading only when available() is positive keeps this call from blocking; 0 means
                // no data yet, not end of stream.
                if (inStream.available() > 0) {
                    // A -1 from read at end of stream is passed through unchanged to the caller.
                    count = inStream.read(readerInputStream, 0, readerInputStreamSize);
                }
            }
            ret = count;
        } catch (Exception e) {
            Log.e("BluetoothCordDeviceImp", Log.getStackTraceString(e));
            this.closeSocketAndStreams();
        }

        return ret;
    }

    /**
     * Stores the Bluetooth MAC address used on open().
     */
    @Override
    public void setBluetoothAdress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    /**
     * @param listener callback notified about connection alerts
     */
    @Override
    public void setBluetoothListener(CoordinatorContract.BluetoothListener listener) {
        this.listener = listener;
    }
}
