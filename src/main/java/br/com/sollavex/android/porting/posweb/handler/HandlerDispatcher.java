/*
 * Queues tasks on a given looper through one Handler; clear drops the tasks still pending, and
 * quit stops the looper itself.
 */
package br.com.sollavex.android.porting.posweb.handler;

import android.os.Handler;
import android.os.Looper;

public class HandlerDispatcher implements TransactionStore {
    private Handler handler;

    /**
     * @param looper the looper that runs the posted tasks
     */
    public HandlerDispatcher(Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
    public void quit() {
        this.handler.getLooper().quit();
    }

    @Override
    public void post(Runnable r) {
        this.handler.post(r);
    }

    @Override
    public void clear() {
        // A null token matches every pending callback and message of this handler, so all of them
        // are removed.
        this.handler.removeCallbacksAndMessages(null);
    }
}
