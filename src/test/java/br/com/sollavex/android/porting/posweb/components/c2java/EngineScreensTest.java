/*
 * Drives a freshly built library's screen-building and runtime coordinators the way the engine
 * would, then reads back what each call made the view show. build() makes a new Library view and
 * takes its surface requester and display host, cast to ScreenCoordinator and
 * ScreenRunTimeCoordinator. The view queues every callback, so each test must consume results with
 * view.next() in exactly the order the coordinators produce them. Widget types must be described
 * with describe() after criaWdtTypesVector() and before frameShow(). The location and e-mail tests
 * also change Robolectric shadows, ApiClient's static timeout, JVM security providers, the default
 * SSLContext and shared preferences.
 */
package br.com.sollavex.android.porting.posweb.components.c2java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import app.cache.key.CacheKey;
import app.cache.page.CachedPage;
import app.component.Component;
import app.pinpad.device.DeviceInfo;
import app.widget.WidgetState;
import app.widget.type.Button;
import app.widget.type.Label;
import br.com.sollavex.android.porting.posweb.CoordinatorComponents;
import br.com.sollavex.android.porting.posweb.components.c2java.constructor.ScaleUtils;
import br.com.sollavex.android.porting.posweb.components.c2java.constructor.ScreenCoordinator;
import br.com.sollavex.android.porting.posweb.components.c2java.runtime.ScreenRunTimeCoordinator;
import br.com.sollavex.android.porting.posweb.location.ApiClient;
import com.renmevik.Library;

/** The engine's calls on the screen coordinators, played by the test, as the graph builds them. */
@RunWith(RobolectricTestRunner.class)
public class EngineScreensTest {
    /**
     * Rebuilt before every test, so nothing queued by one test can be read by the next.
     */
    private Library view;
    private ScreenCoordinator screen;
    private ScreenRunTimeCoordinator runtime;

    @Before
    public void build() {
        // A new Library clears the library singleton before building, so each test gets its own
        // coordinators rather than a previous test's.
        view = new Library();
        CoordinatorComponents coordinators = view.lib.getCoordinatorManager();
        // These casts assume the manager hands out these concrete coordinator classes; any other
        // implementation fails here with ClassCastException.
        screen = (ScreenCoordinator) coordinators.getSurfaceRequester();
        runtime = (ScreenRunTimeCoordinator) coordinators.getDisplayHost();
    }

    /**
     * Builds a widget description in slot 1 from a type and alternating name/value pairs, adds it
     * to the types vector and then calls destroyWdtDescribe, so calls must not overlap. For
     * ("Button", "pos", "0", "label", "OK") the loop makes two descriptionSetProp calls; an odd
     * number of properties throws ArrayIndexOutOfBoundsException at properties[i + 1].
     */
    private void describe(String type, String... properties) {
        screen.criaWidgetDescription(1, "type", type);
        for (int i = 0; i < properties.length; i += 2) {
            screen.descriptionSetProp(1, properties[i], properties[i + 1]);
        }
        screen.wdtTypeAdd(1);
        screen.destroyWdtDescribe(1);
    }

