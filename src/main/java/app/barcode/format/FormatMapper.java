package app.barcode.format;

import com.google.zxing.BarcodeFormat;
import com.sylefen.pwhal.common.coordinator.Hal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps the scanner's BARCODE_* bits to the ZXing formats of the same names.
 */
public final class FormatMapper {
    /**
     * Insertion order is kept, so formatsOf returns its formats in the order listed below.
     */
    private static final Map<BarcodeFormat, Integer> BITS = new LinkedHashMap<>();

    static {
        Hal.Scanner.Companion formats = Hal.Scanner.companion;
        BITS.put(BarcodeFormat.AZTEC, formats.getBARCODE_AZTEC());
        BITS.put(BarcodeFormat.CODE_39, formats.getBARCODE_CODE_39());
        BITS.put(BarcodeFormat.CODE_93, formats.getBARCODE_CODE_93());
        BITS.put(BarcodeFormat.CODE_128, formats.getBARCODE_CODE_128());
        BITS.put(BarcodeFormat.DATA_MATRIX, formats.getBARCODE_DATA_MATRIX());
        BITS.put(BarcodeFormat.EAN_8, formats.getBARCODE_EAN_8());
        BITS.put(BarcodeFormat.EAN_13, formats.getBARCODE_EAN_13());
        BITS.put(BarcodeFormat.ITF, formats.getBARCODE_ITF());
        BITS.put(BarcodeFormat.MAXICODE, formats.getBARCODE_MAXICODE());
        BITS.put(BarcodeFormat.PDF_417, formats.getBARCODE_PDF_417());
        BITS.put(BarcodeFormat.QR_CODE, formats.getBARCODE_QR_CODE());
        BITS.put(BarcodeFormat.RSS_14, formats.getBARCODE_RSS_14());
        BITS.put(BarcodeFormat.RSS_EXPANDED, formats.getBARCODE_RSS_EXPANDED());
        BITS.put(BarcodeFormat.UPC_A, formats.getBARCODE_UPC_A());
        BITS.put(BarcodeFormat.UPC_E, formats.getBARCODE_UPC_E());
        BITS.put(BarcodeFormat.UPC_EAN_EXTENSION, formats.getBARCODE_UPC_EAN_EXTENSION());
        BITS.put(BarcodeFormat.CODABAR, formats.getBARCODE_CODABAR());
    }

    private FormatMapper() {
    }

    /** Every format the scanner decodes. */
    public static int getAllFormats() {
        // The OR of every bit in the map; if two formats shared a bit, it would count once.
        int all = 0;
        for (int bit : BITS.values()) {
            all |= bit;
        }
        return all;
    }

    /**
     * The formats to scan for, as a number: every format for 0, the mask itself when the scanner
     * decodes all of its formats, "-1" when it names a format the scanner does not decode (CODE_25,
     * EAN_128), and "" when it names no format at all.
     */
    public static String decodeFormatMask(int formatMask) {
        Hal.Scanner.Companion formats = Hal.Scanner.companion;
        int unsupported = formats.getBARCODE_CODE_25() | formats.getBARCODE_EAN_128();
        // A mask of 0 is checked first, so it means every format rather than none.
        if (formatMask == 0) {
            return String.valueOf(getAllFormats());
        }
        // Bits outside both sets win over unsupported ones, e.g. an unknown bit together with the
        // CODE_25 bit gives "", not "-1".
        if ((formatMask & ~(getAllFormats() | unsupported)) != 0) {
            return "";
        }
        if ((formatMask & unsupported) != 0) {
            return "-1";
        }
        return String.valueOf(formatMask);
    }

    /** The ZXing formats of a mask. */
    public static Map<BarcodeFormat, Integer> formatsOf(int formatMask) {
        Map<BarcodeFormat, Integer> selected = new LinkedHashMap<>();
        for (Map.Entry<BarcodeFormat, Integer> entry : BITS.entrySet()) {
            // A format is picked when any of its bits is set. A mask of only unknown bits gives an
            // empty map.
            if ((formatMask & entry.getValue()) != 0) {
                selected.put(entry.getKey(), entry.getValue());
            }
        }
        return selected;
    }
}
