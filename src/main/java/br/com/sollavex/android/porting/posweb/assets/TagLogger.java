/*
 * Adapts LogInterface to logcat: every message is written at error level under the tag fixed at
 * construction, which AssetInstaller sets to its own TAG.
 */
package br.com.sollavex.android.porting.posweb.assets;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import app.config.LogInterface;

/**
 * Logger that writes errors to logcat with a customizable tag
 */
public final class TagLogger implements LogInterface {
    private final String tag;

    public TagLogger(String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        this.tag = tag;
    }

    @Override
    public void log(String message) {
        Intrinsics.checkParameterIsNotNull(message, "string");
        Log.e(tag, message);
    }
}
