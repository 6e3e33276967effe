package stubs.pinpad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the serial pin pad (a hardware device), on the device's end of the Bluetooth link.
 *
 * It reads the frames the app sends (SYN, command, LLL+text parameters, ETB, CRC-16 poly 0x1021
 * init 0) and answers each: ACK, then SYN, the echoed command, the result code (000 unless told
 * otherwise), LLL+data, ETB and the CRC. The commands that start a blocking operation (GKY, GPN, RMC, CKE, GCR, GOC, CHP, GEN)
 * get their ACK at once and their result for the poll that follows; CKE's result waits for a card
 * event. CAN is answered with EOT.
 */
public class PinPadStandIn implements Runnable {
    private static final byte ACK = 6, NAK = 21, SYN = 22, ETB = 23, CAN = 24, EOT = 4;
    private static final List<String> START_COMMANDS =
            Arrays.asList("GKY", "GPN", "RMC", "CKE", "GCR", "GOC", "CHP", "GEN");

    private final InputStream fromHost;
    private final OutputStream toHost;
    private final Map<String, String> answers = new HashMap<>();
    private final Map<String, Integer> resultCodes = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    private final Thread thread = new Thread(this, "pin pad stand-in");
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private String pendingCardEvent;
    private boolean waitingForCardEvent;
    private volatile boolean answering = true;

    public PinPadStandIn(InputStream fromHost, OutputStream toHost) {
        this.fromHost = fromHost;
        this.toHost = toHost;
        thread.setDaemon(true);
        thread.start();
    }

    /** The data the pin pad answers to a command (empty unless set). */
    public synchronized void answer(String command, String data) {
        answers.put(command, data);
    }

    /** The result code the pin pad answers to a command (0 unless set). */
    public synchronized void resultCode(String command, int code) {
        resultCodes.put(command, code);
    }

    /** The frames received so far, as their text: command and parameters. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** A card event, such as "21" (chip inserted): it answers the pending or the next CKE. */
    public synchronized void reportCardEvent(String data) throws IOException {
        if (waitingForCardEvent) {
            waitingForCardEvent = false;
            send(response("CKE", data));
        } else {
            pendingCardEvent = data;
        }
    }

    /** Stops answering: from now on the app's frames are read and dropped. */
    public void stop() {
        answering = false;
    }

    /** Runs until the link is closed. */
    @Override
    public void run() {
        try {
            while (true) {
                if (fromHost.available() == 0) {
                    Thread.sleep(1);
                    continue;
                }
                byte b = (byte) fromHost.read();
                if (answering) {
                    receive(b);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the link is closed
        }
    }

    private void receive(byte b) throws IOException {
        if (frame.size() == 0) {
            if (b == CAN) {
                send(new byte[]{EOT});
            } else if (b == SYN) {
                frame.write(b);
            }
            return;
        }
        frame.write(b);
        byte[] bytes = frame.toByteArray();
        int etb = indexOf(bytes, ETB);
        if (etb != -1 && bytes.length == etb + 3) {
            frame.reset();
            answerFrame(bytes, etb);
        }
    }

    private synchronized void answerFrame(byte[] bytes, int etb) throws IOException {
        int crc = crc16(bytes, 1, etb);
        if (bytes[etb + 1] != (byte) (crc >> 8) || bytes[etb + 2] != (byte) crc) {
            send(new byte[]{NAK});
            return;
        }
        String command = new String(bytes, 1, 3, StandardCharsets.US_ASCII);
        received.add(new String(bytes, 1, etb - 1, StandardCharsets.US_ASCII));
        String data = answers.getOrDefault(command, "");
        if (!START_COMMANDS.contains(command)) {
            send(concat(new byte[]{ACK}, response(command, data)));
        } else if (!command.equals("CKE")) {
            send(new byte[]{ACK});
            send(response(command, data));
        } else {
            send(new byte[]{ACK});
            if (pendingCardEvent != null) {
                send(response(command, pendingCardEvent));
                pendingCardEvent = null;
            } else {
                waitingForCardEvent = true;
            }
        }
    }

    private byte[] response(String command, String data) {
        String payload = command + String.format("%03d%03d", resultCodes.getOrDefault(command, 0), data.length()) + data;
        byte[] text = payload.getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[text.length + 4];
        out[0] = SYN;
        System.arraycopy(text, 0, out, 1, text.length);
        out[text.length + 1] = ETB;
        int crc = crc16(out, 1, text.length + 1);
        out[text.length + 2] = (byte) (crc >> 8);
        out[text.length + 3] = (byte) crc;
        return out;
    }

    private void send(byte[] bytes) throws IOException {
        toHost.write(bytes);
        toHost.flush();
    }

    /** CRC-16, polynomial 0x1021, initial value 0, most significant bit first, over from..to inclusive. */
    static int crc16(byte[] bytes, int from, int to) {
        int crc = 0;
        for (int i = from; i <= to; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    private static int indexOf(byte[] bytes, byte value) {
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
