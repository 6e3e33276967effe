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

import androidx.core.app.g_2;
import androidx.core.app.j_2;

/**
 * Posts a notification that takes the user to this app's settings page to grant permissions.
 */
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
        // Stays "" below API 26, where notification channels do not exist.
        String myId = "";

        // Compatibilidade com as versoes do Android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is harmless, so calling this on every
            // notification is fine.
            myId = createChannel("my_service", "PermissionNotification");
        }

        Intent permIntent = new Intent();
        permIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Settings expects a "package:" URI naming this app; the scheme comes from the string
        // resource.
        permIntent.setData(Uri.fromParts(context.getResources().getString(R.string.notification_package_key), context.getPackageName(), null));

        // Request code 0 with no flags reuses any matching PendingIntent.
        PendingIntent permPendingIntent = PendingIntent.getActivity(context, 0, permIntent, 0);

        g_2.d_2 notificationBuilder = new g_2.d_2(context, myId)
                .c(R.drawable.ic_muxi_logo)
                .b(context.getResources().getString(R.string.notification_title))
                .a(context.getResources().getString(R.string.notification_text))
                .a(permPendingIntent)
                .a(true)
                .a(-1)
                .b(2);

        // Fixed id 0 means a new notification replaces the previous one.
        j_2.a(context).a(0, notificationBuilder.a());

    }
}
