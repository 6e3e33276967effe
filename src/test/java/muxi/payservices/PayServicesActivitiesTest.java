/*
 * Tests the update-check and permission activities. checkForUpdate writes a properties file,
 * points the system property "firebase.remoteconfig.file" at it and builds ActivityUpdate, which
 * compares current_version and force_update from that file with the app. The permission test
 * checks that ActivityPermission requests PayServicesStore's required permissions and then opens
 * the overlay settings.
 */
package muxi.payservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class PayServicesActivitiesTest {

    @After
    public void forgetServer() {
        // The property is global to the JVM, so it is cleared to keep one test's file from feeding
        // a later check.
        System.clearProperty("firebase.remoteconfig.file");
    }

    private static Activity checkForUpdate(String remoteConfig) throws IOException {
        File server = File.createTempFile("remote-config", ".properties");
        server.deleteOnExit();
        Files.write(server.toPath(), remoteConfig.getBytes());
        System.setProperty("firebase.remoteconfig.file", server.getPath());
        return Robolectric.buildActivity(ActivityUpdate.class).setup().get();
    }

    @Test
    public void updateIsOfferedOrForcedWhenTheServerHasANewerVersion() throws IOException {
        String store = "https://play.google.com/store/apps/details?id=muxi.payservices";

        Activity offered = checkForUpdate("current_version=2\nforce_update=false\n");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Version 2 counts as newer and version 1 does not, so the app's own version sits between
        // them. An offered update waits for the positive button, then opens the store page and
        // finishes.
        assertEquals(store, shadowOf(offered).getNextStartedActivity().getDataString());
        assertTrue(offered.isFinishing());

        Activity forced = checkForUpdate("current_version=2\nforce_update=true\n");
        // A forced update opens the store page during setup, with no dialog to answer.
        assertEquals(store, shadowOf(forced).getNextStartedActivity().getDataString());
        assertTrue(forced.isFinishing());

        Activity current = checkForUpdate("current_version=1\n");
        assertNull(shadowOf(current).getNextStartedActivity());
        assertTrue(current.isFinishing());

        // a first start, with nothing fetched yet and no server named
        ReflectionHelpers.setField(FirebaseRemoteConfig.getInstance(), "values", new Properties());
        System.clearProperty("firebase.remoteconfig.file");
        assertTrue(Robolectric.buildActivity(ActivityUpdate.class).setup().get().isFinishing());
    }

    @Test
    public void permissionActivityAsksForThePermissionsThenForTheOverlay() {
        ActivityPermission activity = Robolectric.buildActivity(ActivityPermission.class).setup().get();
        String[] required = new PayServicesStore(activity).requiredPermissions();
        assertArrayEquals(required, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Both results are 0, PackageManager.PERMISSION_GRANTED, which assumes the store requires
        // exactly two permissions; granting them moves on to the overlay settings screen.
        activity.onRequestPermissionsResult(0, required, new int[]{0, 0});
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertTrue(activity.isFinishing());
    }
}
