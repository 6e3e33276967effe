package app.pinpad.settings;

import android.util.Log;

import app.pinpad.PinPadType;

/**
 * Holds configuration and runtime settings for the pinpad subsystem.
 *
 * This class stores a small set of configuration values used across
 * pinpad components (PrmVersion, PinPadType, poswebDataPath, driveInApp, deleteBaseDir).
 * Most setters accept an overrideDefaults flag to decide whether an existing value
 * should be replaced.
 */
public class PinPadSettings {

    /**
     * TAG
     *
     * - Debug/logging tag used by PinPadSettings logs.
     */
    public static final String TAG = "PinPadSettings";
    /**
     * PRM version stored as an integer; -1 when unset.
     */
    private static int prmVersion = -1;
    /**
     * Posweb data path; null when unset.
     */
    private static String poswebDataPath;
    /**
     * Flag indicating whether the system should attempt to drive / run the
     * external application where implemented.
     */
    private static Boolean driveInApp;
    /**
     * Flag indicating whether base directories should be deleted during cleanup operations.
     *
     * Default is unset (null) and must be explicitly set by callers.
     */
    private static Boolean deleteBaseDir;
    /**
     * pinPadType
     *
     * - Stores the ordinal of the selected PinPadType.
     * - Initialized to -1 to indicate unset.
     */
    private static int pinPadType = -1;

    /**
     * Sets the PRM version.
     *
     * @param prmVersion     new PRM version to apply
     * @param overrideDefaults when false the value is applied only if no previous value exists;
     *                         when true it overrides any existing value
     */
    public static void setPrmVersion(int prmVersion, boolean overrideDefaults) {
        Log.d(TAG, "<setPrmVersion>");
        Log.d(TAG, " isToForceUpdate = " + overrideDefaults);
        Log.d(TAG, " Actual value = " + PinPadSettings.prmVersion);
        Log.d(TAG, " Tried to set to = " + prmVersion);

        // A previous value is kept unless it is still the -1 sentinel, so a caller that really
        // wants version -1 must pass overrideDefaults; otherwise the first non-default setter wins
        // and later calls are ignored.
        if (PinPadSettings.prmVersion == -1 || overrideDefaults) {
            PinPadSettings.prmVersion = prmVersion;
            Log.d(TAG, "Setting prm version");
        }
        Log.d(TAG, "</setPrmVersion>");
    }

    /**
     * Sets the pinpad type.
     *
     * @param pinPadType type of pinpad to set
     * @param overrideDefaults when true, {@link PinPadType#PP_MUXIEMV} is stored instead of pinPadType;
     *                         when false pinPadType is stored
     */
    public static void setPinPadType(PinPadType pinPadType, boolean overrideDefaults) {
        Log.d(TAG, "<setPINPadType>");
        Log.d(TAG, " Actual value = " + PinPadSettings.pinPadType);

        // Unlike the other setters, overrideDefaults here does not mean "replace an existing
        // value": when true the argument is ignored and PP_MUXIEMV is stored, and the type is
        // overwritten on every call either way.
        if (overrideDefaults) {
            PinPadSettings.pinPadType = PinPadType.PP_MUXIEMV.ordinal();
            // pinPadType is dereferenced for the log line even though it is not stored, so a null
            // argument throws here as well.
            Log.d(TAG, " Tried to set to = "
                    + pinPadType.name()
                    + " but USE_MUXI_EMV is true, setting to "
                    + PinPadSettings.pinPadType + " instead.");
        } else {
            // The ordinal is stored, not the enum, so reordering or inserting PinPadType constants
            // changes the meaning of values read back through getPinPadType.
            PinPadSettings.pinPadType = pinPadType.ordinal();
            Log.d(TAG, " Setting to = "
                    + pinPadType.name()
                    + " ordinal = " + pinPadType.ordinal());
        }
        Log.d(TAG, "Setting ppType");
        Log.d(TAG, "</setPINPadType>");
    }

