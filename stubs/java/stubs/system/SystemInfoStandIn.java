package stubs.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;

import app.pos.lib.pinpad.connection.remote.RemoteClient;

/**
 * Stand-in for the terminal's system board (hardware): it answers from what the phone itself
 * knows (Android's build, memory and storage, and RemoteClient), and "" where only the board knows.
 */
public class SystemInfoStandIn implements CoordinatorContract.SystemInfo {
    private final Context context;
    private final RemoteClient remoteClient;

    public SystemInfoStandIn(Context context, RemoteClient remoteClient) {
        this.context = context;
        this.remoteClient = remoteClient;
    }

    @Override
    public String getEthernetMacAddress() {
        return "";
    }

    @Override
    public String getWifiMacAddress() {
        return "";
    }

    @Override
    public String getBluetoothMacAddress() {
        return "";
    }

    @Override
    public String getSerialNumber() {
        // Build.FINGERPRINT names the Android build, so every phone with that build gives the same
        // value, unlike a per-board serial number.
        return Build.FINGERPRINT;
    }

    @Override
    public String getFirmwareVersion() {
        return Build.DISPLAY;
    }

    @Override
    public String getRadioFirmwareVersion() {
        String radio = Build.getRadioVersion();
        return radio != null ? radio : "";
    }

    @Override
    public String getPciVersion() {
        return "";
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getPartNumber() {
        return "";
    }

    @Override
    public long getBatteryCharge() {
        return remoteClient.getBatteryCharge();
    }

    @Override
    public int isTerminalDocked() {
        return remoteClient.isDocked() == 1 ? DOCKED : NOT_DOCKED;
    }

    @Override
    public long getHeapSize() {
        return Runtime.getRuntime().maxMemory();
    }

    @Override
    public long getRamSize() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        return memory.totalMem;
    }

    @Override
    public long getStackSize() {
        return 0;
    }

    @Override
    public long getFlashSize() {
        return new StatFs(context.getFilesDir().getPath()).getTotalBytes();
    }

    @Override
    public long getGroup() {
        return 0;
    }

    @Override
    public String getApplicationName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public String getOsNameVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public String getModelSmartphone() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override
    public long getInternalMemorySize() {
        return new StatFs(context.getFilesDir().getPath()).getAvailableBytes();
    }

    @Override
    public int getConnectionStat() {
        return remoteClient.getConnectionStat();
    }

    @Override
    public String getPTID() {
        return "";
    }

    @Override
    public long hasBattery() {
        return 0;
    }
}
