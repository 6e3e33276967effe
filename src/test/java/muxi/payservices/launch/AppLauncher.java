package muxi.payservices.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start and examples: runs LaunchApp, or the class named, under Robolectric, outside the test run. */
public class AppLauncher {
    public static void main(String[] args) throws ClassNotFoundException {
        // The first argument names a test class; the exit status is 1 on any failure, so scripts
        // can tell.
        Result result = JUnitCore.runClasses(args.length > 0 ? Class.forName(args[0]) : LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader() + ": " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
