/*
 * Declares the hardware contract the app codes against, as nested interfaces for the printer, PIN
 * pad, input events, barcode scanner, system functions, smart card, contactless reader, network
 * and system info. Most operations report through int status codes, with PinPadResult, byte arrays
 * or strings where data comes back. Most code sets are declared twice: as interface constants and
 * again in a nested final holder class with a private constructor, one INSTANCE and an interface
 * field pointing at it. The Event and Scanner holders keep most values private and expose getters
 * instead. Input reaches the app through an Event.CallBack registered with setCallBack.
 */
package com.sylefen.pwhal.common.coordinator;

import android.graphics.Bitmap;

import com.sylefen.pwhal.common.model.PinPadResult;

/**
 * Hal has no methods of its own and only groups the nested interfaces, so implementing Hal alone
 * obligates nothing; implementations implement the nested interfaces.
 */
public interface Hal {

  interface Printer {

    /**
     * Interface fields are implicitly public static final, so this refers to the one
     * PrinterConstants.INSTANCE for every implementation; the holder's static members can also be
     * read directly as PrinterConstants.X.
     */
    PrinterConstants printerConstants = PrinterConstants.INSTANCE;

    void initialize();

    int open();

    int close();

    int getStatus();

    int getDefaultContrast();

    void setWidthMode(int widthMode);

    void setHeightMode(int heightMode);

    int setContrast(int contrast);

    int getContrast();

    int printLn(String texts);

    int printImage(Bitmap bitmap, Alignment align);

    /**
     * Overload of the Bitmap form that takes a raw byte buffer with an explicit length and layout
     * values; the declaration itself places no relation between arrayLen and array.length.
     */
    int printImage(byte[] array, int arrayLen, int lineBytes, int lineStart, int rowNum);

    int flush();

    /**
     * Success is 0, PRINTER_ERROR and PRINTER_STATUS_CLOSE are negative (-1, -2) and the four
     * named conditions are 1 to 4, so result < 0 and result > 0 split them into those two groups.
     */
    int PRINTER_OK = 0;
    int PRINTER_ERROR = -1;
    int PRINTER_STATUS_PAPER_OUT = 1;
    int PRINTER_STATUS_OVER_HEAT = 2;
    int PRINTER_STATUS_BUSY = 3;
    int PRINTER_STATUS_PAPER_LOW = 4;
    int PRINTER_STATUS_CLOSE = -2;

    enum Alignment {
      LEFT, CENTER, RIGHT;
    }

    /**
     * Kept apart from the int codes; nothing in this interface converts between PrinterState and
     * the PRINTER_STATUS values.
     */
    enum PrinterState {
      Opened, Closed, NoPaper
    }

    /**
     * Repeats the Printer constants with identical values, and code may read either
     * Printer.PRINTER_OK or PrinterConstants.PRINTER_OK, so a value changed in one copy must be
     * changed in the other.
     */
    final class PrinterConstants {
      public static final int PRINTER_OK = 0;
      public static final int PRINTER_ERROR = -1;
      public static final int PRINTER_STATUS_PAPER_OUT = 1;
      public static final int PRINTER_STATUS_OVER_HEAT = 2;
      public static final int PRINTER_STATUS_BUSY = 3;
      public static final int PRINTER_STATUS_PAPER_LOW = 4;
      public static final int PRINTER_STATUS_CLOSE = -2;
      /**
       * Package-private single instance created at class initialization; the private constructor
       * stops any other, and outside this package it is reached only through printerConstants.
       */
      static final PrinterConstants INSTANCE = new PrinterConstants();

      private PrinterConstants() {

      }
    }

  }

  interface PinPadInterface {
    PP pinPadConstants = PP.INSTANCE;

