/*
 * Gathers every callback and bridge interface the presenter serves into one type. It adds observer
 * registration for library results, listener binding, key input, executor access, permission
 * granting and Bluetooth device selection. Because CardEventSource is among its parents, an
 * implementer also provides card callback registration and listener start and stop.
 */
package br.com.sollavex.android.porting.posweb;

import br.com.sollavex.novastecnologias.android.ui.generic.dialog.IPWDialogActions;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;

import app.pinpad.device.DeviceInfoCallback;

import java.util.ArrayList;
import java.util.Observer;

public interface PresenterView extends
        IPWDialogActions, ProgressReporter.ProgressListener, PosWebBridge, ScreenEventHandler,
        CoordinatorContract.BluetoothListener, CoordinatorContract.NFCListener,
        PermissionManager.PermissionListener, PermissionManager.FingerprintAuthListener,
        PosWebHost, ShutDownRequestListener, RestartRequestListener, RestartListener,
        ExtendedBridge, RenderCallback, DeviceInfoCallback, Refreshable,
        CardEventSource {

    void removeLibResultObserver(Observer o);

    /**
     * Separate from construction; listeners are attached only when this is called.
     */
    void bindListeners();
    void removeLibResultInfoObserver(Observer n);
    void addLibResultObserver(Observer o);
    void addLibResultInfoObserver(Observer o);

    void executeOnPWThread(Runnable r);

    void grantedPermission();

    void onKeyPressed(int command, int flags);

    void setBTDevice(String btDevice);

  ArrayList<String> getPairedDevices();
}
