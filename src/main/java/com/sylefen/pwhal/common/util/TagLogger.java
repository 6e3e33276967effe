package com.sylefen.pwhal.common.util;

import android.util.Log;

/**
 * Logger of the HAL parts: every line goes to logcat under the tag, prefixed with the part's name.
 */
public class TagLogger {
    private final String tag;
    private final String name;

    public TagLogger(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    /**
     * enter and exit wrap the message as <message> and </message>, so the two lines of one call
     * pair up in logcat, e.g. "Hal <open>" then "Hal </open>".
     */
    public void enter(String message) {
        Log.d(tag, name + " <" + message + ">");
    }

    public void exit(String message) {
        Log.d(tag, name + " </" + message + ">");
    }

    public void debug(String message) {
        Log.d(tag, name + " " + message);
    }

    public void error(String message) {
        Log.e(tag, name + " " + message);
    }
}
