/*
 * Robolectric tests for the scanner that CoordinatorModule builds. A scan runs on a background
 * thread while the test drives the barcode screen it starts, on the main looper. One test renders
 * a QR code into an image, feeds it to the screen's camera through CameraStandIn and checks the
 * decoded text, the format and that the screen finishes. The other shortens the device timeout and
 * checks that an unanswered scan and an unsupported format both end in CAP_ERROR, the latter
 * without starting a screen.
 */
package app.pinpad.hal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylefen.pwhal.common.coordinator.Hal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.barcode.scanner.BarcodeScannerActivity;
import br.com.sollavex.android.porting.posweb.injection.CoordinatorModule;
import app.pos.lib.pinpad.connection.remote.RemoteClient;
import stubs.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class SmartphoneScannerTest {
    private Application app;
    private Hal.Scanner scanner;

    @Before
    public void setUp() {
        System.loadLibrary("prdposwebandroid");
        app = RuntimeEnvironment.getApplication();
        // Built through the same module method the app wiring uses, with a RemoteClient on the
        // test application.
        scanner = new CoordinatorModule(app, null).getScanner(new RemoteClient(app));
    }

    private FutureTask<Integer> scan(int formats) {
        // getCODEData blocks until the scan ends, so it runs on its own thread and the result is
        // read through the FutureTask.
        FutureTask<Integer> scan = new FutureTask<>(() -> scanner.getCODEData(formats));
        new Thread(scan).start();
        return scan;
    }

    private ActivityController<BarcodeScannerActivity> scannerScreen() throws InterruptedException {
        Intent started = null;
        // The screen starts asynchronously, so the main looper is idled and the started activities
        // checked every 10 ms, for at most 500 tries, about five seconds.
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(BarcodeScannerActivity.class.getName(), started.getComponent().getClassName());
        // Built from the very intent the scanner sent, then taken through its setup lifecycle.
        return Robolectric.buildActivity(BarcodeScannerActivity.class, started).setup();
    }

    @Test
    public void scanReadsTheCodeTheCameraSees() throws Exception {
        int qr = Hal.Scanner.companion.getBARCODE_QR_CODE();
        FutureTask<Integer> scan = scan(qr);
        ActivityController<BarcodeScannerActivity> screen = scannerScreen();

        // Renders the code into a 240 by 240 ARGB image, where pixel i takes column i % 240 and
        // row i / 240; pixel 241, for example, is column 1 of row 1.
        BitMatrix code = new QRCodeWriter().encode("PAY-1234", BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = code.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        }
        Bitmap image = Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
        BarcodeScannerActivity activity = screen.get();
        // The activity's private camera is read by reflection and handed to CameraStandIn along
        // with the image.
        CameraStandIn.show(image, (Camera) ReflectionHelpers.getField(activity, "camera"), activity);
        // Idling the main looper lets the screen handle the frame and finish before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Hal.Scanner.Companion.getCAP_OK(), (int) scan.get(10, TimeUnit.SECONDS));
        assertEquals("PAY-1234", scanner.getData());
        assertEquals(qr, scanner.getDataFormat());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanTimesOutAndRefusesUnsupportedFormats() throws Exception {
        // The nested scanner device's timeout is cut to 200 by reflection so the unanswered scan
        // ends quickly.
        ReflectionHelpers.setField(ReflectionHelpers.getField(scanner, "scannerDevice"), "timeout", 200L);
        // Format 0 still opens the screen, which must be finishing once the scan has returned
        // CAP_ERROR.
        FutureTask<Integer> scan = scan(0);
        ActivityController<BarcodeScannerActivity> screen = scannerScreen();
        assertEquals(Hal.Scanner.Companion.getCAP_ERROR(), (int) scan.get(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());

        // CODE_25 is refused at once: CAP_ERROR comes back and no screen is started.
        scan = scan(Hal.Scanner.companion.getBARCODE_CODE_25());
        assertEquals(Hal.Scanner.Companion.getCAP_ERROR(), (int) scan.get(10, TimeUnit.SECONDS));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
