/*
 * Wraps a pin pad delegate so that most calls are forwarded unchanged and bracketed by enter and
 * exit log lines on a logger named after the platform. Three kinds of method do more than forward.
 * getInfo keeps a per-instance cache of successful, non-empty outputs keyed by the numeric input.
 * startGetCard may append a character to its input before forwarding. The table-load methods turn
 * result code 20 into 0. Results that carry output are logged through one helper that records only
 * the result code and the output length. The native implementation receives this object through
 * setJavaObj during construction.
 */
package com.sylefen.pwhal.common.coordinator;

import com.sylefen.pwhal.common.model.PinPadResult;
import com.sylefen.pwhal.common.util.TagLogger;

import java.util.HashMap;

public class PPCoordinator extends BaseCoordinator implements CoordinatorContract.PinPadInterface {

    /**
     * Receives this coordinator through setJavaObj in the three-argument constructor.
     */
    private final CoordinatorContract.NativePPFunctions nativePPImplementation;
    /**
     * Every forwarding method calls this delegate after its enter log line. Results come back
     * untouched except where getInfo, startGetCard or the table-load methods change the input or
     * the result code.
     */
    private final CoordinatorContract.PinPadInterface pinPadInterface;
    // Stores a cached copy of any non-empty getInfo outputs which also do not generate error codes.
    // The map key is the psInput string parsed as an integer.
    private HashMap<Integer, String> getInfoMap = new HashMap<Integer, String>();
    /**
     * Assigned only by the three-argument constructor, so it stays null on instances built with
     * the no-argument constructor.
     */
    private TagLogger twig;

    /**
     * Builds an instance with no delegates and no logger. Every forwarding method dereferences
     * both twig and pinPadInterface, so only instances from the three-argument constructor can
     * serve calls.
     */
    public PPCoordinator() {
        nativePPImplementation = null;
        pinPadInterface = null;
    }

    public PPCoordinator(CoordinatorContract.NativePPFunctions nativePPImplementation,
            CoordinatorContract.PinPadInterface pinPadInterface, String platformName) {
        this.pinPadInterface = pinPadInterface;
        this.nativePPImplementation = nativePPImplementation;
        // Hands this coordinator to the native implementation; platName and twig are assigned only
        // after this call returns.
        nativePPImplementation.setJavaObj(this);
        this.platName = platformName;
        String TAG = PPCoordinator.class.getSimpleName();
        // The logger category joins the platform name with a fixed suffix, e.g. platform "X" gives
        // "X_PINPad".
        twig = new TagLogger(TAG, platName + "_" + "PINPad");
    }

    @Override
    public int abort() {
        twig.enter("Abort");
        int ret = pinPadInterface.abort();
        twig.exit("abort ret=" + ret);
        return ret;
    }

    @Override
    public boolean cancelGetCard() {
        twig.enter("CancelGetCard");
        // The boolean result is returned but, unlike the int results elsewhere, is not written to
        // the exit line.
        boolean ret = pinPadInterface.cancelGetCard();
        twig.exit("cancelGetCard");
        return ret;
    }

    @Override
    public int changeParameter(String ps) {
        twig.enter("ChangeParameter input=" + ps);
        int ret = pinPadInterface.changeParameter(ps);
        twig.exit("changeParameter ret=" + ret);
        return ret;
    }

    @Override
    public PinPadResult checkEvent() {
        twig.enter("CheckEvent");
        PinPadResult pinPadResult = pinPadInterface.checkEvent();
        // Like every method that goes through logPinPadResult, this records the result code and
        // output length but never the output text.
        logPinPadResult("checkEvent", pinPadResult);
        return pinPadResult;
    }

    @Override
    public int checkPresence() {
        twig.enter("CheckPresence");
        int ret = pinPadInterface.checkPresence();
        twig.exit("checkPresence ret=" + ret);
        return ret;
    }

    @Override
    public PinPadResult chipDirect() {
        twig.enter("ChipDirect");
        PinPadResult pinPadResult = pinPadInterface.chipDirect();
        logPinPadResult("chipDirect", pinPadResult);
        return pinPadResult;
    }

    @Override
    public int close(String ps) {
        twig.enter("Close input=" + ps);
        int ret = pinPadInterface.close(ps);
        twig.exit("close ret=" + ret);
        return ret;
    }