    /**
     * PP_PROCESSING (1) and PP_NOTIFY (2) are nonzero, so a plain result != PP_OK test lumps them
     * with failures; check them explicitly first. The codes are not in numeric order (PP_CANCEL 13
     * comes before 11, 12 and 10).
     */
    int PP_OK = 0;
    int PP_PROCESSING = 1;
    int PP_NOTIFY = 2;
    int PP_F1 = 4;
    int PP_F2 = 5;
    int PP_F3 = 6;
    int PP_F4 = 7;
    int PP_BACKSP = 8;
    int PP_CANCEL = 13;
    int PP_INVPARM = 11;
    int PP_TIMEOUT = 12;
    int PP_INVCALL = 10;
    int PP_ALREADYOPEN = 14;
    int PP_NOTOPEN = 15;
    int PP_EXECERR = 16;
    int PP_INVMODEL = 17;
    int PP_NOFUNC = 18;
    int PP_TABEXP = 20;
    int PP_TABERR = 21;
    int PP_NOAPPLIC = 22;
    int PP_SAMERR = 50;
    int PP_NOSAM = 51;
    int PP_SAMINV = 52;
    int PP_ERRPIN = 42;
    int PP_MCDATAERR = 41;
    int PP_NOCARD = 43;
    int PP_PINBUSY = 44;
    int PP_INTERR = 40;
    int PP_DUMBCARD = 60;
    int PP_ERRCARD = 61;
    int PP_CARDINV = 62;
    int PP_CARDBLOCKED = 63;
    int PP_CARDNAUTH = 64;
    int PP_CARDEXPIRED = 65;
    int PP_CARDERRSTRUCT = 66;
    int PP_CARDINVALIDAT = 67;
    int PP_CARDPROBLEMS = 68;
    int PP_CARDINVDATA = 69;
    int PP_CARDAPPNAV = 70;
    int PP_CARDAPPNAUT = 71;
    int PP_NOBALANCE = 72;
    int PP_LIMITEXC = 73;
    int PP_CARDNOTEFFECT = 74;
    int PP_VCINVCURR = 75;
    int PP_ERRFALBACK = 76;

    /**
     * Values cluster in bands (10-22, 30-34, 40-44, 50-52, 60-76, 80-87); the 30-34 band is listed
     * after the 80s rather than in order.
     */
    int PP_CTLSSMULTIPLE = 80;
    int PP_ERRCTLSS = 81;
    int PP_CTLSSINVALIDAT = 82;
    int PP_CTLSSPROBLEMS = 83;
    int PP_CTLSSAPPNAV = 84;
    int PP_CTLSSAPPNAUT = 85;
    int PP_CTLSSEXTCVM = 86;
    int PP_CTLSFALLBACK = 87;
    int PP_PORTERR = 30;
    int PP_COMMERR = 31;
    int PP_UNKNOWNSTAT = 32;
    int PP_RSPERR = 33;
    int PP_COMMTOUT = 34;

    /**
     * Returns one of the PP_ codes above, including PP_ALREADYOPEN (14) when that applies, rather
     * than throwing.
     */
    int open();

    PinPadResult chipDirect();

    /**
     * Operations are declared in pairs: a startX taking String parameters and returning an int
     * code, and an X taking no arguments and returning a PinPadResult (getKey and removeCard
     * return int instead); the interface alone does not tie a start call to its partner.
     */
    int startChipDirect(String ipser);

    PinPadResult getPIN();

    int startGetPIN(String params);

    int getKey();

    PinPadResult getDUKPT(String param);

    int startGetKey();

    PinPadResult checkEvent();

    int startCheckEvent(String waittime);

    int display(String texts);

    int displayEx(String texts);

    PinPadResult getInfo(String params);

    int resumeGetCard();

    PinPadResult finishChip(String texts, String onaccept);

    PinPadResult getCard();

    int startGetCard(String timeout);

    int removeCard();

    int startRemoveCard(String display);

    PinPadResult goOnChip();

    int startGoOnChip(String timeout, String display);

    PinPadResult genericCmd();

    int startGenericCmd(String params);

    PinPadResult getParameter(String param);

    int changeParameter(String param);

    PinPadResult reCipher3DES(String reciphertext);

    int loadIPK(String reciphertext);

    PinPadResult getKSN(String param);

    PinPadResult defineWKPAN(String params);

