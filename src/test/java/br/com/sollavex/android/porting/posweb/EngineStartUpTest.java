/*
 * Robolectric tests that build the library through Library, take its CoordinatorComponents and
 * call individual coordinators directly, reading what the view was asked to show through
 * view.next. They cover asset installation and progress, the infrastructure answers, the debug
 * overlay, timer scheduling and engine actions such as restart, shut down and buffer encryption.
 * Several steps change PinPadSettings and restore them in finally blocks, so a failed assertion
 * does not leave another data path or flag for later tests.
 */
package br.com.sollavex.android.porting.posweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.hexutil.HexUtil;
import app.pinpad.settings.PinPadSettings;
import br.com.sollavex.android.porting.posweb.components.c2java.dfc.DFCCoordinator;
import br.com.sollavex.android.porting.posweb.components.c2java.infrastructure.InfrastructureCoordinator;
import br.com.sollavex.android.porting.posweb.components.java2c.Java2CBrowserActionsIMP;
import com.renmevik.Library;
import com.renmevik.RenmeVik;

/** Start-up, infrastructure, the debug control and timers, with the test playing the engine. */
@RunWith(RobolectricTestRunner.class)
public class EngineStartUpTest {
    private Application app;
    private Library view;
    private RenmeVik lib;
    private CoordinatorComponents coordinators;

    @Before
    public void build() {
        // Each test gets a new Library, and its lib and coordinator manager are shared by all
        // steps of that test.
        app = RuntimeEnvironment.getApplication();
        view = new Library();
        lib = view.lib;
        coordinators = lib.getCoordinatorManager();
    }

    @Test
    public void startInstallsTheAssetTreeAndReportsProgress() throws Exception {
        lib.start();
        java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);
        // The file checks below run only after a countdown queued on the engine thread after start
        // has run, with a ten-second limit.
        lib.executeOnPWThread(started::countDown);
        assertTrue(started.await(10, TimeUnit.SECONDS));
        // the copy reports its part of the way, and the installer ends at its half
        assertTrue(((String) view.next()).startsWith("progress "));
        // The tree lands in the app's files directory because the data path is posweb_muxi, the
        // value every later step restores.
        assertTrue(new File(app.getFilesDir(), "posweb_muxi/default/i/config.ini").exists());
        assertTrue(new File(app.getFilesDir(), "posweb_muxi/default/f/files.ini").exists());
        assertEquals(1, app.getSharedPreferences("PW_SHARED_PREF", Context.MODE_PRIVATE).getInt("isNewPrm", 0));

        // the engine's part continues from the installer's 50, its last report
        java.util.Collection<Object> reported = ReflectionHelpers.getField(view, "shown");
        assertEquals("progress 50", new java.util.ArrayList<>(reported).get(reported.size() - 1));
        reported.clear();
        ProgressReporter progress = coordinators.getProgressReporter();
        // Two updates of 100 against a total of 200 each cover half of the remaining 50 points, so
        // the reports are 75 and then 100.
        progress.startNewProgressPart(50, 200);
        progress.updateInitProgress(100, 1);
        progress.updateInitProgress(100, 1);
        assertEquals("progress 75", view.next());
        assertEquals("progress 100", view.next());

        // a data path the app ships no assets for installs nothing new
        ApplicationController installer = ReflectionHelpers.getField(ReflectionHelpers.getField(lib, "presenter"), "appLifecycle");
        PinPadSettings.setPoswebDataPath("posweb_none", true);
        try {
            installer.onStart();
        } finally {
            PinPadSettings.setPoswebDataPath("posweb_muxi", true);
        }
        // Nothing is copied for a path without bundled assets, and isNewPrm drops to 0.
        assertEquals(0, new File(app.getFilesDir(), "posweb_none/default/i").list().length);
        assertEquals(0, app.getSharedPreferences("PW_SHARED_PREF", Context.MODE_PRIVATE).getInt("isNewPrm", 1));

        // newer bundled parameters are installed once
        PinPadSettings.setPrmVersion(1, true);
        try {
            installer.onStart();
            assertEquals(1, app.getSharedPreferences("PW_SHARED_PREF", Context.MODE_PRIVATE).getInt("isNewPrm", 0));
            installer.onStart();
            assertEquals(0, app.getSharedPreferences("PW_SHARED_PREF", Context.MODE_PRIVATE).getInt("isNewPrm", 1));
        } finally {
            PinPadSettings.setPrmVersion(0, true);
        }

