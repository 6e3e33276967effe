package app.pinpad;

/**
 * Central place for debug/diagnostic flags.
 */
public final class DebugFlags {

    /**
     * DEBUG_ENABLED
     *
     * - Purpose: global verbose logging toggle.
     * - When true, debug-level logs are printed.
     */
    public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
}
