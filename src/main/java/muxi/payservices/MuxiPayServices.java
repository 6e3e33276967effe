/*
 * Bound service that gives clients a RemoterStub wrapping the injected RemoterService. Before
 * returning it, onBind sends the user to ActivityPermission if runtime permissions or the overlay
 * permission are missing. onCreate injects the fields from the application's component and then
 * promotes the service to the foreground. A "STOP_SERVICE" start action takes it out of the
 * foreground and stops it.
 */
package muxi.payservices;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import javax.inject.Inject;

import muxi.payservices.remote.RemoterService;
import muxi.payservices.remote.RemoterStub;

public class MuxiPayServices extends Service {

    private final static String TAG = MuxiPayServices.class.getSimpleName();

    // Utilizando injecao de dependencia, esses objetos serao criados automaticamente
    @Inject
    RemoterService api;
    /**
     * Answers the permission check in onBind, so injection must finish before any client binds.
     */
    @Inject
    PayServicesControl control;
    @Inject
    PermissionNotifier notificationHelper;


    // Executa o servico em primeiro plano com um canal de notificacao proprio
    private void startServiceForeground(){
        // The channel ID is fixed, so repeated onCreate calls register the same channel again
        // instead of adding new ones.
        String NOTIFICATION_CHANNEL_ID = "muxi.payservices";
        String channelName = "Sample Terminal App";

        // Called only on API 26 and later, where NotificationChannel exists; IMPORTANCE_NONE keeps
        // the required foreground notification from being shown.
        android.app.NotificationChannel chan = new android.app.NotificationChannel(NOTIFICATION_CHANNEL_ID,channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager)getSystemService(this.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_muxi_logo);
        builder.setOngoing(true);

        builder.setContentTitle("App is running in background");
        builder.setPriority(1);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);

        // Uses ID 2 here and ID 1 on older versions; startForeground refuses 0 as an ID.
        startForeground(2, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind MuxiPayServices");

        // Runtime permissions are checked first; the overlay check runs only when they are all
        // granted and the device is on API 23 or later.
        if (!control.hasPermissions()) {
            Intent i = new Intent(this, ActivityPermission.class);
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK clears
            // any existing task for that activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent i = new Intent(this, ActivityPermission.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }

        // The binder is returned whether or not the permission screen was launched above.
        return new RemoterStub(api);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        ((PayServicesApp) getApplication()).getComponent().inject(this);

        // From API 26 a foreground notification needs a channel, which startServiceForeground
        // creates; older versions accept a bare Notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startServiceForeground();
        }else {
            startForeground(1,new Notification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "chamando onStartCommand");

        // Under START_NOT_STICKY the system does not restart the service after killing it, so no
        // null redelivery intent reaches this line that way.
        final String action = intent.getAction();

        if ((action != null) ){
            // Only "STOP_SERVICE" is handled; any other action just returns.
            if (action.equals("STOP_SERVICE")) {
                // Removing the notification and then stopping ends the foreground state and the
                // service together.
                stopForeground(true);
                stopSelf();
            }
        }
        return Service.START_NOT_STICKY;
    }
}
