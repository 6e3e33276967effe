package br.com.sollavex.android.porting.posweb.util;

import java.io.File;
import java.util.Locale;

/**
 * Small helpers of the engine's host: email attachments, card track errors, the testing restart.
 */
public final class AttachmentCleaner {

    private AttachmentCleaner() {
    }

    /** Deletes an email attachment file once the engine no longer needs it. */
    public static void delete(String path) {
        // The result of File.delete is dropped, so a missing or undeletable file raises nothing.
        new File(path).delete();
    }

    /** The three tracks' error codes as the engine's "trackerr" variable reads them. */
    public static String formatTrackErrors(int track1, int track2, int track3) {
        // Locale.ROOT keeps ASCII digits whatever the device locale, so 1, 0, 2 gives "1;0;2".
        return String.format(Locale.ROOT, "%d;%d;%d", track1, track2, track3);
    }

    /** A second start restarts the engine only when the system property posweb.restartForTesting is set. */
    public static boolean isRestartForTestingEnabled() {
        return Boolean.getBoolean("posweb.restartForTesting");
    }
}