    PinPadResult encryptBuffer(String params);

    /**
     * Declared together with tableLoadRec and tableLoadEnd as a three-step group; tableLoadRec
     * takes raw bytes while the other two take or need no text, and nothing here enforces their
     * order.
     */
    int tableLoadInit(String reciphertext);

    int tableLoadRec(byte[] rec);

    int tableLoadEnd();

    PinPadResult getTimeStamp(String params);

    PinPadResult genTKCertificate();

    /**
     * Unlike Printer.close and Contactless.close, this close takes a String argument.
     */
    int close(String buffer);

    int abort();


    /**
     * Mirror of the PinPadInterface codes with the same values, reached through pinPadConstants;
     * keep both copies in step.
     */
    final class PP {

      public static final int PP_OK = 0;
      public static final int PP_PROCESSING = 1;
      public static final int PP_NOTIFY = 2;
      public static final int PP_F1 = 4;
      public static final int PP_F2 = 5;
      public static final int PP_F3 = 6;
      public static final int PP_F4 = 7;
      public static final int PP_BACKSP = 8;
      public static final int PP_CANCEL = 13;
      public static final int PP_INVPARM = 11;
      public static final int PP_TIMEOUT = 12;
      public static final int PP_INVCALL = 10;
      public static final int PP_ALREADYOPEN = 14;
      public static final int PP_NOTOPEN = 15;
      public static final int PP_EXECERR = 16;
      public static final int PP_INVMODEL = 17;
      public static final int PP_NOFUNC = 18;
      public static final int PP_TABEXP = 20;
      public static final int PP_TABERR = 21;
      public static final int PP_NOAPPLIC = 22;
      public static final int PP_SAMERR = 50;
      public static final int PP_NOSAM = 51;
      public static final int PP_SAMINV = 52;
      public static final int PP_ERRPIN = 42;
      public static final int PP_MCDATAERR = 41;
      public static final int PP_NOCARD = 43;
      public static final int PP_PINBUSY = 44;
      public static final int PP_INTERR = 40;
      public static final int PP_DUMBCARD = 60;
      public static final int PP_ERRCARD = 61;
      public static final int PP_CARDINV = 62;
      public static final int PP_CARDBLOCKED = 63;
      public static final int PP_CARDNAUTH = 64;
      public static final int PP_CARDEXPIRED = 65;
      public static final int PP_CARDERRSTRUCT = 66;
      public static final int PP_CARDINVALIDAT = 67;
      public static final int PP_CARDPROBLEMS = 68;
      public static final int PP_CARDINVDATA = 69;
      public static final int PP_CARDAPPNAV = 70;
      public static final int PP_CARDAPPNAUT = 71;
      public static final int PP_NOBALANCE = 72;
      public static final int PP_LIMITEXC = 73;
      public static final int PP_CARDNOTEFFECT = 74;
      public static final int PP_VCINVCURR = 75;
      public static final int PP_ERRFALBACK = 76;

      public static final int PP_CTLSSMULTIPLE = 80;
      public static final int PP_ERRCTLSS = 81;
      public static final int PP_CTLSSINVALIDAT = 82;
      public static final int PP_CTLSSPROBLEMS = 83;
      public static final int PP_CTLSSAPPNAV = 84;
      public static final int PP_CTLSSAPPNAUT = 85;
      public static final int PP_CTLSSEXTCVM = 86;
      public static final int PP_CTLSFALLBACK = 87;
      public static final int PP_PORTERR = 30;
      public static final int PP_COMMERR = 31;
      public static final int PP_UNKNOWNSTAT = 32;
      public static final int PP_RSPERR = 33;
      public static final int PP_COMMTOUT = 34;
      static final PP INSTANCE = new PP();

      private PP() {

      }
    }
  }

  /**
   * Each input source (key, touch, smart, magnetic) has a start/stop pair returning int, and
   * results arrive through the matching CallBack method rather than as return values.
   */
  interface Event {
    Evt eventCodes = Evt.INSTANCE;
    /**
     * Second field naming the same Evt.INSTANCE as eventCodes; both read the same object.
     */
    Evt EventCodes = Evt.INSTANCE;

