package app.pinpad;

/**
 * Texts of the pin pad's alerts and the engine's status messages, as string resource ids.
 */
public final class UiStrings {
    /**
     * Each constant is the id of the string resource of the same name, so its value follows the
     * built resources.
     */
    public static final int connection_device = R.string.connection_device;
    public static final int conn_device_error_tile = R.string.conn_device_error_tile;
    public static final int conn_device_error_msg = R.string.conn_device_error_msg;
    public static final int email_sent_successfully = R.string.email_sent_successfully;
    public static final int email_sending_crash = R.string.email_sending_crash;
    public static final int email_sending_error = R.string.email_sending_error;
    public static final int nfc_processing = R.string.nfc_processing;

    /**
     * This class holds constants only and is never instantiated.
     */
    private UiStrings() {
    }
}
