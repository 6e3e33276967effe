/*
 * Gives native code access to device information, RSA key material, permission checks and
 * fingerprint authentication; the constructor registers this object with the native side under its
 * simple class name. Device queries are forwarded to RemoteClient, and key parts to
 * SecurityResolver. Permission and fingerprint flows run in both directions. A denied check or an
 * auth request goes out through the listeners set by the two setters. The outcome comes back
 * through permissionIsGranted or userFPAuthorization to native calls.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.infrastructure;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.sollavex.android.porting.posweb.AuthCallback;
import br.com.sollavex.android.porting.posweb.PermissionManager;

import com.sylefen.pwhal.common.util.MiscUtils;

import app.pos.lib.pinpad.connection.remote.RemoteClient;

public class InfrastructureCoordinator implements PermissionManager {

    /**
     * Must be set before isPermissionGranted finds a denied permission, since it is called without
     * a null check.
     */
    private PermissionListener permissionListener;
    /**
     * Must be set before getFingerPrintAuth, which calls it without a null check.
     */
    private FingerprintAuthListener fingerPrintAuthListener;
    private SecurityResolver securityResolver;
    private AuthCallback infraNative;
    private Context context;
    private SharedPreferences sharedPreferences;
    private RemoteClient systemInfoUtil;

    public InfrastructureCoordinator(SecurityResolver securityResolver,
                                     AuthCallback infraNative,
                                     Context context,
                                     SharedPreferences sharedPreferences,
                                     RemoteClient systemInfoUtil) {
        this.securityResolver = securityResolver;
        this.infraNative = infraNative;
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.systemInfoUtil = systemInfoUtil;
        init();
    }

    private void init() {
        infraNative.setJavaObj(InfrastructureCoordinator.class.getSimpleName(), this);
    }

    public String getAndroidVersion() {
        return systemInfoUtil.getAndroidVersion();
    }

    public int getBatteryCharge() {
        return systemInfoUtil.getBatteryCharge();
    }

    public String getCarrierName() {
        return systemInfoUtil.getCarrierName();
    }

    public int getConnectionStat() {
        return systemInfoUtil.getConnectionStat();
    }

    public String getCurrentLang() {
        return systemInfoUtil.getCurrentLang();
    }

    /**
     * Only starts the flow; the result arrives later through userFPAuthorization.
     */
    public void getFingerPrintAuth() {
        fingerPrintAuthListener.startFingerprintAuth();
    }

    public int getHeadSetConnected() {
        return systemInfoUtil.getHeadSetConnected();
    }

    public int getLightLevel() {
        return systemInfoUtil.getLightLevel();
    }

    public int getNetworkInterfaceIp() {
        return systemInfoUtil.getNetworkInterfaceIp();
    }

    /**
     * The six RSA getters read from the single key pair that SecurityResolver generates on first
     * use, so the parts belong to one key; the private and public modulus strings are equal.
     */
    public String getRSAPrivateKeyExp() {
        return securityResolver.getPrivateExponent2();
    }

    public String getRSAPrivateKeyFirstPrime() {
        return securityResolver.getPrimeP2();
    }

    public String getRSAPrivateKeyMod() {
        return securityResolver.getPrivateModulus();
    }

    public String getRSAPrivateKeySecondPrime() {
        return securityResolver.getPrimeQ2();
    }

    public String getRSAPublicKeyExp() {
        return securityResolver.getPublicExponent2();
    }

    public String getRSAPublicKeyMod() {
        return securityResolver.getPublicModulus();
    }

    public String getSimId() {
        return systemInfoUtil.getSimId();
    }

    public String getVersionInfo(String name) {
        return systemInfoUtil.getVersionInfo(name);
    }

    public String getpwsdpi() {
        return systemInfoUtil.getPwsDpi();
    }

    public void installApk(String path) {
        MiscUtils.installApk(path, context);
    }

    public short isDocked() {
        return systemInfoUtil.isDocked();
    }

    public String isFingerprintAuthAvailable() {
        return systemInfoUtil.isFingerprintAuthAvailable();
    }

    public int isNewPrmVersion() {
        // Passes the constructor's SharedPreferences to RemoteClient for the check.
        return systemInfoUtil.isNewPrmVersion(sharedPreferences);
    }

    public byte isPermissionGranted(String permission) {
        // A denied permission also triggers onPermissionResult with its name, so the caller gets 0
        // at once; a grant, if one comes, is relayed to native code by permissionIsGranted.
        boolean result = systemInfoUtil.isPermissionGranted(permission);
        if (!result) {
            permissionListener.onPermissionResult(permission);
        }
        return (byte) (result ? 1 : 0);
    }

    @Override
    public void permissionIsGranted() {
        infraNative.grantedPermission();
    }

    public void setLightLevel(int level) {

    }

    @Override
    public void setFingerPrintAuthListener(FingerprintAuthListener fingerPrintAuthListener) {
        this.fingerPrintAuthListener = fingerPrintAuthListener;
    }

    @Override
    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public void userFPAuthorization(boolean digitalDigitalDigitalDigitalDigitalDigitalDigital) {
        // true becomes 1 and false becomes 0 for the native side.
        infraNative.sendAuthResponse(digitalDigitalDigitalDigitalDigitalDigitalDigital ? (byte) 1 : (byte) 0);
    }
}
