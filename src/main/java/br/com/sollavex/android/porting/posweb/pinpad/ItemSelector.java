/*
 * Lets a worker thread ask the user to choose from a semicolon-separated list. selectItem posts a
 * Task to the main looper, which shows a MenuDialog whose Callback writes the choice into a shared
 * AtomicReference and counts down a latch that the caller waits on. Because the caller blocks
 * while the dialog needs the main thread, selectItem must not run on the main thread.
 */
package br.com.sollavex.android.porting.posweb.pinpad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sylefen.pwhal.common.util.MenuDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ItemSelector {

    Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ItemSelector(Context context) {
        this.context = context;
    }

    private void cancelPending(AtomicReference<MenuDialog> menu) {
        if (menu.get() != null)
            menu.get().dismiss();
    }

    final void showToast(final String item) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Selecionado: " + item, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public int showSelection(String data) {
        showToast(data);
        return 1;
    }

    public int selectItem(String items, int modes, String title) {
        AtomicReference<Integer> result = new AtomicReference<>();
        result.set(0);
        String[] options = items.split(";");

        // Returns the chosen index (or -1 from Callback), -3 after 30 seconds without a choice, 0
        // when modes is 1 after showing the whole string as a toast, and -40 otherwise; "a;b" with
        // modes 2 opens a dialog, but "a" with modes 2 gives -40.
        if (modes > 1 && options.length > 1) {
            CountDownLatch latch = new CountDownLatch(1);
            AtomicReference<MenuDialog> menu = new AtomicReference<>();

            handler.post(new Task(this, result, options, latch, menu, title));

            // waits up to 30 seconds for the user's choice
            boolean timeout = false;
            try {
                timeout = !latch.await(30000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // An interrupted wait ends as a timeout, with the thread's interrupt kept.
                Thread.currentThread().interrupt();
                timeout = true;
            }

            if (timeout) result.set(-3);

            // Dismisses the dialog after a choice or a timeout; the reference is still null if the
            // Task has not run yet.
            cancelPending(menu);
        } else if (modes == 1) {
            showToast(items.trim());
            result.set(0);
        } else {
            result.set(-40);
        }
        return result.get();
    }

    public int handleRaw(String s, String s1, byte[] bytes, int i) {
        return 0;
    }
}
