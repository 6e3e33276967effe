package com.sylefen.pwhal.common.model;

/**
 * Result of a pin pad call: the PP_* result code and the text the device answered.
 */
public final class PinPadResult {
    /**
     * Both fields are set once in the constructor and never change.
     */
    private final int resultCode;
    private final String output;

    public PinPadResult(int resultCode, String output) {
        this.resultCode = resultCode;
        this.output = output;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getOutput() {
        return output;
    }
}
