package muxi.payservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** A client of the payment service, through its Binder, as the SDK calls it. */
@RunWith(RobolectricTestRunner.class)
public class MuxiPayServicesTest {
    private static final String DESCRIPTOR = "muxi.payservices.sdk.IRemoterService";
    private Application app;
    private ServiceController<MuxiPayServices> service;
    private IBinder binder;

    @Before
    public void bind() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MuxiPayServices.class).create();
    }

    private void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        binder = service.get().onBind(new Intent(DESCRIPTOR));
    }

    private Parcel call(int code, Consumer<Parcel> arguments) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        arguments.accept(data);
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    /** status, code and client receipt of a PaymentResult reply; null when there is none. */
    private static String result(Parcel reply) {
        if (reply.readInt() == 0) {
            return null;
        }
        int status = reply.readInt();
        String clientReceipt = reply.readString();
        reply.readString();
        String code = reply.readString();
        return status + " " + code + " " + (clientReceipt != null && !clientReceipt.isEmpty());
    }

    private static <T> FutureTask<T> inBackground(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task;
    }

    /** Waits for the service's dialog and presses one of its buttons, as the user would. */
    private static void press(int button) throws InterruptedException {
        AlertDialog dialog = null;
        for (int i = 0; i < 500 && (dialog == null || !dialog.isShowing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        }
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void transaction(Parcel data, String merchantId, int operation) {
        data.writeInt(1);
        data.writeString("1050");
        data.writeInt(0);
        data.writeInt(1);
        data.writeInt(0);
        data.writeString("");
        data.writeString("");
        data.writeByte((byte) 0);
        data.writeString(merchantId);
        data.writeInt(operation);
    }

    @Test
    public void serviceRunsInForegroundAndAsksForMissingPermissions() throws RemoteException {
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("muxi.payservices", notification.getChannelId());

        assertNotNull(service.get().onBind(new Intent(DESCRIPTOR)));
        assertEquals(ActivityPermission.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        grantPermissions();
        assertEquals(DESCRIPTOR, binder.getInterfaceDescriptor());
        assertNull(shadowOf(app).getNextStartedActivity());

        service.startCommand(0, 1);
        assertTrue(!shadowOf(service.get()).isStoppedBySelf());
        service.withIntent(new Intent("STOP_SERVICE")).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void clientInitializesThenAuthorizesThroughTheBinder() throws Exception {
        grantPermissions();
        assertEquals(0, call(1, data -> { }).readInt());

        FutureTask<String> init = inBackground(() -> result(call(2, data -> {
            data.writeInt(1);
            data.writeString("1234");
            data.writeString("");
        })));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0 null false", init.get(10, TimeUnit.SECONDS));
        assertEquals(1, call(1, data -> { }).readInt());

        assertEquals("1 2002 false", result(call(3, data -> transaction(data, "", 0))));

        FutureTask<String> pay = inBackground(() -> result(call(3, data -> transaction(data, "1234", 0))));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0 null true", pay.get(10, TimeUnit.SECONDS));

        FutureTask<String> refused = inBackground(() -> result(call(3, data -> transaction(data, "1234", 0))));
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(refused.get(10, TimeUnit.SECONDS).startsWith("1 "));

        FutureTask<String> failedInit = inBackground(() -> result(call(2, data -> {
            data.writeInt(1);
            data.writeString("0000");
            data.writeString("");
        })));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1 Erro ao inicializar false", failedInit.get(10, TimeUnit.SECONDS));
        assertEquals(0, call(1, data -> { }).readInt());
    }

    @Test
    public void isReadyTellsTheUserWhichPermissionsAreMissing() throws Exception {
        binder = service.get().onBind(new Intent(DESCRIPTOR));
        assertEquals(0, call(6, data -> { }).readInt());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals(app.getString(R.string.notification_title), shadowOf(notification).getContentTitle().toString());
        Intent settings = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("package:muxi.payservices", settings.getDataString());

        grantPermissions();
        assertEquals(1, call(6, data -> { }).readInt());
    }
}
