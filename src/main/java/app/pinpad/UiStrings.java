package app.pinpad;

/**
 * Texts of the pin pad's Bluetooth connection alerts, as string resource ids.
 */
public final class UiStrings {
    public static final int connection_device = R.string.connection_device;
    public static final int conn_device_error_tile = R.string.conn_device_error_tile;
    public static final int conn_device_error_msg = R.string.conn_device_error_msg;

    private UiStrings() {
    }
}
