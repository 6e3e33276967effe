package br.com.sollavex.android.porting.posweb.injection;

import android.os.Looper;

import br.com.sollavex.android.porting.posweb.LooperThread;
import br.com.sollavex.android.porting.posweb.handler.TransactionStore;
import br.com.sollavex.android.porting.posweb.handler.HandlerDispatcher;

/**
 * Module that starts a dedicated "BrowserThread" looper thread and provides
 * its looper and a handler bound to it.
 */
public class BrowserThreadModule {

    // Single looper thread
    private LooperThread browserThread;

    public BrowserThreadModule() {
        // The thread is created and started as soon as the module is constructed, so each module
        // instance owns one running looper thread.
        browserThread = new LooperThread("BrowserThread");
        // Prepares the looper before start, which appears to let getLooper return a usable looper
        // straight after construction.
        browserThread.prepareLooper();
        browserThread.start();
    }

    /* default */ Looper getLooper() {
        return browserThread.getLooper();
    }

    /* default */ TransactionStore createHandler(Looper looper) {
        // Each call makes a new store bound to the given looper; it is not cached.
        return new HandlerDispatcher(looper);
    }
}
