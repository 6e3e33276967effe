/*
 * Drives the contactless reader that CoordinatorModule returns, under Robolectric, with a
 * simulated NFC adapter. open, detectCard and close each run on a background thread because they
 * block until the main thread or a card acts. Meanwhile the test thread idles the main looper,
 * sets up the reader activity that open starts, and dispatches tags. One test follows a card from
 * detection through an APDU exchange and a UID read to close. The other checks the codes returned
 * for missing hardware, a disabled adapter and a detection timeout.
 */
package com.sylefen.pwhal.common.defaultimp.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import br.com.sollavex.android.porting.posweb.injection.CoordinatorModule;
import app.pos.lib.pinpad.connection.remote.RemoteClient;

@RunWith(RobolectricTestRunner.class)
public class ContactlessNfcTest {
    private Application app;
    private CoordinatorContract.Contactless contactless;

    @Before
    public void setUp() {
        System.loadLibrary("prdposwebandroid");
        app = RuntimeEnvironment.getApplication();
        // Declaring the NFC feature and hardware lets NfcAdapter.getDefaultAdapter return an
        // adapter whose shadow the tests can switch on or off.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        contactless = new CoordinatorModule(app, null).getContactless(new RemoteClient(app));
        // as the presenter does: a card seen outside detectCard goes to the listener
        contactless.setNfcListener(() -> { });
    }

    @After
    public void forgetReaders() {
        // The events field is static and outlives a single test, so observers registered by one
        // test's reader activity would otherwise still be notified in the next.
        NFCConnectionActivity.events.deleteObservers();
    }

    /**
     * The FutureTask lets the test wait on a blocking call with a timeout while its own thread
     * keeps driving the main looper.
     */
    private static <T> FutureTask<T> inBackground(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task;
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s, idling the main looper until open has started an
     * activity. That activity is then created and resumed, and only afterwards is open's result
     * read, so open may wait on the running activity without stalling the test.
     */
    private ActivityController<NFCConnectionActivity> openReader() throws Exception {
        FutureTask<Integer> open = inBackground(contactless::open);
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        ActivityController<NFCConnectionActivity> reader = Robolectric.buildActivity(NFCConnectionActivity.class, started).setup();
        assertEquals(0, (int) open.get(10, TimeUnit.SECONDS));
        return reader;
    }

    @Test
    public void readsACardAndExchangesApdus() throws Exception {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(app);
        shadowOf(adapter).setEnabled(true);
        ActivityController<NFCConnectionActivity> reader = openReader();

        FutureTask<Integer> detect = inBackground(() -> contactless.detectCard(1, 5000));
        // Tag.createMockTag is hidden, so it is reached by reflection: the id bytes 04 A1 5C, the
        // ISO-DEP technology and one empty extras bundle for it.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[]{0x04, (byte) 0xA1, 0x5C}),
                ClassParameter.from(int[].class, new int[]{TagTechnology.ISO_DEP}),
                ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}),
                ClassParameter.from(long.class, 0L));
        Object device = ReflectionHelpers.getField(contactless, "contactlessDevice");
        // Waits, again up to about 5 s, until detectCard has set explicitDetectCardUsage. A tag
        // dispatched before that would go to the listener set in setUp instead of completing
        // detectCard.
        for (int i = 0; i < 500 && !(boolean) ReflectionHelpers.getField(device, "explicitDetectCardUsage"); i++) {
            Thread.sleep(10);
        }
        shadowOf(adapter).dispatchTagDiscovered(tag);
        // detectCard returns 1 once a card has arrived within its timeout.
        assertEquals(1, (int) detect.get(10, TimeUnit.SECONDS));

        // The IsoDep opened for the detected tag is held in the device's currentTagTech reference;
        // giving its shadow a canned reply makes transmitAPDU return exactly those bytes.
        IsoDep card = (IsoDep) ((AtomicReference<?>) ReflectionHelpers.getField(device, "currentTagTech")).get();
        shadowOf(card).setTransceiveResponse(new byte[]{(byte) 0x90, 0x00});
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, contactless.transmitAPDU(0, new byte[]{0x00, (byte) 0xA4, 0x04, 0x00}));
        // getUID formats the tag id as upper-case hex without separators: 0x04, 0xA1, 0x5C becomes
        // "04A15C".
        assertEquals("04A15C", contactless.getUID(0));

        FutureTask<Integer> close = inBackground(contactless::close);
        // close makes the reader activity finish; the test then tears the activity down itself and
        // only then waits for close to return 0.
        for (int i = 0; i < 500 && !reader.get().isFinishing(); i++) {
            Thread.sleep(10);
        }
        reader.pause().stop().destroy();
        assertEquals(0, (int) close.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void refusesWithoutAnAdapterOrWhenOffAndTimesOutWithoutACard() throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(false);
        // With no NFC hardware, open returns -6 without starting an activity.
        assertEquals(-6, contactless.open());
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        // Hardware present but switched off: open and detectCard both return -1.
        assertEquals(-1, contactless.open());
        assertEquals(-1, contactless.detectCard(1, 100));

        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        openReader();
        // With the reader open and no tag dispatched, detectCard returns -2 once its 100 ms have
        // passed.
        assertEquals(-2, contactless.detectCard(1, 100));
    }
}