    int startKeyListener();

    int stopKeyListener();

    int startTouchListener();

    int stopTouchListener();

    int startSmartListener();

    int stopSmartListener();

    int startMagneticListener();

    int stopMagneticListener();

    int openKeyBoard();

    int closeKeyBoard();

    void setCallBack(CallBack callback);


    interface CallBack {

      void onKeyEvent(int key);

      void onTouchEvent(float x, float y);

      /**
       * The long argument has the same type as the Evt masks such as ICC1_INS, which it can be
       * tested against.
       */
      void onSmartEvent(long event);

      /**
       * Carries three tracks, each paired with its own status int, so each track's text should be
       * read together with the status that follows it.
       */
      void onMagneticEvent(String track1, int status1, String track2, int status2,
          String track3, int status3);
    }


    /**
     * Only ICC1_INS and ICC1_REM are public here; the other values are private and read through
     * the getters, most of which are instance methods reached via eventCodes.
     */
    final class Evt {
      static final Evt INSTANCE = new Evt();
      private static final int OK = 0;
      private static final long KBD = 1L;
      /**
       * Each mask is a single bit: KBD is 1<<0, 8192 is 1<<13, 16384 is 1<<14, 524288 is 1<<19,
       * 1048576 is 1<<20, 2097152 is 1<<21, 4194304 is 1<<22 and 268435456 is 1<<28. No two share
       * a bit, so (event & ICC1_INS) != 0 tests one flag whatever else is set.
       */
      public static final long ICC1_INS = 8192L;
      private static final long ICC2_INS = 16384L;
      public static final long ICC1_REM = 524288L;
      private static final long ICC2_REM = 1048576L;
      private static final long IFD_READY = 2097152L;
      private static final long IFD_TIMEOUT = 4194304L;
      private static final long TOUCH = 268435456L;

      private Evt() {

      }

      /**
       * Static, unlike the other getters, so it is called as Evt.getOK(); it returns int while the
       * masks are long.
       */
      public static int getOK() {
        return OK;
      }

      public final long getKBD() {
        return KBD;
      }

      public final long getICC1_INS() {
        return ICC1_INS;
      }

      public final long getICC2_INS() {
        return ICC2_INS;
      }

      public final long getICC1_REM() {
        return ICC1_REM;
      }

      public final long getICC2_REM() {
        return ICC2_REM;
      }

      public final long getIFD_READY() {
        return IFD_READY;
      }

      public final long getIFD_TIMEOUT() {
        return IFD_TIMEOUT;
      }

      public final long getTOUCH() {
        return TOUCH;
      }
    }
  }

  /**
   * getCODEData is the only method here declared to throw InterruptedException, so its callers
   * must handle interruption; getData, getDataFormat and getFormats take no arguments.
   */
  interface Scanner {
    Companion companion = Companion.INSTANCE;

    void initialize();

    int getCODEData(int timeout) throws InterruptedException;

    String getData();

    int getDataFormat();

    int getFormats();

    int setCaptureProperty(int property_id, String value);

