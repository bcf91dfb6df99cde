package com.saas.phonics.leap;

import com.saas.phonics.leap.net.LocalBackend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend replacement before any test, so that every test's app start (AppContext's
 * device report, config fetch and log upload) reaches it, as it does on a device, instead of
 * retrying against no host on the shared background threads while later tests wait for them.
 */
public class BackendForTheRun extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        LocalBackend.start();
    }
}
