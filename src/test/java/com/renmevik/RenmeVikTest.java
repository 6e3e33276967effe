package com.renmevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import br.com.sollavex.android.porting.posweb.Presenter;

@RunWith(RobolectricTestRunner.class)
public class RenmeVikTest {
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private RenmeVik lib;

    @Before
    public void build() {
        // the library lives as long as the process: each test starts one as a new process would
        ReflectionHelpers.setStaticField(RenmeVik.class, "pwLibInstance", null);
        ReflectionHelpers.setStaticField(Presenter.class, "nativeStarted", false);
        Application app = RuntimeEnvironment.getApplication();
        lib = new RenmeVik.Builder().withContext(app).withScreenWidth(480).withScreenHeight(800).build();
        lib.setPwLibCallBack(results::add);
    }

    @Test
    public void startsTheEngineAndRunsCommands() throws Exception {
        assertSame(lib, new RenmeVik.Builder().build());
        lib.start();
        assertEquals("FINALIZADA=OK_BROWSER", results.poll(10, TimeUnit.SECONDS));

        lib.init("1234", "", "443", "pay.example");
        assertEquals("FINALIZADA=OK_init", results.poll(10, TimeUnit.SECONDS));
        lib.getVersion();
        assertEquals("FINALIZADA=OK_vers", results.poll(10, TimeUnit.SECONDS));
    }
}
