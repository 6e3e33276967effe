/*
 * Builds the library the way a new process would and acts as its view, recording every UI callback
 * on a blocking queue for tests to read. The constructor clears the library singleton and the
 * presenter's started flag by reflection, then builds with a 480x800 screen and this object as the
 * view. Each overridden callback queues either the object it was given or a short string
 * describing the call, and tests read entries with next(), which waits up to 10 s.
 */
package com.renmevik;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.cache.key.CacheKey;
import app.cache.page.CachedPage;
import app.component.Component;
import app.pinpad.device.DeviceInfo;
import app.widget.WidgetState;
import br.com.sollavex.android.porting.posweb.LoggingUiCallbacks;
import br.com.sollavex.android.porting.posweb.Presenter;
import com.sylefen.pwhal.common.util.BitmapHolder;

import java.util.List;

/** The library as a new process builds it, with a view that keeps what it is asked to show. */
public final class Library extends LoggingUiCallbacks {
    public final RenmeVik lib;
    /**
     * Unbounded, so add() never blocks, whichever thread the library calls back on.
     */
    private final BlockingQueue<Object> shown = new LinkedBlockingQueue<>();

    public Library() {
        super(RuntimeEnvironment.getApplication(), null);
        // Without clearing pwLibInstance the Builder would hand back an earlier test's library, as
        // RenmeVikTest shows by getting the same instance from a bare Builder.
        ReflectionHelpers.setStaticField(RenmeVik.class, "pwLibInstance", null);
        ReflectionHelpers.setStaticField(Presenter.class, "nativeStarted", false);
        Context app = RuntimeEnvironment.getApplication();
        lib = new RenmeVik.Builder().withContext(app).withScreenWidth(480).withScreenHeight(800)
                .withViewImplementation(this).build();
    }

    /** The next thing shown, waiting for it up to 10 s. */
    @SuppressWarnings("unchecked")
    public <T> T next() throws InterruptedException {
        // Returns null when nothing is shown within 10 s, so a caller sees a failed assertion or
        // NullPointerException rather than a hang.
        return (T) shown.poll(10, TimeUnit.SECONDS);
    }

    /** The next thing shown of the given type, passing over the others. */
    public <T> T next(Class<T> type) throws InterruptedException {
        // Skips queued entries that are not of the given type; a null from a timeout ends the
        // loop, and type.cast(null) returns null.
        Object shown;
        do {
            shown = next();
        } while (shown != null && !type.isInstance(shown));
        return type.cast(shown);
    }

    @Override
    public void showComponents(List<Component> list, boolean z, int width, int height, int max, List<WidgetState> sprites) {
        // One call queues two entries, widgets first, then sprites, and readers must take both.
        shown.add(list);
        shown.add(sprites);
    }

    @Override
    public void showCachedPages(List<CachedPage> pages) {
        shown.add(pages);
    }

    @Override
    public void showToast(String text) {
        shown.add("toast " + text);
    }

    @Override
    public void displayTextAt(int line, int column, String text) {
        shown.add("text " + line + "," + column + " " + text);
    }

    @Override
    public void moveFocus(int section) {
        shown.add("focus " + section);
    }

    @Override
    public void setKeyboardLocked(boolean locked) {
        shown.add("keyboard locked " + locked);
    }

    @Override
    public void displayDeviceInfo(DeviceInfo info) {
        shown.add(info);
    }

    @Override
    public void openCachedPage(CacheKey item) {
        shown.add(item);
    }

    @Override
    public void displayBitmap(BitmapHolder bitmap) {
        shown.add(bitmap);
    }

    @Override
    public void showStatusMessage(int message) {
        // Resolves the resource id to its text so tests can compare plain strings.
        shown.add("status " + RuntimeEnvironment.getApplication().getString(message));
    }

    @Override
    public int sendEmail(String recipient, String subject, String body, Uri attachment) {
        shown.add("mail app " + recipient + " " + subject + " " + body);
        // Always reports success with 0.
        return 0;
    }

    @Override
    public void showRemainingAttempts(int progress) {
        shown.add("progress " + progress);
    }

    @Override
    public void executeAction(String permission) {
        shown.add("permission denied " + permission);
    }

    @Override
    public void update() {
        shown.add("fingerprint");
    }

    @Override
    public void requestDrawOverlaysPermission() {
        shown.add("overlay permission");
    }

    @Override
    public void showDebugFLoatingBtnNotification() {
        shown.add("debug control");
    }

    @Override
    public void onRestartRequested(long delay) {
        shown.add("restart in " + delay);
    }

    @Override
    public void onRestart() {
        shown.add("restart");
    }

    @Override
    public void finish() {
        shown.add("shut down");
    }
}
