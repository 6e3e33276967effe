/*
 * Connects the debug floating control to native code: the constructor makes this object the
 * resolver's listener and hands it to the native side, and resolver events then flow back through
 * it. Play/pause changes go straight to native code. Speed changes are stored for getDebugSpeed to
 * read. Overlay-permission and notification requests are passed on to the ExtendedBridge set
 * later.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.dfc;

import br.com.sollavex.android.porting.posweb.OverlayActions;
import br.com.sollavex.android.porting.posweb.DebugController;
import br.com.sollavex.android.porting.posweb.ExtendedBridge;
import br.com.sollavex.android.porting.posweb.PosWebMarker;

public class DFCCoordinator implements PosWebMarker, OverlayActions, DfcResolver.DfcResolverListener {

    private DfcResolver dfcResolver;
    private DebugController dfcNative;
    /**
     * Stays 0 until the resolver reports a speed.
     */
    private float debugSpeed;
    /**
     * Used without a null check when the resolver asks for the permission or the notification, so
     * set it before startDebugControlService.
     */
    ExtendedBridge dfcCoordinatorListener;
    public DFCCoordinator(DfcResolver dfcResolver,
                          DebugController dfcNative) {
        this.dfcResolver = dfcResolver;
        this.dfcNative = dfcNative;
        dfcResolver.setListener(this);
        init();
    }

    private void init() {
        // Registered under the simple class name, "DFCCoordinator".
        dfcNative.setJavaObj(DFCCoordinator.class.getSimpleName(), this);
    }

    public float getDebugSpeed() {
        return debugSpeed;
    }

    public void hideDebugLayout() {
        dfcResolver.hideLayout();
    }

    public void muteDfc() {
        dfcResolver.unregisterActions();
    }

    @Override
    public void onUpdatePlayPause(byte status) {
        dfcNative.debugStartStop(status);
    }

    @Override
    public void onUpdateSpeed(float speed) {
        this.debugSpeed = speed;
    }

    @Override
    public void requestDrawOverlaysPermission() {
        dfcCoordinatorListener.requestDrawOverlaysPermission();
    }

    public void setDfcCoordinatorListener(ExtendedBridge dfcCoordinatorListener) {
        this.dfcCoordinatorListener = dfcCoordinatorListener;
    }

    @Override
    public void showDebugFLoatingBtnNotification() {
        dfcCoordinatorListener.showDebugFLoatingBtnNotification();
    }

    public void showDebugLayout() {
        dfcResolver.showLayout();
    }

    public void startDebugControlService() {
        dfcResolver.startControlService();
    }
}
