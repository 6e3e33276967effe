/*
 * Holds the latest NFC event and pushes each new one synchronously to registered observers, on the
 * thread that calls setEvent.
 */
package com.sylefen.pwhal.common.defaultimp.nfc;

import java.util.Observable;

public final class NfcEventObservable extends Observable {
    private NfcConnectionEvent event;

    public final void setEvent(NfcConnectionEvent newValue) {
        synchronized (this) {
            event = newValue;
        }
        // setChanged must come first, because notifyObservers does nothing unless the changed flag
        // is set.
        setChanged();
        notifyObservers();
    }

    public final NfcConnectionEvent getEvent() {
        synchronized (this) {
            return event;
        }
    }
}
