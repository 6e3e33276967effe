/*
 * Posts a high-priority notification that opens this app's system settings page so the user can
 * grant missing permissions. On API 26 and later it first registers a "my_service" channel and
 * posts to that channel. Below 26 the channel ID stays empty, which NotificationCompat ignores on
 * those versions.
 */
package muxi.payservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class PermissionNotifier {

    private Context context;

    public PermissionNotifier(Context context) {
        this.context = context;
    }

    // Cria um canal que notifique o usuario caso falte as permissoes
    private String createChannel(String channelId, String channelName){
        NotificationChannel chan = new NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH);

        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        chan.setImportance(NotificationManager.IMPORTANCE_HIGH);
        chan.setShowBadge(true);

        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.createNotificationChannel(chan);

        return chan.getId();
    }

    // Mostra a notificacao para assinalar que o usuario tem que aceitar as permissoes
    public void showNotification() {
        String myId = "";

        // Compatibilidade com as versoes do Android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            myId = createChannel("my_service", "PermissionNotification");
        }

        Intent permIntent = new Intent();
        permIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The scheme comes from notification_package_key and the scheme-specific part is this
        // package name; the details-settings action uses them to pick the app.
        permIntent.setData(Uri.fromParts(context.getResources().getString(R.string.notification_package_key), context.getPackageName(), null));

        // Request code 0 reuses any matching PendingIntent; it must be immutable from Android 12 on.
        PendingIntent permPendingIntent = PendingIntent.getActivity(context, 0, permIntent, PendingIntent.FLAG_IMMUTABLE);

        // setDefaults(-1) is DEFAULT_ALL, which turns on default sound, vibration and lights;
        // priority 2 is PRIORITY_MAX for versions without channels.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, myId)
                .setSmallIcon(R.drawable.ic_muxi_logo)
                .setContentTitle(context.getResources().getString(R.string.notification_title))
                .setContentText(context.getResources().getString(R.string.notification_text))
                .setContentIntent(permPendingIntent)
                .setAutoCancel(true)
                .setDefaults(-1)
                .setPriority(2);

        // The notification ID 0 is fixed, so a second call replaces the first instead of stacking,
        // and auto-cancel removes it once tapped.
        NotificationManagerCompat.from(context).notify(0, notificationBuilder.build());

    }
}
