package com.saas.phonics.leap.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * A plain main that starts the app's launcher activity under Robolectric (through JUnitCore,
 * as Robolectric runs only inside its test runner). Needs the test class path and
 * -Drobolectric.usePreinstrumentedJars=false: `mvn -Plaunch process-test-classes` does both.
 */
public final class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartAppScreenshot.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.println(result.getRunCount() + " run, " + result.getFailureCount() + " failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
