/*
 * Static helpers for hex text, pairing two string arrays, handing a package file to the system
 * installer and saving an image as PNG. The two file helpers log their IOException under one tag
 * instead of throwing it.
 */
package com.sylefen.pwhal.common.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.hexutil.HexUtil;

/**
 * Helpers that the HAL and the engine's screens share.
 */
public final class MiscUtils {
    private static final String TAG = "MiscUtils";

    private MiscUtils() {
    }

    public static String toHexString(byte[] bytes) {
        return HexUtil.codec.bytesToHex(bytes);
    }

    /** Pairs keys[i] with values[i]; a key without a value is paired with "". */
    public static String[][] zipToPairs(String[] keys, String[] values) {
        // The result has one row per key, and values beyond the key count are dropped. Example:
        // keys {a, b, c} with values {1} gives {a, 1}, {b, ""}, {c, ""}.
        String[][] pairs = new String[keys.length][];
        for (int i = 0; i < keys.length; i++) {
            pairs[i] = new String[]{keys[i], i < values.length ? values[i] : ""};
        }
        return pairs;
    }

    /** Hands the package file to the system's package installer. */
    public static void installApk(String path, Context context) {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        try {
            // The session is created, filled and only then committed. The install outcome arrives
            // later as a broadcast, not as a return value.
            int sessionId = installer.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (InputStream in = new FileInputStream(path);
                     OutputStream out = session.openWrite(new File(path).getName(), 0, -1)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // Persists the written bytes before the session is committed.
                    session.fsync(out);
                }
                // The result broadcast is limited to this app's package, and the session id
                // doubles as the request code, so concurrent installs get distinct PendingIntents.
                Intent result = new Intent("muxi.payservices.INSTALL_RESULT").setPackage(context.getPackageName());
                session.commit(PendingIntent.getBroadcast(context, sessionId, result, PendingIntent.FLAG_IMMUTABLE)
                        .getIntentSender());
            }
        } catch (IOException e) {
            Log.e(TAG, "installApk " + path, e);
        }
    }

    /** Writes the image as a PNG file at the path; null when it cannot be written. */
    public static Uri saveBitmapToFile(BitmapHolder holder, String path) {
        File file = new File(path);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            holder.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmapToFile " + path, e);
            return null;
        }
    }
}
