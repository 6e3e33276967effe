/*
 * Builds RenmeVik with the application context and a 480 by 800 screen, and collects every string
 * it passes to its callback in a queue. It then calls start and init in that order and prints the
 * next callback string after each.
 */
package muxi.payservices.launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.renmevik.RenmeVik;

/** The README's library example: builds RenmeVik, starts its engine and runs one command. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    @Test
    public void run() throws InterruptedException {
        RenmeVik lib = new RenmeVik.Builder()
                .withContext(RuntimeEnvironment.getApplication())
                .withScreenWidth(480)
                .withScreenHeight(800)
                .build();
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        // Each callback string is queued, so a reply that arrives before poll is called is not
        // lost.
        lib.setPwLibCallBack(results::add);

        lib.start();
        // poll waits up to 10 s and prints null if the library reports nothing in that time.
        System.out.println("[library] start: " + results.poll(10, TimeUnit.SECONDS));
        lib.init("1234", "10.0.0.1", "443", "pay.example");
        System.out.println("[library] init: " + results.poll(10, TimeUnit.SECONDS));
    }
}
