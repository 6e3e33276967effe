/*
 * An immutable pair of an NfcEventType and an optional argument, published through
 * NfcEventObservable. For FOUND_TAG the argument is the Android Tag; for other types it can be
 * null. Equality and hashing use both fields, and either may be null.
 */
package com.sylefen.pwhal.common.defaultimp.nfc;

import kotlin.jvm.internal.Intrinsics;

public final class NfcConnectionEvent {
    private final NfcEventType eventType;
    private final Object arg;

    public NfcConnectionEvent(NfcEventType eventType, Object arg) {
        this.eventType = eventType;
        this.arg = arg;
    }

    public final Object getArg() {
        return arg;
    }

    public final NfcEventType getEventType() {
        return eventType;
    }

    @Override
    public boolean equals(Object otherObj) {
        // The same reference is equal at once; otherwise both type and argument must match by
        // null-safe equality.
        if (this != otherObj) {
            if (otherObj instanceof NfcConnectionEvent) {
                if (Intrinsics.areEqual(eventType, ((NfcConnectionEvent) otherObj).eventType)
                        && Intrinsics.areEqual(arg, ((NfcConnectionEvent) otherObj).arg)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31 * hash(eventType) + hash(arg), with each null counting as 0. For example,
        // two null fields give 0, which agrees with equals treating two such events as equal.
        int i = 0;
        NfcEventType type = eventType;
        int j;
        if (type != null) {
            j = type.hashCode();
        } else {
            j = 0;
        }
        int m = j * 31;
        Object argument = arg;
        if (argument != null) {
            i = argument.hashCode();
        }
        return i + m;
    }

    @Override
    public String toString() {
        return "NFCConnectionEvent(eventType=" + eventType + ", arg=" + arg + ")";
    }
}
