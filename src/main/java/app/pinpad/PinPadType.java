package app.pinpad;

/**
 * Available supported types of pinpads.
 *
 * <p>
 *  An entry is available for each type of pinpad this module can
 *  interact with.
 * </p>
 *
 */
public enum PinPadType {
  /**
   * Bluetooth CORD type of pinpad
   */
  PP_COORDINATOR,
  /**
   * Serial port type of pinpad
   */
  PP_SERIAL,
  /**
   * MUXIEMV type of pinpad
   */
  PP_MUXIEMV
}
