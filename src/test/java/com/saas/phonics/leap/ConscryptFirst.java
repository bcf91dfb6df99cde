package com.saas.phonics.leap;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Initialises Conscrypt's Platform before any test. Its first look at android.os.Build$VERSION
 * from outside the sandbox fails with an error that it catches; when Kotlin's Random (started by
 * a coroutine) looks first, the class is left failed and Conscrypt's later look throws.
 */
public class ConscryptFirst extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        Class.forName("org.conscrypt.Platform");
    }
}