    final class Companion {
      static final Companion INSTANCE = new Companion();
      /**
       * Each format is one bit from 1<<0 (0x1) up to 1<<18 (0x40000), so formats can be ORed into
       * one int and a single one tested with AND.
       */
      private static final int BARCODE_AZTEC = 0x00000001;
      private static final int BARCODE_CODE_39 = 0x00000002;
      private static final int BARCODE_CODE_93 = 0x00000004;
      private static final int BARCODE_CODE_128 = 0x00000008;
      private static final int BARCODE_DATA_MATRIX = 0x00000010;
      private static final int BARCODE_EAN_8 = 0x00000020;
      private static final int BARCODE_EAN_13 = 0x00000040;
      private static final int BARCODE_ITF = 0x00000080;
      private static final int BARCODE_MAXICODE = 0x00000100;
      private static final int BARCODE_PDF_417 = 0x00000200;
      private static final int BARCODE_QR_CODE = 0x00000400;
      private static final int BARCODE_RSS_14 = 0x00000800;
      private static final int BARCODE_RSS_EXPANDED = 0x00001000;
      private static final int BARCODE_UPC_A = 0x00002000;
      private static final int BARCODE_UPC_E = 0x00004000;
      private static final int BARCODE_UPC_EAN_EXTENSION = 0x00008000;
      private static final int BARCODE_CODABAR = 0x00010000;
      private static final int BARCODE_CODE_25 = 0x00020000;
      private static final int BARCODE_EAN_128 = 0x00040000;
      /**
       * CAP_NONE and CAP_OK are both 0, so a 0 result matches both names. CAP_ERROR is 1, the same
       * value as BARCODE_AZTEC and PROPERTIE_SCAN_WIDTH, so compare a value only against the group
       * for the call that produced it.
       */
      private static final int CAP_ERROR = 0x00000001;
      private static final int CAP_CANCELED = 0x00000002;
      private static final int CAP_NONE = 0x00000000;
      private static final int CAP_OK = 0x00000000;
      private static final int CAP_UNSFMT = 0x00000003;
      private static final int CAP_UNSPROP = 0x00000004;
      /**
       * Sequential ids 1 to 4 rather than single bits, so ORing two collides: WIDTH | HEIGHT gives
       * 3, the TIMEOUT id.
       */
      private static final int PROPERTIE_SCAN_WIDTH = 0x00000001;
      private static final int PROPERTIE_SCAN_HEIGHT = 0x00000002;
      private static final int PROPERTIE_SCAN_TIMEOUT = 0x00000003;
      private static final int PROPERTIE_SCAN_LABEL = 0x00000004;
      /**
       * 30000, with the same int type as the timeout parameter of getCODEData.
       */
      private static final int DEFAULT_TIMEOUT = 30000;

      private Companion() {

      }

      public final int getBARCODE_AZTEC() {
        return BARCODE_AZTEC;
      }

      public final int getBARCODE_CODE_39() {
        return BARCODE_CODE_39;
      }

      public final int getBARCODE_CODE_93() {
        return BARCODE_CODE_93;
      }

      public final int getBARCODE_CODE_128() {
        return BARCODE_CODE_128;
      }

      public final int getBARCODE_DATA_MATRIX() {
        return BARCODE_DATA_MATRIX;
      }

      public final int getBARCODE_EAN_8() {
        return BARCODE_EAN_8;
      }

      public final int getBARCODE_EAN_13() {
        return BARCODE_EAN_13;
      }

      public final int getBARCODE_ITF() {
        return BARCODE_ITF;
      }

      public final int getBARCODE_MAXICODE() {
        return BARCODE_MAXICODE;
      }

      public final int getBARCODE_PDF_417() {
        return BARCODE_PDF_417;
      }

      public final int getBARCODE_QR_CODE() {
        return BARCODE_QR_CODE;
      }

      public final int getBARCODE_RSS_14() {
        return BARCODE_RSS_14;
      }

      public final int getBARCODE_RSS_EXPANDED() {
        return BARCODE_RSS_EXPANDED;
      }

      public final int getBARCODE_UPC_A() {
        return BARCODE_UPC_A;
      }

      public final int getBARCODE_UPC_E() {
        return BARCODE_UPC_E;
      }

      public final int getBARCODE_UPC_EAN_EXTENSION() {
        return BARCODE_UPC_EAN_EXTENSION;
      }

      public final int getBARCODE_CODABAR() {
        return BARCODE_CODABAR;
      }

      public final int getBARCODE_CODE_25() {
        return BARCODE_CODE_25;
      }

      public final int getBARCODE_EAN_128() {
        return BARCODE_EAN_128;
      }

      /**
       * getCAP_ERROR, getCAP_OK, getCAP_UNSPROP and getDEFAULT_TIMEOUT are static and called on
       * Companion; the other getters are instance methods reached through Scanner.companion.
       */
      public static int getCAP_ERROR() {
        return CAP_ERROR;
      }

