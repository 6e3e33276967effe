package app.pinpad.device;

/**
 * Callback interface used to deliver DeviceInfo data.
 */
public interface DeviceInfoCallback {
    /**
     * Notifies that preparation has finished.
     */
    void onPrepared();

    /**
     * Callback to receive DeviceInfo object information.
     *
     * @param deviceInfo object with the info needed
     */
    void onDeviceInfo(DeviceInfo deviceInfo);
}
