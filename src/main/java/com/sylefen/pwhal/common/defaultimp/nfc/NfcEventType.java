/*
 * The kinds of helper-activity events carried by NfcConnectionEvent.
 */
package com.sylefen.pwhal.common.defaultimp.nfc;

public enum NfcEventType {
    OPENED_NFC_ACTIVITY,
    STOPPED_NFC_ACTIVITY,
    FOUND_TAG,
    REQUEST_FINISH_ACTIVITY
}
