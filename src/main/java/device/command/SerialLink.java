/*
 * Runs a request/reply exchange over a byte port. execute classifies the command, builds its frame
 * with CommandFrame and writes it. It then collects the reply through readResponse, which reads
 * one byte per call until ETB and its two CRC bytes arrive. The reply is checked for ACK, the
 * command echo at offset 2 and a matching CRC16, and an output field is cut out from offset 11.
 * NAK replies and CRC mismatches are retried, all under one deadline read from the injected clock
 * when the exchange starts; sendCan separately sends CAN and waits for EOT.
 */
package device.command;

import app.hexutil.Crc16Calculator;
import app.hexutil.HexUtil;
import app.hexutil.HexStrings;
import device.response.CommandResponse;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class SerialLink {
    /**
     * Besides these, execute returns inline codes: -9 deadline passed, -12 a read returned neither
     * 0 nor 1, -3 three NAKs, -4 no ACK, -8 unexpected echo, -5 and -6 output field problems, -7
     * three CRC mismatches.
     */
    private static final int rcOk = 0;
    private static int rcIoError = -2;
    private static int rcNoResponse = 31;
    private static int rcFailure = 40;
    private static int rcContinue = 1;
    private static int rcPending = 2;
    // Protocol control bytes
    private static byte ACK = 6;
    private static byte NAK = 21;
    private static byte SYN = 22;
    private static byte ETB = 23;
    private static byte CAN = 24;
    private static byte EOT = 4;

    private IoPort io;

    private SystemClock systemFuncs;
    /**
     * May be null; log() then drops messages.
     */
    private final Logger logger;

    /**
     * Builds the outgoing frame from the command text and input parameters.
     */
    private final CommandFrame framer;

    /**
     * Copies the three bytes at offsetBytes, turns them into text through the hex helpers and
     * parses that as a decimal number, so the bytes of "012" give 12. A parse failure is logged
     * and yields 0; the copy sits outside the try, so an offset past the array end still throws.
     */
    private final int readLength(byte[] data, int offsetBytes) {
        int length = 0;
        int hexBytesLen = 3;
        byte[] hexBytes = new byte[hexBytesLen];

        ArraysKt.copyInto(data, hexBytes, 0, offsetBytes, offsetBytes + hexBytesLen);
        try {
            length = Integer.parseInt(HexStrings.hexToString(HexStrings.toHexString(hexBytes)));
        } catch (Exception e) {
            log(e.toString());
        }

        return length;
    }

    /**
     * A leading '*' makes START even if the rest is listed; an exact match in startCommands makes
     * CONTINUE; anything else is NO_STATE. command must be non-empty because charAt(0) is read
     * first.
     */
    private final ExchangeState classifyCommand(String command, List<String> startCommands) {
        ExchangeState exchange = ExchangeState.NO_STATE;
        if (command.charAt(0) == '*') {
            return ExchangeState.START;
        }
        for (String cmd : startCommands) {
            if (Intrinsics.areEqual(cmd, command)) {
                return ExchangeState.CONTINUE;
            }
        }

        return exchange;
    }

    private final void log(String msg) {
        if (this.logger != null) {
            this.logger.log(msg);
        }
    }

    /**
     * True once the time elapsed since lReference reaches lMaxWaitTime: reference 1000, limit
     * 2000, now 3000 gives 3000-1000-2000 = 0, which counts as timed out.
     */
    private final boolean isTimedOut(int lMaxWaitTime, long lReference) {
        long currentTime = systemFuncs.currentMillis();
        return currentTime - lReference - ((long) lMaxWaitTime) >= 0L;
    }

    private final boolean isContinue(ExchangeState state) {
        return state == ExchangeState.CONTINUE;
    }

    /**
     * With no ETB there is nothing to check. The CRC16 of data from inputStart up to etbPos must
     * follow ETB high byte first: a value of 0x1234 needs 0x12 at etbPos+1 and 0x34 at etbPos+2.
     */
    private final boolean crcMatches(byte[] data, int inputStart, int etbPos) {
        if (etbPos == -1) {
            return false;
        }

        Integer crc16Value = Crc16Calculator.calculate(data, inputStart, etbPos);

        return data[etbPos + 1] == (byte) ((crc16Value.intValue() & '\uff00') >> 8) &&
                data[etbPos + 2] == (byte) (crc16Value.intValue() & 255);
    }

    /**
     * True as soon as any string, converted to bytes through the hex codec, compares equal to data
     * at offset 0 under HexStrings.isEquals; execute uses it to test whether the command is RMC.
     */
    private final boolean matchesCommandCrc(byte[] data, List<String> commands) {
        boolean hasCmd = false;
        byte[] bytes;

        for (String cmd : commands) {

            bytes = HexUtil.codec.hexToBytes(HexUtil.codec.stringToHex(cmd));
            if (HexStrings.isEquals(bytes, data, 0)) {
                hasCmd = true;
                break;
            }
        }
        return hasCmd;
    }

    /**
     * Keyed on the command as passed, so "*CKE" gets 10 s while "CKE" gets the 30 s default; RMC
     * waits Integer.MAX_VALUE ms, about 24.8 days.
     */
    private final int timeoutFor(String command) {
        int lMaxWaitTime = 0;

        if (Intrinsics.areEqual(command, "RMC")) {
            lMaxWaitTime = Integer.MAX_VALUE;
        } else if (Intrinsics.areEqual(command, "*CKE")) {
            lMaxWaitTime = 10000;
        }else {
            lMaxWaitTime = 30000;
        }
        return lMaxWaitTime;
    }

    private final boolean isStart(ExchangeState state) {
        return state == ExchangeState.START;
    }

    /**
     * Checks for the three-byte marker this method is named for; execute looks for it at offset 2
     * (pending result) and offset 3 (keep reading).
     */
    private final boolean startsWithNtm(byte[] data, int offsetIndex) {
        return HexStrings.isEquals(new byte[]{(byte) 78, (byte) 84, (byte) 77}, data, offsetIndex);
    }

    /**
     * Reads one byte per call into successive slots under a fixed 2 s deadline: rcOk when the byte
     * just read is EOT, -9 on timeout, rcNoResponse if 1024 bytes pass without EOT. A read of 0
     * leaves nRec unchanged, so the same slot is read again.
     */
    private final int waitEot() {
        int rc = rcNoResponse;
        byte[] outBuffer = new byte[1024];
        long lReference = this.systemFuncs.currentMillis();

        this.log("<waitEot>");

        int lReadLen;
        for (int nRec = 0; nRec < 1024; nRec += lReadLen) {
            if (isTimedOut(2000, lReference)) {
                rc = -9;
                break;
            }

            lReadLen = io.read(outBuffer, 1, nRec);
            if (outBuffer[nRec] == EOT) {
                this.log("  <waitEot outBuffer[nRec] == EOT {" + HexStrings.toFilteredHexStringWithComma(outBuffer) + "}>");
                rc = rcOk;
                break;
            }
        }

        this.log("<waitEot rc=" + rc);
        return rc;
    }

    /**
     * io and systemFunc are required; logger may be null.
     */
    public SerialLink(IoPort io, SystemClock systemFunc, Logger logger) {
        Intrinsics.checkNotNullParameter(io, "io");
        Intrinsics.checkNotNullParameter(systemFunc, "systemFuncs");
        this.io = io;
        this.systemFuncs = systemFunc;
        this.logger = logger;
        this.framer = new CommandFrame();
    }

    /**
     * Stops at lMaxOut bytes, at the deadline startTime+maxWaitTime (-9), or when a read returns a
     * count other than 0 or 1 (-12). The first ETB index is remembered and reading ends three
     * bytes later so both CRC bytes are included: ETB at index 10 ends the read at 13 bytes. rc
     * stays 0 when the frame completes or lMaxOut is reached.
     */
    public final SerialResponse readResponse(
            byte[] outBuffer,
            int lMaxOut,
            ExchangeState cmdType,
            int maxWaitTime,
            long startTime
    ) {
        int nRead = 0;
        int etbPos = -1;
        int rc = 0;

        while (nRead < lMaxOut) {
            if (isTimedOut(maxWaitTime, startTime)) {
                rc = -9;
                break;
            }

            int lReadLen = this.io.read(outBuffer, 1, nRead);
            if (0 != lReadLen && 1 != lReadLen) {
                rc = -12;
                break;
            }

            if (1 == lReadLen && etbPos == -1 && ETB == outBuffer[nRead]) {
                etbPos = nRead;
            }

            nRead += lReadLen;
            // For CONTINUE, an empty first read returns rcContinue at once instead of waiting out
            // the deadline.
            if (0 == nRead && isContinue(cmdType)) {
                rc = rcContinue;
                break;
            }

            // Frame ends two CRC bytes after ETB
            if (etbPos != -1 && nRead == etbPos + 3) {
                break;
            }
        }
        return new SerialResponse(etbPos, nRead, rc);
    }

    public final SystemClock getSystemFuncs() {
        return this.systemFuncs;
    }

    /**
     * Returns the command without its '*', the result code and the text of the output field. rc is
     * 0 when a START command is acknowledged, 2 when a checked reply carries the marker at offset
     * 2, otherwise the number parsed at offset 5 or one of the error codes; 1 comes from an empty
     * CONTINUE read and 31 from a write returning rcIoError.
     */
    public final CommandResponse execute(String command, List<String> inputParams, int nOutput) {
        String sCmd = command;

        Intrinsics.checkNotNullParameter(command, "command");
        Intrinsics.checkNotNullParameter(inputParams, "inputParams");

        byte[] outBuffer = new byte[1024];
        String sIn = "";
        String sBufOut = "";
        int lReadLen = 0;
        int nRead = 0;
        int nakCounter = 0;
        int crcCounter = 0;
        int rc = 0;

        // Exact names that make a CONTINUE exchange, which starts by reading instead of writing
        // the frame.
        final List<String> startCommands = CollectionsKt.listOf(new String[]{"GKY", "GPN", "RMC", "CKE", "GCR", "GOC", "CHP", "GEN"});
        final List<String> rmcCommand = CollectionsKt.listOf("RMC");

        ExchangeState cmdType = classifyCommand(command, startCommands);
        if (isStart(cmdType)) {
            sCmd = command.substring(1);
            Intrinsics.checkNotNullExpressionValue(sCmd, "(this as java.lang.String).substring(startIndex)");
        }

        byte[] commandBytes = HexUtil.codec.stringToBytes(sCmd);
        byte[] frame = this.framer.buildCommand(sCmd, inputParams);
        boolean needWrite = !isContinue(cmdType);
        // The deadline uses the command as passed, and lReference is taken once, so every resend
        // and re-read shares it.
        int maxWaitTime = timeoutFor(command);
        long lReference = this.systemFuncs.currentMillis();

        List<byte[]> outputList = new ArrayList<>();

        // Send the frame and read replies until a final result code is reached
        exchange:
        while (true) {
            if (isTimedOut(maxWaitTime, lReference)) {
                rc = -9;
                break;
            }

            if (needWrite) {
                // When nothing is written, nRead keeps the value from the last write, so the
                // rcIoError check reacts only to a fresh write.
                nRead = io.write(frame, frame.length, 0);
            }

            if (nRead == rcIoError) {
                rc = rcNoResponse;
                break;
            }

            if (nRead > 0 && nRead == frame.length) {
                sIn = "send ==> {" + HexStrings.toHexStringWithComma(frame) + "}" + "\n" + "{" + HexStrings.hexToString(HexStrings.toFilteredHexString(frame)) + "}";
                log(sIn);
            }

            // START expects only the one-byte ACK, so at most one byte is read; other exchanges
            // allow up to 1024.
            SerialResponse response = readResponse(
                    outBuffer,
                    isStart(cmdType) ? 1 : 1024,
                    cmdType,
                    maxWaitTime,
                    lReference);

            if (response.getRc() != rcOk) {
                rc = response.getRc();
                break;
            }

            lReadLen = response.getNRead();

            sIn = lReadLen != 0 ? "read <== {" + HexStrings.toHexStringWithCommaLimit(outBuffer, lReadLen) + "}" + "\n" + "{" + HexStrings.hexToString(HexStrings.toFilteredHexString(outBuffer)) : "nRead == 0";
            log(sIn);

            // For START, readResponse returns rc 0 only after exactly one byte, so lReadLen is 1
            // here.
            if (outBuffer[0] == ACK && isStart(cmdType)) {
                if (lReadLen == 1) {
                    sIn = "outBuffer[0]==ACK {" + HexStrings.toFilteredHexStringWithComma(outBuffer) + "}";
                    log(sIn);
                    rc = rcOk;
                    break;
                }

                throw sneakyThrow(new Exception("nReadd != 1"));
            }

            // A NAK followed by a zero byte repeats the step up to two more times; needWrite is
            // left as is, so a CONTINUE exchange re-reads instead of resending. The third ends
            // with -3.
            if (outBuffer[0] == NAK && outBuffer[1] == 0) {
                ++nakCounter;
                if (nakCounter < 3) {
                    continue;
                }
                sIn = "nakCounter>=3: " + HexStrings.toHexStringWithComma(outBuffer);
                log(sIn);
                rc = -3;
            } else {
                // SYN before the answer: shift it out and treat the reply as acknowledged
                if (SYN == outBuffer[0] && response.getEtbPos() != -1) {
                    // Bytes up to etbPos+2 move right by one and index 0 becomes ACK, so SYN sits
                    // at index 1 and the echo that followed it lands at offset 2; an ETB at 10
                    // moves to 11.
                    ArraysKt.copyInto(outBuffer, outBuffer, 1, 0, response.getEtbPos() + 3);
                    response.setEtbPos(response.getEtbPos() + 1);
                    outBuffer[0] = ACK;
                }

                if (ACK != outBuffer[0]) {
                    sIn = "b[0]!=ACK: " + HexStrings.toHexStringWithComma(outBuffer) + " ";
                    log(sIn);
                    rc = -4;
                } else if (!HexStrings.isEquals(commandBytes, outBuffer, 2) && (cmdType != ExchangeState.CONTINUE || !startsWithNtm(outBuffer, 2))) {
                    // For START or CONTINUE, the marker at offset 3 means the reply is not final:
                    // read again without resending.
                    if (cmdType != ExchangeState.NO_STATE && startsWithNtm(outBuffer, 3)) {
                        needWrite = false;
                        continue;
                    }
                    sIn = "Unexpected format in answer: [" + HexStrings.toHexStringWithComma(outBuffer) + "]";
                    log(sIn);
                    rc = -8;
                } else if (crcMatches(outBuffer, 2, response.getEtbPos())) {
                    int outLength = readLength(outBuffer, 5);
                    for (int i = 0; i < nOutput; i++) {
                        byte[] data = new byte[1024];

                        // An ETB before index 11 leaves no room for an output field; that is an
                        // error (-5) only when the field at offset 5 is 0 and the command is not
                        // RMC, otherwise no output is added.
                        if ((3 + 8) > response.getEtbPos()) {
                            if (outLength == 0 && !matchesCommandCrc(commandBytes, rmcCommand)) {
                                this.log("faltam parametros de saída");
                                rc = -5;
                                break exchange;
                            }
                        } else {
                            // Each iteration reads the same length at offset 8, so nOutput above 1
                            // adds copies of one field.
                            int outLength2 = readLength(outBuffer, 8);

                            if (outLength2 + 8 + 3 > response.getEtbPos()) {
                                sIn = "mal formatada " + HexStrings.toHexStringWithComma(outBuffer);
                                log(sIn);
                                rc = -6;
                                break exchange;
                            }

                            // Copies bytes 11 up to 11+outLength2 into a fresh 1024-byte buffer;
                            // the remainder stays zero.
                            ArraysKt.copyInto(outBuffer, data, 0, 0 + 8 + 3, outLength2 + 8 + 3);
                            outputList.add(data);
                        }
                    }

                    // The marker at offset 2 reports a pending result (2); otherwise the number at
                    // offset 5 becomes the result code.
                    if (startsWithNtm(outBuffer, 2)) {
                        rc = rcPending;
                    } else {
                        rc = outLength;
                    }
                } else {
                    // On a CRC mismatch a NAK is sent and the frame is written again, even for
                    // CONTINUE; the third mismatch ends with -7.
                    byte[] bufferNak = new byte[]{NAK};

                    nRead = io.write(bufferNak, 1, 0);
                    if (nRead != 0) {
                        log("[mob] => [d200] : %s \\x15");
                        sIn = "                 " + HexStrings.toHexStringWithComma(bufferNak);
                        log(sIn);
                    }

                    ++crcCounter;

                    if (crcCounter < 3) {
                        needWrite = true;
                        continue;
                    }

                    sIn = "Errou 2x o CRC16: " + HexStrings.toHexStringWithComma(outBuffer);
                    log(sIn);
                    rc = -7;
                }
            }
            break;
        }

        // With exactly one collected field and nOutput 1, its bytes become the returned text;
        // every other case leaves sBufOut empty.
        if (nOutput >= 0 && 1 >= nOutput) {
            if (outputList.size() == 1) {
                if (nOutput == 1) {
                    sBufOut = HexStrings.hexToString(HexStrings.toFilteredHexString(outputList.get(0)));
                } else {
                    log("outputList.size != nOutput");
                }
            }
        } else {
            log("need to add possibility to return more outputs");
        }
        return new CommandResponse(sCmd, rc, sBufOut);
    }

    /**
     * Up to three rounds of one CAN byte followed by waitEot; stops at the first EOT, otherwise
     * returns the last waitEot code (-9 or rcNoResponse).
     */
    public final int sendCan() {
        int rc = rcFailure;
        this.log("<sendCan>");
        for(int i = 1; i <= 3; ++i) {
            byte[] data2 = new byte[]{CAN};
            if (this.io.write(data2, 1, 0) != 0) {
                this.log("  <sendCan => {" + HexStrings.toHexStringWithComma(data2) + "}>" );
            }

            rc = this.waitEot();
            if (rc == rcOk) {
                this.log("  <sendCan rc == PP_OK>");
                break;
            }
        }
        this.log("</sendCan rc=" + rc + ">");
        return rc;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original Throwable propagates unchanged; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * START: a '*'-prefixed command answered by one ACK byte. CONTINUE: a listed command that
     * reads before writing. NO_STATE: anything else, which also does not wait on the offset-3
     * marker.
     */
    public enum ExchangeState {
        START,
        CONTINUE,
        NO_STATE
    }

    /**
     * Outcome of one readResponse call: first ETB index or -1, bytes read, and rc. etbPos can
     * change because execute moves it after a SYN.
     */
    public static final class SerialResponse {
        private int etbPos;

        private final int nRead;

        private int rc;

        public SerialResponse(int etbPos, int nRead, int rc) {
            this.etbPos = etbPos;
            this.nRead = nRead;
            this.rc = rc;
        }

        public final int getEtbPos() {
            return this.etbPos;
        }

        public final void setEtbPos(int currentEtbPos) {
            etbPos = currentEtbPos;
        }

        public final int getNRead() {
            return this.nRead;
        }

        public final int getRc() {
            return this.rc;
        }

        /**
         * Value equality over etbPos, nRead and rc, matching hashCode.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                if (other instanceof SerialResponse) {
                    SerialResponse response = (SerialResponse)other;
                    if (this.etbPos == response.etbPos && this.nRead == response.nRead && this.rc == response.rc) {
                        return true;
                    }
                }

                return false;
            }
        }

        public int hashCode() {
            return (this.etbPos * 31 + this.nRead) * 31 + this.rc;
        }

        public String toString() {
            return "SerialResponse(etbPos=" + this.etbPos + ", nRead=" + this.nRead + ", rc=" + this.rc + ')';
        }
    }

    /**
     * Supplies milliseconds for every deadline; only differences between readings are used.
     */
    public interface SystemClock {
        long currentMillis();
    }

    public interface Logger {
        void log(String msg);
    }

    /**
     * execute treats a write result of -2 as no response and logs a frame only when the result
     * equals its length; readResponse accepts read results of 0 or 1 for one requested byte.
     */
    public interface IoPort {
        int write(byte[] data, int dlen, int offset);

        int read(byte[] data, int dlen, int offset);
    }

    /**
     * Only a private constructor, so it cannot be created from outside.
     */
    public static final class ConstructorGuard {
        private ConstructorGuard() {
        }
    }
}
