/*
 * Converts between bytes and uppercase hex text, and between strings and their UTF-8 bytes. All
 * conversion goes through the shared Codec instance: byteToHex renders one byte, the range and
 * whole-array methods chain it, and stringToHex feeds a string's UTF-8 bytes into them. hexToBytes
 * reverses this by looking each character up in the shared digit table, so stringToBytes, which
 * hex-encodes and then decodes, yields the string's UTF-8 bytes.
 */
package app.hexutil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class HexUtil {
    /**
     * Decoding uses a character's position in this table as its nibble value.
     */
    private static String hexDigits = "0123456789ABCDEF";

    public static final Codec codec = new Codec();

    public static final class Codec {
        private Codec() {
        }

        /**
         * Builds two characters, high nibble first. The mask of 15 strips sign extension, so the
         * byte -1 gives "FF".
         */
        public String byteToHex(byte b) {
            StringBuilder buffer = new StringBuilder(2);
            for (int index = 1; index >= 0; index--) {
                int radix = (b >> (index * 4)) & 15;
                if (radix < 10) {
                    // Values 0–9 map to '0'–'9' (48 is '0').
                    radix += 48;
                } else {
                    // Values 10–15 map to 'A'–'F'; for example nibble 11 gives 65 + 11 - 10 = 66,
                    // which is 'B'.
                    radix += 65;
                    radix -= 10;
                }
                buffer.append((char) radix);
            }
            return buffer.toString();
        }

        /**
         * Encodes array[offset] up to but not including array[offset + length], two characters per
         * byte; offset itself serves as the cursor.
         */
        public String bytesToHexRange(byte[] array, int offset, int length) {
            Intrinsics.checkParameterIsNotNull(array, "array");
            StringBuilder buffer = new StringBuilder(length * 2);
            for (int end = offset + length; offset < end; offset++) {
                buffer.append(byteToHex(array[offset]));
            }
            return buffer.toString();
        }

        public String bytesToHex(byte[] array) {
            Intrinsics.checkParameterIsNotNull(array, "array");
            return bytesToHexRange(array, 0, array.length);
        }

        // Hex form of the string's UTF-8 bytes.
        public String stringToHex(String array) {
            Intrinsics.checkParameterIsNotNull(array, "array");
            return bytesToHex(StringsKt.encodeToByteArray(array, 0, array.length(), false));
        }

        /**
         * The output length is half the input length rounded down, so a trailing odd character is
         * ignored.
         */
        public byte[] hexToBytes(String input) {
            Intrinsics.checkParameterIsNotNull(input, "input");
            int length = input.length() / 2;
            byte[] ss = new byte[length];
            IntProgression it = RangesKt.step(RangesKt.until(0, length * 2), 2);
            int progress = it.getFirst();
            int last = it.getLast();
            int step = it.getStep();
            // An empty or one-character input gives an empty progression, and the empty array is
            // returned.
            if (step >= 0) {
                if (progress > last) {
                    return ss;
                }
            } else if (progress < last) {
                return ss;
            }
            while (true) {
                // The first character of each pair gives the high nibble and the second the low
                // one, both by position in the digit table, matched case-sensitively. For example
                // "1A" gives 1 << 4 | 10 = 26. Shifting the even character index right by one
                // gives the byte index.
                int indexInt = StringsKt.indexOf((CharSequence) getHexDigits(), input.charAt(progress), 0, false);
                ss[progress >> 1] = (byte) (indexInt << 4 | StringsKt.indexOf((CharSequence) getHexDigits(), input.charAt(progress + 1), 0, false));
                if (progress != last) {
                    progress += step;
                } else {
                    return ss;
                }
            }
        }

        /**
         * Hex-encodes the UTF-8 bytes and decodes them again, so the result holds the same bytes
         * as the string's UTF-8 encoding.
         */
        public byte[] stringToBytes(String string) {
            Intrinsics.checkParameterIsNotNull(string, "string");
            String hex = stringToHex(string);
            if (hex != null) {
                return hexToBytes(hex);
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public static final String getHexDigits() {
        return hexDigits;
    }
}
