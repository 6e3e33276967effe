/*
 * Drives MuxiPayServices through the Binder it returns from onBind, with PaymentClient writing
 * each call's Parcel and pressing the service's dialogs. setUp only creates the service. Each test
 * then binds it, before or after grantPermissions, because a service without the two permissions
 * and the overlay right behaves differently. The tests cover the foreground notification, the
 * permission request on bind, the stop action, the initialize-then-authorize flow, the isReady
 * notification and the other transaction codes.
 */
package muxi.payservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** A client of the payment service, through its Binder, as the SDK calls it. */
@RunWith(RobolectricTestRunner.class)
public class MuxiPayServicesTest {
    private static final String DESCRIPTOR = PaymentClient.DESCRIPTOR;
    private Application app;
    private ServiceController<MuxiPayServices> service;
    private PaymentClient client;

    @Before
    public void bind() {
        app = RuntimeEnvironment.getApplication();
        // create() alone is enough for the foreground notification; binding happens per test so
        // the permission state at bind time can be chosen.
        service = Robolectric.buildService(MuxiPayServices.class).create();
    }

    private void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        // The binder is taken only after permissions are granted; binding without them starts
        // ActivityPermission instead of serving the client.
        client = new PaymentClient(service.get().onBind(new Intent(DESCRIPTOR)));
    }

    @Test
    public void serviceRunsInForegroundAndAsksForMissingPermissions() throws RemoteException {
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("muxi.payservices", notification.getChannelId());

        assertNotNull(service.get().onBind(new Intent(DESCRIPTOR)));
        assertEquals(ActivityPermission.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        grantPermissions();
        assertEquals(DESCRIPTOR, service.get().onBind(new Intent(DESCRIPTOR)).getInterfaceDescriptor());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A plain start command leaves the service running, while one whose intent action is
        // "STOP_SERVICE" makes it stop itself.
        service.startCommand(0, 1);
        assertTrue(!shadowOf(service.get()).isStoppedBySelf());
        service.withIntent(new Intent("STOP_SERVICE")).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void clientInitializesThenAuthorizesThroughTheBinder() throws Exception {
        grantPermissions();
        // Transaction 1 replies 0 before initialization, 1 after a processPayment the user
        // confirmed, and 0 again after one that failed.
        assertEquals(0, client.call(1, data -> { }).readInt());

        FutureTask<String> init = client.processPayment("1234");
        PaymentClient.press(DialogInterface.BUTTON_POSITIVE);
        // A result string is status, code and whether a client receipt exists: status 0, no code
        // and no receipt here.
        assertEquals("0 null false", init.get(10, TimeUnit.SECONDS));
        assertEquals(1, client.call(1, data -> { }).readInt());

        // Sent with an empty merchant and no dialog to answer, transaction 3 replies at once with
        // status 1 and code 2002.
        assertEquals("1 2002 false", PaymentClient.result(client.call(3, data -> PaymentClient.transaction(data, "", 0))));

        FutureTask<String> pay = client.authorize("1234", 0);
        PaymentClient.press(DialogInterface.BUTTON_POSITIVE);
        // A confirmed authorization for merchant "1234" yields status 0 with a client receipt.
        assertEquals("0 null true", pay.get(10, TimeUnit.SECONDS));

        FutureTask<String> refused = client.authorize("1234", 0);
        PaymentClient.press(DialogInterface.BUTTON_NEUTRAL);
        // The neutral button refuses the authorization, which ends with status 1.
        assertTrue(refused.get(10, TimeUnit.SECONDS).startsWith("1 "));

        FutureTask<String> failedInit = client.processPayment("0000");
        PaymentClient.press(DialogInterface.BUTTON_POSITIVE);
        // Merchant "0000" fails initialization even when confirmed, giving status 1 and "Erro ao
        // inicializar" as the code.
        assertEquals("1 Erro ao inicializar false", failedInit.get(10, TimeUnit.SECONDS));
        assertEquals(0, client.call(1, data -> { }).readInt());
    }

    @Test
    public void isReadyTellsTheUserWhichPermissionsAreMissing() throws Exception {
        client = new PaymentClient(service.get().onBind(new Intent(DESCRIPTOR)));
        // Without permissions, isReady (transaction 6) replies 0 and posts notification 0, whose
        // tap opens this package's settings page.
        assertEquals(0, client.call(6, data -> { }).readInt());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals(app.getString(R.string.notification_title), shadowOf(notification).getContentTitle().toString());
        Intent settings = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("package:muxi.payservices", settings.getDataString());

        grantPermissions();
        assertEquals(1, client.call(6, data -> { }).readInt());
    }

    @Test
    public void otherCallsAnswerAsTheIntegrationBridgeDefines() throws Exception {
        grantPermissions();
        assertEquals("0 null false", PaymentClient.result(client.call(4, data -> {
            data.writeInt(0);
            data.writeValue(Boolean.TRUE);
        })));
        assertEquals(0, client.call(10, data -> {
            data.writeString("saldo");
            data.writeString("");
        }).readInt());
        assertEquals("", client.call(7, data -> { }).readString());
        client.call(5, data -> data.writeString("PINPAD 00:11:22:33:44:55"));
        client.call(8, data -> data.writeInt(30));
        client.call(13, data -> { });
        client.call(14, data -> { });
        // None of these replies carries an exception, and by the end one of these calls has asked
        // Android to stop MuxiPayServices.
        assertEquals(MuxiPayServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
