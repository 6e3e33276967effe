/*
 * Drives the debug floating control. startControlService checks the overlay permission, then
 * registers this receiver for three actions and starts and binds the overlay service. Once the
 * service is bound, its reference lets showLayout and hideLayout act; before that they do nothing.
 * Broadcasts then become listener calls: speed ids turn into speed values, and the pause flag
 * turns into a start/stop byte.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.dfc;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import br.com.sollavex.android.porting.posweb.OverlayActions;
import br.com.sollavex.android.porting.posweb.DebugOverlayService;
import br.com.sollavex.android.porting.posweb.PosWebMarker;

public class DfcResolver extends BroadcastReceiver implements PosWebMarker {

    private DfcResolverListener listener;
    Context context;
    /**
     * Last mapped speed value; an unknown id leaves it unchanged, but it is still reported.
     */
    private float speed = 0;
    DebugOverlayService service;
    boolean connected;
    /**
     * Guards unregisterActions, since unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean registered = false;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DebugOverlayService.LocalBinder binder = (DebugOverlayService.LocalBinder) service;
            DfcResolver.this.service = binder.getService(); //Get the target instance
            connected = true;
            DfcResolver.this.service.show();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connected = false;
        }
    };

    public DfcResolver(Context context) {
        this.context = context;
    }

    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent.action.INFLATE_FLOATING_CONTROL");
        filter.addAction("intent.action.UPDATE_SPEED");
        filter.addAction("intent.action.UPDATE_PAUSE_STATUS");
        // From Android 13 an export flag can be given; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    private void startFloatingControl() {
        registerActions();
        registered = true;
        Intent serviceIntent = new Intent(context, DebugOverlayService.class);
        // The service is both started and bound, so it keeps running after an unbind, while the
        // binding delivers the instance to serviceConnection.
        context.startService(serviceIntent);
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        listener.showDebugFLoatingBtnNotification();
    }

    public void hideLayout() {
        if (service != null) {
            service.hideCard();
        }
    }

    public void setListener(DfcResolverListener listener) {
        this.listener = listener;
    }

    public void showLayout() {
        if (service != null) {
            service.showCard();
        }
    }

    public void startControlService() {
        // Overlay permission is a runtime setting only from API 23; below that it is granted at
        // install, so the control starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                startFloatingControl();
            } else {
                // Nothing starts here; the control starts only on a later call that finds the
                // permission granted.
                listener.requestDrawOverlaysPermission();
            }
        } else {
            startFloatingControl();
        }
    }

    /**
     * Unregisters once; a second call finds registered reset and does nothing.
     */
    void unregisterActions() {//To use on mute
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("intent.action.INFLATE_FLOATING_CONTROL")) {
            speed = 2;
            service.show();
        } else if (intent.getAction().equals("intent.action.UPDATE_SPEED")) {
            DebugOverlayService.DebugSpeed medium = DebugOverlayService.DebugSpeed.medium;
            // A missing extra counts as medium, which gives speed 5.
            int speedId = intent.getIntExtra("speed", medium.ordinal());
            // Deactivate sets speed 0, hides the whole overlay and asks the listener to show the
            // floating-button notification again.
            if (speedId == DebugOverlayService.DebugSpeed.deactivate.ordinal()) {
                speed = 0;
                service.hideAll();
                listener.showDebugFLoatingBtnNotification();
            } else if (speedId == DebugOverlayService.DebugSpeed.slow.ordinal()) {
                speed = 10;
            } else if (speedId == medium.ordinal()) {
                speed = 5;
            } else if (speedId == DebugOverlayService.DebugSpeed.fast.ordinal()) {
                speed = 2;
            }
            // Reported for every UPDATE_SPEED, deactivate included, so the coordinator's stored
            // speed follows each change.
            listener.onUpdateSpeed(speed);
        } else if (intent.getAction().equals("intent.action.UPDATE_PAUSE_STATUS")) {
            boolean isPaused = intent.getBooleanExtra("pauseStatus", false);
            boolean start = !isPaused;
            // Inverted: a paused value of true gives 0 (stop), while false or a missing extra
            // gives 1 (start).
            byte stat = start ? (byte) 1 : (byte) 0;
            listener.onUpdatePlayPause(stat);
        }
    }

    /**
     * Implemented by DFCCoordinator, which also receives the overlay permission and notification
     * requests inherited from OverlayActions.
     */
    interface DfcResolverListener extends OverlayActions {
        void onUpdateSpeed(float speed);
        void onUpdatePlayPause(byte status);
    }
}