        // the old layout's config moves into a new tree that lies inside the old folder
        File legacy = new File(Environment.getExternalStorageDirectory(), "posweb/i/ponfig.ini");
        legacy.getParentFile().mkdirs();
        Files.write(legacy.toPath(), new byte[]{1});
        // Switched so the data lives in external storage, where the legacy file was written.
        PinPadSettings.setDriveInApp(false, true);
        PinPadSettings.setPoswebDataPath("posweb", true);
        try {
            installer.onStart();
        } finally {
            PinPadSettings.setDriveInApp(true, true);
            PinPadSettings.setPoswebDataPath("posweb_muxi", true);
        }
        assertTrue(new File(Environment.getExternalStorageDirectory(), "posweb/default/i/ponfig.ini").exists());
        assertTrue(!legacy.exists());
    }

    @Test
    public void infrastructureAnswersTheEngine() throws Exception {
        // The casts here and below rely on the wiring supplying these concrete coordinator
        // classes.
        InfrastructureCoordinator infrastructure = (InfrastructureCoordinator) coordinators.getPermissionManager();
        assertEquals(android.os.Build.VERSION.RELEASE, infrastructure.getAndroidVersion());
        // The modulus is 256 characters long, and the private-key call returns the same string.
        assertEquals(256, infrastructure.getRSAPublicKeyMod().length());
        assertEquals(infrastructure.getRSAPublicKeyMod(), infrastructure.getRSAPrivateKeyMod());

        // Denied at first: the answer is 0 and the view is told of the denial. After the shadow
        // app grants the permission the answer becomes 1.
        assertEquals(0, infrastructure.isPermissionGranted(Manifest.permission.CAMERA));
        assertEquals("permission denied " + Manifest.permission.CAMERA, view.next());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(1, infrastructure.isPermissionGranted(Manifest.permission.CAMERA));

        infrastructure.getFingerPrintAuth();
        assertEquals("fingerprint", view.next());
        // Only called; nothing is asserted about it.
        lib.grantedPermission();

        File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1});
        infrastructure.installApk(apk.getPath());
        // Robolectric's shadow installer records the session that installApk created.
        assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());
    }

    @Test
    public void debugControlAsksForTheOverlayThenChangesSpeedAndPauses() throws Exception {
        DFCCoordinator debug = (DFCCoordinator) coordinators.getDebugController();
        // Without overlay permission the first start only asks the view for it. After overlays are
        // allowed and the service binder is registered, the second start shows the debug control
        // and starts DebugOverlayService.
        debug.startDebugControlService();
        assertEquals("overlay permission", view.next());

        ShadowSettings.setCanDrawOverlays(true);
        DebugOverlayService overlay = Robolectric.buildService(DebugOverlayService.class).create().get();
        // Robolectric connects bindService only to a binder registered ahead of time, here the one
        // from the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DebugOverlayService.class), overlay.onBind(null));
        debug.startDebugControlService();
        assertEquals("debug control", view.next());
        assertEquals(DebugOverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();

        ImageButton faster = ReflectionHelpers.getField(overlay, "fasterButton");
        faster.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tap on faster gives 2.0, and two taps on slower then give 10.0.
        assertEquals(2.0f, debug.getDebugSpeed(), 0f);
        ImageButton slower = ReflectionHelpers.getField(overlay, "slowerButton");
        slower.performClick();
        slower.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10.0f, debug.getDebugSpeed(), 0f);

        // Muting twice leaves exactly one overlay view attached, which onDestroy removes.
        debug.muteDfc();
        debug.muteDfc();
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(overlay.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, windows.getViews().size());
        overlay.onDestroy();
        assertEquals(0, windows.getViews().size());
    }

    @Test
    public void timersAreScheduledAndCleared() {
        // The handler and the map of pending Runnables are private fields of timeEventsImp, read
        // by reflection.
        Object timers = ReflectionHelpers.getField(coordinators.getTimerEvents(), "timeEventsImp");
        android.os.Handler handler = ReflectionHelpers.getField(timers, "handler");
        java.util.Map<Integer, Runnable> pending = ReflectionHelpers.getField(timers, "timers");
        // setTimer returns 0 and stores the Runnable under id 5. Nothing advances time, so it is
        // still queued until clearTimer removes it.
        assertEquals(0, coordinators.getTimerEvents().setTimer(5, 1000));
        Runnable timeout = pending.get(5);
        assertTrue(handler.hasCallbacks(timeout));
        coordinators.getTimerEvents().clearTimer(5);
        assertTrue(!handler.hasCallbacks(timeout));
    }

    @Test
    public void engineActionsRestartShutDownAndEncrypt() throws Exception {
        Java2CBrowserActionsIMP engine = (Java2CBrowserActionsIMP) coordinators.getBrowserActions();
        // Idling the main looper runs the posted restart, which reports a restart in 1000 and then
        // a shut down.
        lib.performRestart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("restart in 1000", view.next());
        assertEquals("shut down", view.next());
        engine.restartPosweb();
        assertEquals("restart", view.next());
        // an external call whose caller entry is empty names no caller
        engine.externalCall("amount=10&caller=");
        // The external call puts nothing on the view, since the next item read is the shut down.
        engine.shutdownPOSWEB();
        assertEquals("shut down", view.next());

        byte[] out = new byte[8];
        // With no TRIPLE_DES_KEY stored the call returns -1. Once a 32-digit hex key is stored it
        // returns 8, and the output equals DESede in ECB mode without padding over eight zero
        // bytes.
        assertEquals(-1, engine.fakeEncryptBuffer(new byte[8], 8, out, 8));
        String key = "0123456789ABCDEFFEDCBA9876543210";
        app.getSharedPreferences("PW_SHARED_PREF", Context.MODE_PRIVATE).edit().putString("TRIPLE_DES_KEY", key).commit();
        assertEquals(8, engine.fakeEncryptBuffer(new byte[8], 8, out, 8));
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexUtil.codec.hexToBytes(key), "DESede"));
        assertArrayEquals(cipher.doFinal(new byte[8]), out);
        // a stray last digit is ignored
        app.getSharedPreferences("PW_SHARED_PREF", Context.MODE_PRIVATE).edit().putString("TRIPLE_DES_KEY", key + "0").commit();
        byte[] again = new byte[8];
        assertEquals(8, engine.fakeEncryptBuffer(new byte[8], 8, again, 8));
        assertArrayEquals(out, again);
    }
}
