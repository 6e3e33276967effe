/*
 * Starts the app as Android would and prints each step. It resolves the launcher activity from the
 * manifest, prints its view tree, then follows the activity it opens into the update check and
 * declines any update dialog. After the launcher is destroyed, it binds MuxiPayServices as an
 * example client: isReady before and after granting PayServicesStore's permissions, then
 * processPayment and authorize, each confirmed with the positive button. It asserts nothing, so it
 * fails only on an exception, a timeout or a missing activity or dialog.
 */
package muxi.payservices.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import muxi.payservices.MuxiPayServices;
import muxi.payservices.PayServicesStore;
import muxi.payservices.PaymentClient;

/** Starts the app as Android would: its Application, then the launcher activity of its manifest. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[app] " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is loaded from the name in the launch intent instead of being fixed,
        // so this follows whatever the manifest declares.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
        Activity activity = controller.get();
        System.out.println("[screen] " + type.getSimpleName() + " title=\"" + activity.getTitle() + "\"");
        print(activity.findViewById(android.R.id.content), "  ");
        // Runs anything the launcher posted to the main looper before its started activity is
        // read.
        ShadowLooper.idleMainLooper();
        // The launcher opens the update check, which is followed in place of a real activity
        // start.
        checkForUpdate(shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().destroy();
        runClient(app);
    }

    /** Follows the launcher into the activity it opens, the update check, and prints what it shows. */
    private static void checkForUpdate(Intent opened) throws Exception {
        Class<? extends Activity> type = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
        // Prints null when no server file has been named.
        System.out.println("[screen] " + type.getSimpleName() + " asks the server " + System.getProperty("firebase.remoteconfig.file"));
        Activity check = Robolectric.buildActivity(type, opened).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog shows only when the server file offers an update; a forced update or no newer
        // version leaves none showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[screen]   dialog \"" + shadowOf(dialog).getTitle() + "\": \"" + shadowOf(dialog).getMessage()
                    + "\" [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
            // The negative button declines the offered update, and idling lets its click handler
            // run before the outcome is printed.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("[screen]   the user answers \"" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "\"");
        }
        System.out.println("[screen] " + type.getSimpleName() + " finished: " + check.isFinishing());
    }

    /** An example client: binds the payment service and calls isReady, processPayment and authorize. */
    private static void runClient(Application app) throws Exception {
        MuxiPayServices service = Robolectric.buildService(MuxiPayServices.class).create().get();
        PaymentClient client = new PaymentClient(service.onBind(new Intent(PaymentClient.DESCRIPTOR)));
        // Before any grant this prints false, since isReady replies 0 without the permissions.
        System.out.println("[client] isReady: " + (client.call(6, data -> { }).readInt() == 1));
        System.out.println("[client] the user grants the service's permissions");
        // Grants exactly the permissions PayServicesStore lists, the same list ActivityPermission
        // requests.
        shadowOf(app).grantPermissions(new PayServicesStore(app).requiredPermissions());
        System.out.println("[client] isReady: " + (client.call(6, data -> { }).readInt() == 1));

        FutureTask<String> init = client.processPayment("1234");
        // processPayment blocks its thread until the service's dialog is answered, so press must
        // run while the future is pending.
        AlertDialog dialog = PaymentClient.press(DialogInterface.BUTTON_POSITIVE);
        System.out.println("[client] dialog \"" + shadowOf(dialog).getTitle() + "\" answered");
        System.out.println("[client] processPayment: " + init.get(10, TimeUnit.SECONDS));

        FutureTask<String> pay = client.authorize("1234", 0);
        dialog = PaymentClient.press(DialogInterface.BUTTON_POSITIVE);
        System.out.println("[client] dialog \"" + shadowOf(dialog).getTitle() + "\" answered");
        // The result reads as status, code and whether a client receipt exists, as
        // PaymentClient.result formats it.
        System.out.println("[client] authorize: " + pay.get(10, TimeUnit.SECONDS) + " (status, code, receipt)");
    }

    /**
     * Prints one line per view, depth first, with two more spaces of indent for each level;
     * TextViews also show their text.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "";
        System.out.println("[screen]" + indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
