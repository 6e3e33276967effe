/*
 * Turns a command name and its string parameters into a framed byte array. buildCommand writes
 * each parameter after its length to form the payload text, and encodeFrame converts that text to
 * UTF-8 bytes through HexUtil. It then wraps them with the fixed header and footer bytes and
 * appends a CRC from Crc16Calculator.
 */
package device.command;

import app.hexutil.Crc16Calculator;
import app.hexutil.HexUtil;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class CommandFrame {

    /**
     * The header is not covered by the CRC, but the footer is.
     */
    private static byte header = (byte)0x16;
    private static byte footer = (byte)0x17;

    // Each parameter is appended after its length written as three digits.
    public final byte[] buildCommand(String command, List<String> inputParams) {
        Intrinsics.checkParameterIsNotNull(command, "command");
        Intrinsics.checkParameterIsNotNull(inputParams, "inputParams");
        StringBuilder buffer = new StringBuilder(command);
        for (String path : inputParams) {
            // The length counts UTF-16 characters rather than encoded bytes, and padStart only
            // pads, so a length over 999 takes more than three digits. For example "AB" becomes
            // "002AB".
            buffer.append(StringsKt.padStart(String.valueOf(path.length()), 3, '0'));
            buffer.append(path);
        }
        return encodeFrame(buffer.toString());
    }

    // Frame layout: header, payload, footer, then a big-endian CRC-16 over payload and footer.
    private final byte[] encodeFrame(String cmd) {
        String hexString = HexUtil.codec.stringToHex(cmd);
        HexUtil.Codec hexCodec = HexUtil.codec;
        if (hexString == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        byte[] bytes = hexCodec.hexToBytes(hexString);
        // Four extra bytes are added: the header, the footer and two CRC bytes.
        byte[] buffer = new byte[bytes.length + 4];
        buffer[0] = header;
        ArraysKt.copyInto(bytes, buffer, 1, 0, bytes.length);
        buffer[bytes.length + 1] = footer;
        // The CRC end index is inclusive, so this covers the payload and footer. For example, a
        // 3-byte payload makes a 7-byte frame with the CRC taken over indices 1–4 and stored at 5
        // and 6.
        Integer checksum = Crc16Calculator.calculate(buffer, 1, bytes.length + 1);
        int crcIndex = bytes.length + 2;
        if (checksum == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        buffer[crcIndex] = (byte) ((checksum.intValue() & 0xFF00) >> 8);
        buffer[bytes.length + 3] = (byte) (checksum.intValue() & 0xFF);
        return buffer;
    }
}