      public final int getCAP_CANCELED() {
        return CAP_CANCELED;
      }

      public final int getCAP_NONE() {
        return CAP_NONE;
      }

      public static int getCAP_OK() {
        return CAP_OK;
      }

      public final int getCAP_UNSFMT() {
        return CAP_UNSFMT;
      }

      public static int getCAP_UNSPROP() {
        return CAP_UNSPROP;
      }

      public final int getPROPERTIE_SCAN_WIDTH() {
        return PROPERTIE_SCAN_WIDTH;
      }

      public final int getPROPERTIE_SCAN_HEIGHT() {
        return PROPERTIE_SCAN_HEIGHT;
      }

      public final int getPROPERTIE_SCAN_TIMEOUT() {
        return PROPERTIE_SCAN_TIMEOUT;
      }

      public final int getPROPERTIE_SCAN_LABEL() {
        return PROPERTIE_SCAN_LABEL;
      }

      public static int getDEFAULT_TIMEOUT() {
        return DEFAULT_TIMEOUT;
      }
    }
  }

  /**
   * Both operations take a path String and return an int code, for which no constants are declared
   * in this interface.
   */
  interface SystemFunctions {
    int updateOS(String path);

    int installApp(String path);
  }

  interface Smartcard {
    SmartCard smartCard = SmartCard.INSTANCE;

    /**
     * Errors run from -1 to -12 with a catch-all of -99, so result < 0 covers every SC_ERR code.
     * The state, slot and detect values reuse small positives: SC_ST_OPENED, SC_CUSTOMER_SLOT and
     * SC_DETECT_HAS_CARD are all 1, so interpret a value by the method that returned it.
     */
    int SC_OK = 0;
    int SC_ERR = -99;
    int SC_ERR_INVALID_PARAM = -1;
    int SC_ERR_SLOT_NOT_OPEN = -2;
    int SC_ERR_CARD_ABSENT = -3;
    int SC_ERR_CARD_RESET = -4;
    int SC_ERR_NOT_SUPPORTED = -5;
    int SC_ERR_INVALID_COMMAND = -6;
    int SC_ERR_NO_SW_RECEIVED = -7;
    int SC_ERR_NO_READER_FOUND = -8;
    int SC_ERR_FAILED_TO_OPEN_READER = -9;
    int SC_ERR_FAILED_TO_CONNECT_TO_CARD = -10;
    int SC_ERR_A_SLOT_IS_ALREADY_OPENED = -11;
    int SC_ERR_FAILED_TO_ALLOC_MEMORY = -12;
    int SC_ST_OPENED = 0x00000001;
    int SC_ST_RESET = 0x00000002;
    int SC_ST_CLOSED = 0x00000000;

    /**
     * Slot ids run 1 to 6, with SC_CUSTOMER_SLOT at 1 and ICC0 to ICC4 at 2 to 6, so an ICC index
     * n maps to the id n + 2.
     */
    int SC_ICC0_SLOT = 0x000000002;
    int SC_ICC1_SLOT = 0x000000003;
    int SC_ICC2_SLOT = 0x000000004;
    int SC_ICC3_SLOT = 0x000000005;
    int SC_ICC4_SLOT = 0x000000006;
    int SC_CUSTOMER_SLOT = 0x000000001;
    int SC_DETECT_NO_CARD = 0x000000000;
    int SC_DETECT_HAS_CARD = 0x00000001;

    void initialize();

    int open(int type);

    int close(int type);

    int reset(int type);

    int getStatus(int type);

    /**
     * Returns the response as a byte array rather than an SC_ code.
     */
    byte[] transmitAPDU(int type, byte[] apdu);

    byte[] getAtr(int cardIndex);

    byte[] getHistoricalBytes(int type);

    /**
     * Unlike reset, which returns an int code, this returns a byte array.
     */
    byte[] resetEx(int slot);

    int detectCard(int slot);

