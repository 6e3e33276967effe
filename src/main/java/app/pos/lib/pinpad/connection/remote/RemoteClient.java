package app.pos.lib.pinpad.connection.remote;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Answers the engine's questions about the phone it runs on, from Android's own services.
 */
public class RemoteClient {
    private final Context context;

    public RemoteClient(Context context) {
        this.context = context;
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Battery level in percent. */
    public int getBatteryCharge() {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The capacity property is the remaining charge as a percentage.
        return battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getCarrierName() {
        // This is "" when no network is registered.
        return telephony().getNetworkOperatorName();
    }

    /** 1 when a network connection is up, 0 otherwise. */
    public int getConnectionStat() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is null when there is none, which counts as no connection.
        return network != null && network.isConnected() ? 1 : 0;
    }

    public String getCurrentLang() {
        // For example, "en_US".
        return Locale.getDefault().toString();
    }

    /** 1 when a wired headset is plugged in, 0 otherwise. */
    public int getHeadSetConnected() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.isWiredHeadsetOn() ? 1 : 0;
    }

    /** The screen's brightness, 0 to 255. */
    public int getLightLevel() {
        // The default 0 is returned when the setting cannot be read.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /** The Wi-Fi interface's IPv4 address as an int, 0 when there is none. */
    public int getNetworkInterfaceIp() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getIpAddress();
    }

    /** The SIM's operator code (MCC and MNC). */
    public String getSimId() {
        // For example, MCC 234 with MNC 15 gives "23415". It is "" without a SIM.
        return telephony().getSimOperator();
    }

    /** The version name of the installed package, "" when it is not installed. */
    public String getVersionInfo(String name) {
        try {
            // Flag 0 asks for no extra package details.
            return context.getPackageManager().getPackageInfo(name, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getPwsDpi() {
        // This is the density bucket, e.g. 160, 320 or 480.
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /** 1 when the phone is in a dock, 0 otherwise. */
    public short isDocked() {
        // A null receiver only returns the last sticky dock broadcast, without registering
        // anything. That broadcast is null when the phone has never been docked.
        Intent dock = context.registerReceiver(null, new IntentFilter(Intent.ACTION_DOCK_EVENT));
        boolean docked = dock != null
                && dock.getIntExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_UNDOCKED) != Intent.EXTRA_DOCK_STATE_UNDOCKED;
        return (short) (docked ? 1 : 0);
    }

    /** "1" when the phone has a fingerprint reader with an enrolled finger, "0" otherwise. */
    public String isFingerprintAuthAvailable() {
        FingerprintManager fingerprint = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // The null check covers devices that have no fingerprint service.
        boolean available = fingerprint != null && fingerprint.isHardwareDetected() && fingerprint.hasEnrolledFingerprints();
        return available ? "1" : "0";
    }

    /** 1 when the last asset install brought new pin pad parameters, 0 otherwise. */
    public int isNewPrmVersion(SharedPreferences preferences) {
        // The key is absent until an install writes it, which reads as 0.
        return preferences.getInt("isNewPrm", 0);
    }

    public boolean isPermissionGranted(String permission) {
        // Only the app's own process is checked.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
