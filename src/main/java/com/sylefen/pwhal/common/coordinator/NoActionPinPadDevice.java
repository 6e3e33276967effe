/*
 * Pin pad implementation in which every method ignores its arguments and returns a fixed value: 0
 * for each int method, false for cancelGetCard and null for each PinPadResult method. It keeps no
 * state and touches no device, so any call order is accepted. Callers that read fields of a
 * PinPadResult from it must handle null first.
 */
package com.sylefen.pwhal.common.coordinator;

import com.sylefen.pwhal.common.model.PinPadResult;

/**
 * Pin pad implementation that performs no action
 */
public class NoActionPinPadDevice implements CoordinatorContract.PinPadInterface {

    @Override
    public int checkPresence() {
        // A status of 0 comes back whether or not any pin pad exists, so callers cannot tell this
        // stub from a device that answered 0.
        return 0;
    }

    @Override
    public int getKey() {
        return 0;
    }

    @Override
    public boolean cancelGetCard() {
        // The only boolean method; false is returned on every call.
        return false;
    }

    @Override
    public int abort() {
        return 0;
    }

    @Override
    public int changeParameter(String paramName) {
        return 0;
    }

    @Override
    public PinPadResult getInfo(String paramName) {
        // Null rather than an empty result; the same holds for every PinPadResult method below.
        return null;
    }

    @Override
    public PinPadResult getParameter(String itemName) {
        return null;
    }

    @Override
    public int display(String message) {
        return 0;
    }

    @Override
    public int displayEx(String message) {
        return 0;
    }

    @Override
    public int open() {
        return 0;
    }

    @Override
    public PinPadResult encryptBuffer(String dataToEncrypt) {
        return null;
    }

    @Override
    public PinPadResult encryptBufferEnhanced(String dataToEncrypt) {
        return null;
    }

    @Override
    public int startCheckEvent(String typeOfChip) {
        return 0;
    }

    @Override
    public PinPadResult checkEvent() {
        return null;
    }

    @Override
    public int startGetCard(String value) {
        // In a start-then-fetch pair such as startGetCard and getCard, the start step returns 0
        // and the fetch returns null, so the sequence yields no card data.
        return 0;
    }

    @Override
    public PinPadResult getCard() {
        return null;
    }

    @Override
    public int resumeGetCard() {
        return 0;
    }

    @Override
    public int startGetKey() {
        return 0;
    }

    @Override
    public PinPadResult getPIN() {
        return null;
    }

    @Override
    public int startGetPIN(String value) {
        return 0;
    }

    @Override
    public PinPadResult getKSN(String value) {
        return null;
    }

    @Override
    public PinPadResult getDUKPT(String value) {
        return null;
    }

    @Override
    public int startRemoveCard(String value) {
        return 0;
    }

    @Override
    public int removeCard() {
        return 0;
    }

    @Override
    public PinPadResult getTimeStamp() {
        return null;
    }

    @Override
    public int startChipDirect(String value) {
        return 0;
    }

    @Override
    public PinPadResult chipDirect() {
        return null;
    }

    @Override
    public int startGoOnChip(String typeOfChip, String string) {
        return 0;
    }

    @Override
    public PinPadResult goOnChip() {
        return null;
    }

    @Override
    public int startGenericCmd(String data) {
        return 0;
    }

    @Override
    public PinPadResult genericCmd() {
        return null;
    }

    @Override
    public int tableLoadInit(String tagList) {
        return 0;
    }

    /**
     * The data array is neither read nor kept, so the init, record and end steps of a table load
     * each return 0 with nothing stored.
     */
    @Override
    public int tableLoadRec(byte[] data) {
        return 0;
    }

    @Override
    public int tableLoadEnd() {
        return 0;
    }

    @Override
    public int close(String field) {
        return 0;
    }

    @Override
    public PinPadResult defineWKPAN(String value) {
        return null;
    }

    @Override
    public PinPadResult reCipher3DES(String baseBlock) {
        return null;
    }

    @Override
    public PinPadResult genTKCertificate() {
        return null;
    }

    /**
     * Both getTimeStamp overloads and getTimeStampEx return null regardless of the argument.
     */
    @Override
    public PinPadResult getTimeStamp(String value) {
        return null;
    }

    @Override
    public int loadIPK(String content) {
        return 0;
    }

    @Override
    public PinPadResult finishChip(String tag1, String tag2) {
        return null;
    }

    @Override
    public PinPadResult getTimeStampEx(String field) {
        return null;
    }


    /**
     * @see CoordinatorContract.PinPadInterface#waitCardInsertion()
     */
    @Override
    public int waitCardInsertion() {
        // Returns at once with 0; no waiting takes place.
        return 0;
    }

}