    /**
     * Sets the posweb data path.
     *
     * @param poswebDataPath filesystem path to use for posweb data
     * @param overrideDefaults when false the value is applied only if no previous value exists;
     *                         when true it overrides any existing value
     */
    public static void setPoswebDataPath(String poswebDataPath, boolean overrideDefaults) {
        Log.d(TAG, "<setPoswebDataPath>");
        Log.d(TAG, " isToForceUpdate = " + overrideDefaults);
        Log.d(TAG, " Actual value = " + PinPadSettings.poswebDataPath);
        Log.d(TAG, " Tried to set to = " + poswebDataPath);

        // Null is the "unset" marker, so passing null with overrideDefaults true clears the path
        // and lets the next non-forced call set it again.
        if (PinPadSettings.poswebDataPath == null || overrideDefaults) {
            PinPadSettings.poswebDataPath = poswebDataPath;
            Log.d(TAG, "Setting posweb data path");
        }
        Log.d(TAG, "</setPoswebDataPath>");
    }

    /**
     * Sets whether the system should attempt to drive/run the external application.
     *
     * @param driveInApp new boolean flag value to apply
     * @param overrideDefaults when false the value is applied only if no previous value exists;
     *                         when true it overrides any existing value
     */
    public static void setDriveInApp(boolean driveInApp, boolean overrideDefaults) {
        Log.d(TAG, "<setDriveInApp>");
        Log.d(TAG, " isToForceUpdate = " + overrideDefaults);
        Log.d(TAG, " Actual value = " + PinPadSettings.driveInApp);
        Log.d(TAG, " Tried to set to = " + driveInApp);

        // Boolean wrapper is used so null can mean "never set"; once any value is stored, only a
        // forced call can change it.
        if (PinPadSettings.driveInApp == null || overrideDefaults) {
            PinPadSettings.driveInApp = driveInApp;
            Log.d(TAG, "Setting drive in app");
        }
        Log.d(TAG, " driveInApp value is = " + driveInApp);
        Log.d(TAG, "</setDriveInApp>");
    }

    /**
     * Checks whether the driveInApp flag was enable.
     *
     * @return the current driveInApp flag
     */
    public static boolean isDriveInApp() {
        // False until setDriveInApp has been called.
        return Boolean.TRUE.equals(PinPadSettings.driveInApp);
    }

    /**
     * Checks whether the deleteBaseDir flag was enable.
     *
     * @return the current deleteBaseDir flag
     */
    public static Boolean getDeleteBaseDir() {
        // Returns the wrapper as is, so callers get null until setDeleteBaseDir has been called
        // and must handle that.
        return PinPadSettings.deleteBaseDir;
    }

    /**
     * Sets whether base directories should be deleted during cleanup.
     *
     * @param deleteBaseDir new boolean flag value to apply
     * @param overrideDefaults when false the value is applied only if no previous value exists;
     *                         when true it overrides any existing value
     */
    public static void setDeleteBaseDir(boolean deleteBaseDir, boolean overrideDefaults) {
        Log.d(TAG, "<setIsToDeleteBaseDir>");
        Log.d(TAG, " isToForceUpdate = " + overrideDefaults);
        Log.d(TAG, " Actual value = " + PinPadSettings.deleteBaseDir);
        Log.d(TAG, " Tried to set to = " + deleteBaseDir);

        // Same first-write-wins rule as the other setters, with null marking the unset state.
        if (PinPadSettings.deleteBaseDir == null || overrideDefaults) {
            PinPadSettings.deleteBaseDir = deleteBaseDir;
            Log.d(TAG, "Setting is to delete base dir");
        }
        Log.d(TAG, "</setIsToDeleteBaseDir>");
    }

    /**
     * Returns the configured pinpad type.
     *
     * @return pinpad type ordinal (one of {@link PinPadType} ordinals)
     */
    public static int getPinPadType() {
        return pinPadType;
    }

    /**
     * Returns the posweb data path currently configured.
     *
     * @return poswebDataPath value, or null if not set
     */
    public static String getPoswebDataPath() {
        return poswebDataPath;
    }

    /**
     * Returns the PRM version.
     *
     * @return PRM version
     */
    public static int getPrmVersion() {
        return prmVersion;
    }
}
