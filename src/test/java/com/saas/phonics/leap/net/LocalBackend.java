package com.saas.phonics.leap.net;

import com.saas.phonics.leap.backend.BackendServer;

import javax.net.ssl.HttpsURLConnection;

import app.http2.HostConfig;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * The backend replacement on a loopback port, one per JVM, and the host setting that points the
 * app at it. Its certificate is trusted through -Djavax.net.ssl.trustStore (surefire's argLine).
 * Call start() before the Application is created (a static block or @BeforeClass).
 */
public final class LocalBackend {
    private static BackendServer server;

    private LocalBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(HostConfig.HOST_SETTING, server.host());
            // on a device the default verifier checks the certificate's names; the JVM's default
            // refuses every host, so it gets the same check Android's default makes
            HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        }
        return server;
    }
}