    /**
     * Mirror of the Smartcard constants, reached through smartCard; keep both copies in step.
     */
    final class SmartCard {
      public static final int SC_OK = 0;
      public static final int SC_ERR = -99;
      public static final int SC_ERR_INVALID_PARAM = -1;
      public static final int SC_ERR_SLOT_NOT_OPEN = -2;
      public static final int SC_ERR_CARD_ABSENT = -3;
      public static final int SC_ERR_CARD_RESET = -4;
      public static final int SC_ERR_NOT_SUPPORTED = -5;
      public static final int SC_ERR_INVALID_COMMAND = -6;
      public static final int SC_ERR_NO_SW_RECEIVED = -7;
      public static final int SC_ERR_NO_READER_FOUND = -8;
      public static final int SC_ERR_FAILED_TO_OPEN_READER = -9;
      public static final int SC_ERR_FAILED_TO_CONNECT_TO_CARD = -10;
      public static final int SC_ERR_A_SLOT_IS_ALREADY_OPENED = -11;
      public static final int SC_ERR_FAILED_TO_ALLOC_MEMORY = -12;
      public static final int SC_ST_OPENED = 0x00000001;
      public static final int SC_ST_RESET = 0x00000002;
      public static final int SC_ST_CLOSED = 0x00000000;

      public static final int SC_ICC0_SLOT = 0x000000002;
      public static final int SC_ICC1_SLOT = 0x000000003;
      public static final int SC_ICC2_SLOT = 0x000000004;
      public static final int SC_ICC3_SLOT = 0x000000005;
      public static final int SC_ICC4_SLOT = 0x000000006;
      public static final int SC_CUSTOMER_SLOT = 0x000000001;
      public static final int SC_DETECT_NO_CARD = 0x000000000;
      public static final int SC_DETECT_HAS_CARD = 0x00000001;
      static final SmartCard INSTANCE = new SmartCard();

      private SmartCard() {

      }
    }
  }

  interface Contactless {

    ContactlessConstants contactlessConstants = ContactlessConstants.INSTANCE;

    /**
     * Lies outside every CTLSLIB code, which span -99 to 1, so a variable initialized with it can
     * be told apart from any real result.
     */
    int DEFAULT_RESULT = -100;

    int CTLSLIB_OK = 0;
    int CTLSLIB_ERR_UNKNOWN = -99;
    int CTLSLIB_ERR_NOTOPEN = -1;
    int CTLSLIB_ERR_NOCARD = -2;
    int CTLSLIB_ERR_INVALIDCARD = -3;
    int CTLSLIB_ERR_TOOMANYCARDS = -4;
    int CTLSLIB_ERR_INVALIDPARAM = -5;
    int CTLSLIB_ERR_NO_CTLS_HARDWARE = -6;
    int CTLSLIB_ERR_INVALIDCARDDRIVER = -7;
    int CTLSLIB_NO_CARD_DETECTED = -8;
    int CTLSLIB_CANCEL_DETECTED = -9;
    /**
     * The only positive code, distinct from CTLSLIB_OK (0), so a result == CTLSLIB_OK test alone
     * does not match it.
     */
    int CTLSLIB_CARD_DETECTED = 1;

    void initialize();

    int open();

    int close();

    /**
     * Takes a wait time and a long card-type value; abortDetectCard reports through a boolean
     * instead of a CTLSLIB code.
     */
    int detectCard(int watingTime, long cardTypes);

    int deactivateCard(int cardIndex);

    boolean abortDetectCard();

    int activateCard(int cardIndex);

    byte[] transmitAPDU(int cardIndex, byte[] apdu);

    String getUID(int cardIndex);

    /**
     * Mirror of the Contactless constants, including DEFAULT_RESULT, reached through
     * contactlessConstants.
     */
    final class ContactlessConstants {

      public final static int DEFAULT_RESULT = -100;