    @Override
    public PinPadResult defineWKPAN(String ps) {
        twig.enter("DefineWKPAN input=" + ps);
        PinPadResult pinPadResult = pinPadInterface.defineWKPAN(ps);
        logPinPadResult("defineWKPAN", pinPadResult);
        return pinPadResult;
    }

    @Override
    public int display(String ps) {
        twig.enter("Display input=" + ps);
        int ret = pinPadInterface.display(ps);
        twig.exit("display ret=" + ret);
        return ret;
    }

    @Override
    public int displayEx(String ps) {
        twig.enter("displayEx input=" + ps);
        int ret = pinPadInterface.displayEx(ps);
        twig.exit("displayEx ret=" + ret);
        return ret;
    }

    @Override
    public PinPadResult encryptBuffer(String ps) {
        // Only the input length is logged, with null counted as 0, rather than the buffer content.
        twig.enter("EncryptBuffer inputLen=" + lengthOf(ps));
        PinPadResult pinPadResult = pinPadInterface.encryptBuffer(ps);
        logPinPadResult("encryptBuffer", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult encryptBufferEnhanced(String ps) {
        twig.enter("EncryptBufferEnhanced inputLen=" + lengthOf(ps));
        PinPadResult pinPadResult = pinPadInterface.encryptBufferEnhanced(ps);
        logPinPadResult("encryptBufferEnhanced", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult finishChip(String ps, String psTags) {
        // Both strings are logged in full, unlike the encryption calls that log only a length.
        twig.enter("FinishChip input=" + ps + " psTags=" + psTags);
        PinPadResult pinPadResult = pinPadInterface.finishChip(ps, psTags);
        logPinPadResult("finishChip", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult genTKCertificate() {
        twig.enter("GenTKCertificate");
        PinPadResult pinPadResult = pinPadInterface.genTKCertificate();
        logPinPadResult("genTKCertificate", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult genericCmd() {
        twig.enter("CancelGetCard");
        // This result is not passed to logPinPadResult, so neither its code nor its output length
        // appears in the log.
        PinPadResult pinPadResult = pinPadInterface.genericCmd();
        twig.exit("cancelGetCard");
        return pinPadResult;
    }

    @Override
    public PinPadResult getCard() {
        twig.enter("GetCard");
        PinPadResult pinPadResult = pinPadInterface.getCard();
        logPinPadResult("getCard", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult getDUKPT(String ps) {
        twig.enter("GetDUKPT input=" + ps);
        PinPadResult pinPadResult = pinPadInterface.getDUKPT(ps);
        logPinPadResult("getDUKPT", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult getInfo(String ps) {
        twig.enter("GetInfo input=" + ps);

        // Assuming valid integer input, try to return the output from getInfoMap for the parsed integer key
        // if one exists (indicating a non-empty, successful getInfo result stored in a previous capture).
        int psInputIntVal = -1; // an invalid key by default, so that nothing is cached for non-numeric input
        // The lookup happens before the device call, so once a key is cached it never reaches
        // pinPadInterface again unless non-numeric input clears the map. Leading zeros collapse,
        // so "07" and "7" share key 7.
        try {
            // Check for a predefined result for this psInput in the map
            psInputIntVal = Integer.parseInt(ps);
            if (getInfoMap.containsKey(psInputIntVal)) {
                // This early return skips logPinPadResult, so a cache hit logs only the enter
                // line, and its result code is always 0.
                return new PinPadResult(0, getInfoMap.get(psInputIntVal));  // return previously cached non-empty getInfo result
            }
        } catch (NumberFormatException nfe) {
            // getInfo called with invalid input, so clean the map of any cached getInfo inputs and their outputs.
            twig.error("getInfo called with invalid input!! psInput = " + ps);
            twig.error("The cached outputs will now be cleared!!");
            // Integer.parseInt also throws NumberFormatException for null, so a null input clears
            // the cache too; the call below still forwards the original string.
            getInfoMap.clear();
            // carry on with processing getInfo, though note the possibility of error result.
        }

        // regardless of key validity now perform this call to getInfo...
        PinPadResult pinPadResult = pinPadInterface.getInfo(ps);

        // store the non-empty, successful getInfo result if the input was a valid key.
        if (psInputIntVal >= 0 && pinPadResult.getResultCode() == 0 && pinPadResult.getOutput() != null && !pinPadResult.getOutput().isEmpty()) {
            // Only non-negative keys get stored: non-numeric input leaves the key at -1, and "-3"
            // parses to -3, so neither is cached. Example: "5" returning code 0 with output "abc"
            // stores 5 → "abc", and a later "5" returns (0, "abc") without a device call.
            getInfoMap.put(psInputIntVal, pinPadResult.getOutput());
        }

        logPinPadResult("getInfo", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult getKSN(String ps) {
        twig.enter("GetKSN input=" + ps);
        PinPadResult pinPadResult = pinPadInterface.getKSN(ps);
        logPinPadResult("getKSN", pinPadResult);
        return pinPadResult;
    }

    @Override
    public int getKey() {
        // Like startGetKey, this takes no input, so only the returned key code is logged.
        twig.enter("getKey");
        int ret = pinPadInterface.getKey();
        twig.exit("getKey ret=" + ret);
        return ret;
    }

    @Override
    public PinPadResult getPIN() {
        twig.enter("GetPIN");
        PinPadResult pinPadResult = pinPadInterface.getPIN();
        logPinPadResult("getPIN", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult getParameter(String ps) {
        twig.enter("GetParameter input=" + ps);
        PinPadResult pinPadResult = pinPadInterface.getParameter(ps);
        logPinPadResult("getParameter", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult getTimeStamp() {
        twig.enter("GetTimeStamp");
        PinPadResult pinPadResult = pinPadInterface.getTimeStamp();
        logPinPadResult("getTimeStamp", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult getTimeStamp(String ps) {
        twig.enter("getTimeStamp input=" + ps);
        PinPadResult pinPadResult = pinPadInterface.getTimeStamp(ps);
        logPinPadResult("getTimeStamp", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult getTimeStampEx(String ps) {
        twig.enter("GetTimeStampEx input=" + ps);
        PinPadResult pinPadResult = pinPadInterface.getTimeStampEx(ps);
        logPinPadResult("getTimeStampEx", pinPadResult);
        return pinPadResult;
    }

    @Override
    public PinPadResult goOnChip() {
        twig.enter("GoOnChip");
        PinPadResult pinPadResult = pinPadInterface.goOnChip();
        logPinPadResult("goOnChip", pinPadResult);
        return pinPadResult;
    }

    @Override
    public int loadIPK(String ps) {
        twig.enter("LoadIPK input=" + ps);
        int ret = pinPadInterface.loadIPK(ps);
        twig.exit("loadIPK ret=" + ret);
        return ret;
    }

    @Override
    public int open() {
        twig.enter("Open");
        int ret = pinPadInterface.open();
        twig.exit("open ret=" + ret);
        return ret;
    }

    @Override
    public PinPadResult reCipher3DES(String ps) {
        // Only the input length is logged, not the data being re-enciphered.
        twig.enter("reCipher3DES inLen=" + lengthOf(ps));
        PinPadResult pinPadResult = pinPadInterface.reCipher3DES(ps);
        logPinPadResult("reCipher3DES", pinPadResult);
        return pinPadResult;
    }

    @Override
    public int removeCard() {
        twig.enter("RemoveCard");
        int ret = pinPadInterface.removeCard();
        twig.exit("removeCard ret=" + ret);
        return ret;
    }

    @Override
    public int resumeGetCard() {
        twig.enter("resumeGetCard");
        int ret = pinPadInterface.resumeGetCard();
        twig.exit("resumeGetCard ret=" + ret);
        return ret;
    }

    @Override
    public int startCheckEvent(String ps) {
        twig.enter("StartCheckEvent input=" + ps);
        int ret = pinPadInterface.startCheckEvent(ps);
        twig.exit("startCheckEvent ret=" + ret);
        return ret;
    }

    @Override
    public int startChipDirect(String ps) {
        // The chip command is logged by length only, with null counted as 0.
        twig.enter("StartChipDirect inputLen=" + lengthOf(ps));
        int ret = pinPadInterface.startChipDirect(ps);
        twig.exit("startChipDirect ret=" + ret);
        return ret;
    }

    @Override
    public int startGenericCmd(String ps) {
        twig.enter("StartGenericCmd input=" + ps);
        int ret = pinPadInterface.startGenericCmd(ps);
        twig.exit("startGenericCmd ret=" + ret);
        return ret;
    }

    @Override
    public int startGetCard(String ps) {
        twig.enter("StartGetCard input=" + ps);
        // The second enter line shows the string that is actually forwarded, which may be one
        // character longer than the input.
        String psUpdated = enableContactless(ps);
        twig.enter("StartGetCard newInput=" + psUpdated);
        int ret = pinPadInterface.startGetCard(psUpdated);
        twig.exit("startGetCard ret=" + ret);
        return ret;
    }

    @Override
    public int startGetKey() {
        twig.enter("startGetKey");
        int ret = pinPadInterface.startGetKey();
        twig.exit("startGetKey ret=" + ret);
        return ret;
    }

    @Override
    public int startGetPIN(String ps) {
        twig.enter("StartGetPIN input=" + ps);
        int ret = pinPadInterface.startGetPIN(ps);
        twig.exit("startGetPIN ret=" + ret);
        return ret;
    }

    @Override
    public int startGoOnChip(String ps, String psTags) {
        twig.enter("StartGoOnChip input=" + ps + " psTags=" + psTags);
        int ret = pinPadInterface.startGoOnChip(ps, psTags);
        twig.exit("startGoOnChip ret=" + ret);
        return ret;
    }

    @Override
    public int startRemoveCard(String ps) {
        twig.enter("startRemoveCard input=" + ps);
        int ret = pinPadInterface.startRemoveCard(ps);
        twig.exit("startRemoveCard ret=" + ret);
        return ret;
    }

    @Override
    public int tableLoadEnd() {
        twig.enter("TableLoadEnd");
        int ret = pinPadInterface.tableLoadEnd();
        // The exit line shows the raw code, before 20 is mapped to 0, so a logged 20 still returns
        // 0 to the caller.
        twig.exit("tableLoadEnd ret=" + ret);
        // Result code 20 is reported as success
        ret = (ret == 20) ? 0 : ret;
        return ret;
    }

    @Override
    public int tableLoadInit(String ps) {
        twig.enter("TableLoadInit input=" + ps);
        int ret = pinPadInterface.tableLoadInit(ps);
        // Same mapping as tableLoadEnd: the log keeps the raw 20 while the caller receives 0.
        twig.exit("tableLoadInit ret=" + ret);
        // Result code 20 is reported as success
        ret = (ret == 20) ? 0 : ret;
        return ret;
    }


    @Override
    public int tableLoadRec(byte[] caData) {
        // Decodes the record bytes with the platform default charset only for the log line; the
        // original array is what gets forwarded.
        twig.enter("TableLoadRec input=" + new String(caData));
        int ret = pinPadInterface.tableLoadRec(caData);
        // Logged before the 20 → 0 mapping, as in the other table-load methods.
        twig.exit("tableLoadRec ret=" + ret);
        // Result code 20 is reported as success
        ret = (ret == 20) ? 0 : ret;
        return ret;
    }

    @Override
    public int waitCardInsertion() {
        twig.enter("WaitCardInsertion");
        int ret = pinPadInterface.waitCardInsertion();
        twig.exit("waitCardInsertion ret=" + ret);
        return ret;
    }

    /**
     * Shared exit logger for methods that return PinPadResult. It writes the API name, the result
     * code and the output length, never the output text.
     */
    private void logPinPadResult(String apiName, PinPadResult result) {
        twig.exit(apiName + " ret=" + result.getResultCode() + " outputLen=" + lengthOf(result.getOutput()));
    }

    /**
     * Null-tolerant length used by every length-only log line: null gives 0.
     */
    private static int lengthOf(String value) {
        return value == null ? 0 : value.length();
    }

    private String enableContactless(String psInput) {
        // The two digits at index 38 give a count; each counted item takes 4 characters, plus 2 more.
        // When the input ends exactly there, "1" is appended.
        int expectedLength = Integer.valueOf(psInput.substring(38, 40)).intValue() * 4 + 2;
        // Example: if the characters at 38–39 are "03", the expected tail is 3*4+2 = 14, so a
        // 52-character input becomes 53 characters, while a 53-character one is returned as is. An
        // input shorter than 40 characters throws StringIndexOutOfBoundsException, and non-digits
        // there throw NumberFormatException; both escape from startGetCard.
        return psInput.length() == expectedLength + 38 ? psInput + "1" : psInput;
    }
}
