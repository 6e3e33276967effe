/*
 * HandlerThread running at foreground priority; prepareLooper invokes the looper-prepared hook
 * directly on whichever thread calls it.
 */
package br.com.sollavex.android.porting.posweb;

import android.os.HandlerThread;
import android.os.Process;

public class LooperThread extends HandlerThread {
    public LooperThread(String name) {
        super(name, Process.THREAD_PRIORITY_FOREGROUND);
    }


    public void prepareLooper(){
          onLooperPrepared();
    }

    @Override
    protected void onLooperPrepared() {

        super.onLooperPrepared();


    }
}
