/*
 * Answers each SystemInfo query by returning the provider's value exactly as given, with no
 * caching, conversion or logging, so every result is as fresh and as typed as the provider makes
 * it. The constructor sets the platform name inherited from BaseCoordinator and registers the new
 * instance with the native object. Holding the native object and the provider side by side, the
 * class can be reached through that registration while still reporting the provider's answers.
 */
package com.sylefen.pwhal.common.coordinator;

/**
 * This implementation realises {@link com.sylefen.pwhal.common.coordinator.CoordinatorContract.SystemInfo}
 * by delegating every query to the given provider.
 */
public class SystemInfoCoordinator extends BaseCoordinator implements CoordinatorContract.SystemInfo {

    /**
     * Held so the constructor can register this instance with it; none of the queries read it.
     */
    private CoordinatorContract.NativeSystemInfo systemInfoNative;
    private CoordinatorContract.SystemInfo systemInfoProvider;

    public SystemInfoCoordinator(CoordinatorContract.NativeSystemInfo systemInfoNative, CoordinatorContract.SystemInfo systemInfoProvider, String platName) {
        this.systemInfoNative = systemInfoNative;
        this.systemInfoProvider = systemInfoProvider;
        // platName is a field of BaseCoordinator, assigned here rather than through a super
        // constructor call.
        this.platName = platName;
        // Registration follows both assignments, so the native object is given an instance whose
        // provider is already in place.
        this.systemInfoNative.setJavaObj(this);
    }

    @Override
    public String getApplicationName() {
        return this.systemInfoProvider.getApplicationName();
    }

    @Override
    public long getBatteryCharge() {
        // Sizes, counts and charge values come back as the provider's raw long, with no unit
        // conversion here.
        return this.systemInfoProvider.getBatteryCharge();
    }

    @Override
    public String getBluetoothMacAddress() {
        return this.systemInfoProvider.getBluetoothMacAddress();
    }

    @Override
    public int getConnectionStat() {
        return this.systemInfoProvider.getConnectionStat();
    }

    @Override
    public String getEthernetMacAddress() {
        return this.systemInfoProvider.getEthernetMacAddress();
    }

    @Override
    public String getFirmwareVersion() {
        return this.systemInfoProvider.getFirmwareVersion();
    }

    @Override
    public long getFlashSize() {
        return this.systemInfoProvider.getFlashSize();
    }

    @Override
    public long getGroup() {
        return this.systemInfoProvider.getGroup();
    }

    @Override
    public long getHeapSize() {
        return this.systemInfoProvider.getHeapSize();
    }

    @Override
    public long getInternalMemorySize() {
        return this.systemInfoProvider.getInternalMemorySize();
    }

    @Override
    public String getModel() {
        return this.systemInfoProvider.getModel();
    }

    @Override
    public String getModelSmartphone() {
        return this.systemInfoProvider.getModelSmartphone();
    }

    @Override
    public String getOsNameVersion() {
        return this.systemInfoProvider.getOsNameVersion();
    }

    @Override
    public String getPTID() {
        return this.systemInfoProvider.getPTID();
    }

    @Override
    public String getPartNumber() {
        return this.systemInfoProvider.getPartNumber();
    }

    @Override
    public String getPciVersion() {
        return this.systemInfoProvider.getPciVersion();
    }

    @Override
    public String getRadioFirmwareVersion() {
        return this.systemInfoProvider.getRadioFirmwareVersion();
    }

    @Override
    public long getRamSize() {
        return this.systemInfoProvider.getRamSize();
    }

    @Override
    public String getSerialNumber() {
        return this.systemInfoProvider.getSerialNumber();
    }

    @Override
    public long getStackSize() {
        return this.systemInfoProvider.getStackSize();
    }

    @Override
    public String getWifiMacAddress() {
        return this.systemInfoProvider.getWifiMacAddress();
    }

    /**
     * Returned as a long and passed on as is; the meaning of the number is set by the provider,
     * not by this class.
     */
    @Override
    public long hasBattery() {
        return this.systemInfoProvider.hasBattery();
    }

    /**
     * Likewise an int code from the provider rather than a boolean.
     */
    @Override
    public int isTerminalDocked() {
        return this.systemInfoProvider.isTerminalDocked();
    }
}
