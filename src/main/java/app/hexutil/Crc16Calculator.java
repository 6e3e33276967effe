/*
 * Computes a 16-bit CRC one bit at a time, most significant bit of each byte first, and returns it
 * boxed as an Integer.
 */
package app.hexutil;

import kotlin.jvm.internal.Intrinsics;

public final class Crc16Calculator {

    // CRC-16 with polynomial 0x1021 and initial value 0 over bytes[offset..len], both ends inclusive.
    public static final Integer calculate(byte[] bytes, int offset, int len) {
        Intrinsics.checkParameterIsNotNull(bytes, "bytes");
        int crc = 0;
        // When offset is greater than len the loop never runs and 0 is returned.
        if (offset <= len) {
            int index = offset;
            while (true) {
                byte oneByte = bytes[index];
                for (int bitIndex = 0; bitIndex <= 7; bitIndex++) {
                    // The incoming data bit is compared with the CRC's top bit; only when they
                    // differ is the polynomial folded in after the shift.
                    boolean by = ((oneByte >> (7 - bitIndex)) & 1) == 1;
                    boolean msb = (crc >> 15 & 1) == 1;
                    crc <<= 1;
                    if (by ^ msb) {
                        crc ^= 4129;
                    }
                }
                if (index == len) {
                    break;
                }
                index++;
            }
        }
        // The left shifts let bits pile up above bit 15, so only the low 16 bits are kept.
        return crc & '\uffff';
    }
}