      public final static int CTLSLIB_OK = 0;
      public final static int CTLSLIB_ERR_UNKNOWN = -99;
      public final static int CTLSLIB_ERR_NOTOPEN = -1;
      public final static int CTLSLIB_ERR_NOCARD = -2;
      public final static int CTLSLIB_ERR_INVALIDCARD = -3;
      public final static int CTLSLIB_ERR_TOOMANYCARDS = -4;
      public final static int CTLSLIB_ERR_INVALIDPARAM = -5;
      public final static int CTLSLIB_ERR_NO_CTLS_HARDWARE = -6;
      public final static int CTLSLIB_ERR_INVALIDCARDDRIVER = -7;
      public final static int CTLSLIB_NO_CARD_DETECTED = -8;
      public final static int CTLSLIB_CANCEL_DETECTED = -9;
      public final static int CTLSLIB_CARD_DETECTED = 1;

      static final ContactlessConstants INSTANCE = new ContactlessConstants();

      private ContactlessConstants() {

      }
    }
  }

  interface Network {

    Companion companion = Companion.INSTANCE;

    /**
     * These are Strings, so compare getMtsMode() results with equals; the unknown value is the
     * text "0", not an empty string.
     */
    String mtsUnknown = "0";
    String mts2G = "2G";
    String mts3G = "3G";
    String mts4G = "4G";
    int APN_CREATION_FAILED = -1;

    /**
     * Type ids are longs 0 to 8, with Invalid at -1, the same type as the result of
     * getActiveNetwork.
     */
    interface PWNetworkTypes {

      /**
       * Inside PWNetworkTypes the name Companion resolves to its own nested class below, not
       * Network.Companion, so the two companions are different types with different members.
       */
      Companion companion = Companion.INSTANCE;

      long None = 0L;
      long PhoneLine = 1L;
      long GPRS = 2L;
      long CDMA = 3L;
      long CDMA1x = 4L;
      long Ethernet = 5L;
      long WiFi = 6L;
      long Bluetooth = 7L;
      long GSM = 8L;
      long Invalid = -1L;

      final class Companion {

        public final static long None = 0L;
        public final static long PhoneLine = 1L;
        public final static long GPRS = 2L;
        public final static long CDMA = 3L;
        public final static long CDMA1x = 4L;
        public final static long Ethernet = 5L;
        public final static long WiFi = 6L;
        public final static long Bluetooth = 7L;
        public final static long GSM = 8L;
        public final static long Invalid = -1L;

        static final Companion INSTANCE = new Companion();

        private Companion() {

        }
      }
    }

    long getActiveNetwork();

    /**
     * Returns an int; APN_CREATION_FAILED (-1) is the only code declared for it here.
     */
    int updateMobileNetwork(String address, String network, String user, String password, String mcc_mnc);

    String getMtsMode();

    /**
     * Mirror of the Network string modes and APN_CREATION_FAILED, reached through the companion
     * field.
     */
    final class Companion {

      public final static String mtsUnknown = "0";
      public final static String mts2G = "2G";
      public final static String mts3G = "3G";
      public final static String mts4G = "4G";
      public final static int APN_CREATION_FAILED = -1;

      static final Companion INSTANCE = new Companion();

      private Companion() {

      }
    }
  }

  interface SystemInfo {

    SystemInfoConstants systemInfoConstants = SystemInfoConstants.INSTANCE;

    /**
     * isTerminalDocked returns an int compared against these two values rather than a boolean.
     */
    int NOT_DOCKED = 0;
    int DOCKED = 1;

    String getEthernetMacAddress();

    String getWifiMacAddress();

    String getBluetoothMacAddress();

    String getSerialNumber();

    String getFirmwareVersion();

    String getRadioFirmwareVersion();

    String getPciVersion();

    String getModel();

    String getPartNumber();

    long getBatteryCharge();

    int isTerminalDocked();

    /**
     * Mirror of NOT_DOCKED and DOCKED, reached through systemInfoConstants.
     */
    final class SystemInfoConstants {

      public static final int NOT_DOCKED = 0;
      public static final int DOCKED = 1;

      static final SystemInfoConstants INSTANCE = new SystemInfoConstants();

      private SystemInfoConstants() {

      }
    }
  }


}