    @Test
    public void widgetFrameReachesTheView() throws Exception {
        // Starts an empty types vector, so the two describe calls below append Button and then
        // Label, the order in which the view receives them.
        screen.criaWdtTypesVector();
        describe("Button", "pos", "0", "label", "OK");
        describe("Label", "pos", "1", "text", "Total", "textSize", "1.0", "align", "left");
        assertEquals(1, screen.checkNull(1));
        // Sprite id 3 is inserted first, so it is element 0 of the sprite list checked below.
        screen.insertSprite(3, 10, 20, true, "logo", new int[]{1}, 0, 480, 800);
        // a one-pixel-wide sprite at half scale keeps its size
        screen.insertSprite(4, 1, 2, true, "bar", new int[]{1, 1}, 0, 960, 800);
        // frameShow reaches the view as one showComponents call, which Library queues as two
        // entries: the widget list first, then the sprite list.
        runtime.frameShow(0, 7);

        // next() is generic and unchecked, so the assigned type picks the cast; items queued in
        // the wrong order surface here as ClassCastException rather than as a failed assertion.
        List<Component> widgets = view.next();
        assertEquals(2, widgets.size());
        assertTrue(widgets.get(0) instanceof Button);
        assertTrue(widgets.get(1) instanceof Label);
        List<WidgetState> sprites = view.next();
        assertEquals(3, sprites.get(0).getId());
        assertEquals(1, sprites.get(1).image.getWidth());

        // Resetting the types vector leaves the next frame with no widgets.
        screen.criaWdtTypesVector();
        runtime.frameShow(0, 8);
        assertEquals(0, ((List<?>) view.next()).size());
        // The sprite list that follows the empty widget list is drained so it does not shift the
        // reads below.
        view.next();

        // Rotator is a type the view mapping does not know; the test expects frameShow to throw
        // NullPointerException, and any other exception, or none, fails it.
        describe("Rotator", "pos", "0");
        try {
            runtime.frameShow(0, 9);
            fail("a widget type the screen does not know stops the frame");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void surfacesReachTheViewAsCopies() throws Exception {
        // A 2x1 surface named "menu" and a 1x1 widget, id 5, on the same surface name;
        // showSurfaces then hands the pages to the view in one list.
        screen.createSurface(new int[]{0xFF00FF00, 0xFF00FF00}, 2, 1, 0, 0, "menu", 255, 480);
        screen.createSurfaceWidget(5L, new int[]{0xFFFF0000}, 1, 1, 0, 0, "menu", 480);
        runtime.showSurfaces();
        List<CachedPage> pages = view.next();
        assertEquals("menu", pages.get(0).getName());
        // findSurface looks a page up by name in the list and returns that same instance.
        assertSame(pages.get(0), ScaleUtils.findSurface(pages, "menu"));

        runtime.showSurfaces();
        List<CachedPage> again = view.next();
        // A second showSurfaces builds a different CachedPage for the same surface, so pages the
        // view already holds are not the objects handed out later.
        assertNotSame(pages.get(0), again.get(0));

        // After clearSurfaces the next showSurfaces hands the view an empty list.
        screen.clearSurfaces();
        runtime.showSurfaces();
        assertEquals(0, ((List<?>) view.next()).size());
    }

    @Test
    public void runtimeDisplayCallsReachTheView() throws Exception {
        // Each runtime call below becomes one Library callback, which Library formats into the
        // asserted string; displayTextAt(2, 4, "10,00") becomes "text 2,4 10,00".
        runtime.showToast("Insert card");
        assertEquals("toast Insert card", view.next());
        runtime.displayTextAt(2, 4, "10,00");
        assertEquals("text 2,4 10,00", view.next());
        runtime.changeFocus(3);
        assertEquals("focus 3", view.next());
        // The int lock flag 1 reaches the view as the boolean true.
        runtime.setKeyboardLock(1);
        assertEquals("keyboard locked true", view.next());

        // showDialog pairs each label name with the value at the same index, and a name with no
        // value gets an empty string: MESSAGE gets "Remove card", TIMEOUT gets "". The first
        // argument, 2, comes back as the version.
        runtime.showDialog(2, new String[]{"MESSAGE", "TIMEOUT"}, new String[]{"Remove card"});
        DeviceInfo dialog = view.next();
        assertEquals(2, dialog.getVersion());
        assertArrayEquals(new String[][]{{"MESSAGE", "Remove card"}, {"TIMEOUT", ""}}, dialog.getLabels());
        // Round-trips the DeviceInfo through a Parcel; setDataPosition(0) rewinds so CREATOR reads
        // from the first byte written.
        Parcel parcel = Parcel.obtain();
        dialog.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertArrayEquals(dialog.getLabels(), DeviceInfo.CREATOR.createFromParcel(parcel).getLabels());

        // Widget id 9 and the name become the CacheKey's widget and page ids; four pixels at width
        // 2 give a 2x2 image.
        runtime.createDrawerItem(9L, new int[]{0xFF0000FF, 0xFF0000FF, 0xFF0000FF, 0xFF0000FF}, 2, 2, "Sales", 480);
        CacheKey item = view.next();
        assertEquals(9L, item.getWidgetId());
        assertEquals("Sales", item.getPageId());
        assertEquals(2, item.getImage().getWidth());

        runtime.setWaterMarkAsBackground(new int[]{0xFFFFFFFF}, 1, 1);
        // The explicit type argument is needed because a method is called straight on next(),
        // which gives the compiler no target type to infer T from.
        assertEquals(1, view.<com.sylefen.pwhal.common.util.BitmapHolder>next().toBitmap().getWidth());
    }

    @Test
    public void locationIsLatitudeAndLongitudeOrNotAvailable() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The field is static, so the 5 s wait stays in force for any later code in the same JVM
        // until reset below.
        ReflectionHelpers.setStaticField(ApiClient.class, "timeoutMillis", 5000);

        // getPWLOCATION waits for a fix, so it runs on its own thread while this thread feeds
        // locations.
        FutureTask<String> ask = new FutureTask<>(runtime::getPWLOCATION);
        new Thread(ask).start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-23.5);
        fix.setLongitude(-46.6);
        // Keeps posting the fix and draining the main looper, where Robolectric runs queued
        // listener callbacks, until the task finishes, for at most 500 rounds of 10 ms (about 5
        // s).
        for (int i = 0; i < 500 && !ask.isDone(); i++) {
            shadowOf(locations).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The answer is latitude and longitude joined by a semicolon.
        assertEquals("-23.5;-46.6", ask.get(10, TimeUnit.SECONDS));

        ReflectionHelpers.setStaticField(ApiClient.class, "timeoutMillis", 100);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // With GPS disabled, no last known fix and a 100 ms wait, the call returns the "LOCATION
        // N/A" text itself rather than coordinates.
        assertEquals("LOCATION N/A", runtime.getPWLOCATION());
        // Drains whatever the request left posted on the main looper so it does not run during the
        // next case.
        shadowOf(Looper.getMainLooper()).idle();

        // with no live fix, the newer of the last known fixes
        Location older = new Location(LocationManager.GPS_PROVIDER);
        // The GPS fix has time 1000 and no coordinates set; the network fix has time 2000, so its
        // -22.9;-43.2 is the answer.
        older.setTime(1000);
        Location newer = new Location(LocationManager.NETWORK_PROVIDER);
        newer.setLatitude(-22.9);
        newer.setLongitude(-43.2);
        newer.setTime(2000);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, older);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, newer);
        assertEquals("-22.9;-43.2", runtime.getPWLOCATION());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiptIsMailedOverSslOrReportedNotSent() throws Exception {
        // Expected status lines are built from the same string resources Library resolves in
        // showStatusMessage.
        String notSent = "status " + RuntimeEnvironment.getApplication().getString(app.pinpad.UiStrings.email_sending_error);
        String sent = "status " + RuntimeEnvironment.getApplication().getString(app.pinpad.UiStrings.email_sent_successfully);
        // No SMTP settings are stored yet, so this send reports the sending error; idling the main
        // looper lets the status reach the view.
        runtime.setPrinterContent(new String[]{"multilinetext"}, new String[]{"TOTAL 10,00\n"});
        runtime.sendBackgroundEmail("pos@shop.test", "Shop", "Receipt", "", "", "", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(notSent, view.next());

        // Port 0 makes each server take a free port; the real ports are read back with getSmtp()
        // and getSmtps().
        GreenMail smtp = new GreenMail(new ServerSetup[]{new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTPS)});
        // TLS here is the JDK's: the sandbox's first provider refuses the test server's anonymous
        // cipher suites
        SSLContext previous = SSLContext.getDefault();
        java.security.Provider sandboxTls = java.security.Security.getProviders()[0];
        // Removed by name so the JDK's own providers serve TLS; finally puts it back at position
        // 1.
        java.security.Security.removeProvider(sandboxTls.getName());
        try {
            smtp.start();
            // the terminal trusts the test server's certificate
            KeyStore serverKeys = KeyStore.getInstance("PKCS12");
            serverKeys.load(GreenMail.class.getResourceAsStream("/greenmail.p12"), "changeit".toCharArray());
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("greenmail", serverKeys.getCertificate("greenmail"));
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, trust.getTrustManagers(), null);
            SSLContext.setDefault(tls);
            smtp.setUser("pos@shop.test", "pos", "secret");
            // The library reads host, port, credentials and recipients from this preferences file;
            // commit() writes them before the send below starts.
            SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("PW_SHARED_PREF", Context.MODE_PRIVATE);
            settings.edit()
                    .putString("smtp_host", "localhost")
                    .putString("smtp_port", String.valueOf(smtp.getSmtp().getPort()))
                    .putString("smtp_user", "pos")
                    .putString("smtp_password", "secret")
                    .putString("mail_recipients", "client@shop.test")
                    .commit();
            // a server that does not speak SSL gets nothing
            runtime.sendBackgroundEmail("pos@shop.test", "Shop", "Receipt", "", "", "", true);
            assertEquals(notSent, view.next());
            // The received count stays 0, so the plain port got no mail.
            assertEquals(0, smtp.getReceivedMessages().length);

            // Points the same settings at the SMTPS port.
            settings.edit().putString("smtp_port", String.valueOf(smtp.getSmtps().getPort())).commit();
            // a centred 8x2 grey logo under the total
            int[] logo = new int[16];
            // 16 entries, matching the 8x2 size named above.
            Arrays.fill(logo, 0x80);
            // Content types and values pair by index: a text block and a figure entry, whose
            // pixels come from setPrinterFigures.
            runtime.setPrinterContent(new String[]{"multilinetext", "figura"}, new String[]{"CAFÉ TOTAL 10,00\n", "c01_2"});
            runtime.setPrinterFigures(new int[][]{logo});
            runtime.sendBackgroundEmail("pos@shop.test", "Shop", "Receipt", "", "", "", true);
            // a second receipt asked for while the first is sending goes out on its own
            runtime.setPrinterContent(new String[]{"multilinetext"}, new String[]{"TOTAL 20,00\n"});
            runtime.sendBackgroundEmail("pos@shop.test", "Shop", "Second receipt", "", "", "", true);
            // One sent status per send; both sends run in the background, so the messages may
            // arrive in either order and are told apart by subject below.
            assertEquals(sent, view.next());
            assertEquals(sent, view.next());
            javax.mail.internet.MimeMessage[] received = smtp.getReceivedMessages();
            javax.mail.internet.MimeMessage first = received[0].getSubject().equals("Receipt") ? received[0] : received[1];
            javax.mail.internet.MimeMessage second = first == received[0] ? received[1] : received[0];
            assertEquals("Second receipt", second.getSubject());
            // Spaces in the receipt text reach the HTML body as &nbsp;.
            assertTrue(((String) ((javax.mail.Multipart) second.getContent()).getBodyPart(0).getContent()).contains("TOTAL&nbsp;20,00"));
            assertEquals(Arrays.asList("client@shop.test"), Arrays.asList(first.getAllRecipients()[0].toString()));
            javax.mail.Multipart receipt = (javax.mail.Multipart) first.getContent();
            String html = (String) receipt.getBodyPart(0).getContent();
            assertTrue(html.contains("CAFÉ&nbsp;TOTAL&nbsp;10,00"));
            // The utf-8 charset is what keeps the É in CAFÉ intact in the HTML part.
            assertEquals("utf-8", new javax.mail.internet.ContentType(receipt.getBodyPart(0).getContentType()).getParameter("charset"));
            assertTrue(html.contains("cid:image0"));
            javax.mail.internet.MimeBodyPart image = (javax.mail.internet.MimeBodyPart) receipt.getBodyPart(1);
            // The Content-ID header carries angle brackets, which are stripped before comparing
            // with the cid:image0 reference in the HTML.
            assertEquals("image0", image.getContentID().replaceAll("[<>]", ""));
            assertTrue(image.getContentType().startsWith("image/png"));
            byte[] png = new byte[8];
            assertEquals(8, image.getInputStream().read(png));
            // Bytes 1 to 3 of the PNG file signature spell PNG, so the first 8 bytes confirm the
            // attachment is a PNG.
            assertEquals("PNG", new String(png, 1, 3, java.nio.charset.StandardCharsets.US_ASCII));
        } finally {
            // Restores the default SSL context, stops both servers and puts the provider back, so
            // later code runs with the sandbox's TLS again.
            SSLContext.setDefault(previous);
            smtp.stop();
            java.security.Security.insertProviderAt(sandboxTls, 1);
        }

        // sendEmail goes through the view's sendEmail callback with recipient, subject and body;
        // the final argument is not part of what the view records.
        runtime.sendEmail("Receipt", "client@shop.test", "TOTAL 10,00", 0);
        assertEquals("mail app client@shop.test Receipt TOTAL 10,00", view.next());
    }
}
