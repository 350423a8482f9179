package com.gartalor.yunmu.yunmu;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in in this JVM and points the app's hosts at it; waits for its replies. */
public final class TestBackend {
    private static Backend backend;
    private static boolean trusted;

    private TestBackend() {
    }

    /** A fresh stand-in, seeded anew, for each test. */
    public static synchronized Backend start() throws Exception {
        if (backend != null) backend.stop();
        backend = Backend.start(0);
        useBackend(backend.port);
        return backend;
    }

    /** The setting that points the app at this machine: the backend's hosts (*.example) go through the stand-in, every other address stays direct. */
    public static void useBackend(int port) throws Exception {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host != null && host.endsWith(".example")) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
                }
                return direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        trustStandIn();
    }

    /** Points the app's hosts at a closed port of this machine, so that each call fails as without a network; useBackend(port) puts them back. */
    public static void offline() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        useBackend(closed);
    }

    // Trusts the stand-in's certificate as well as the JDK's own, once: the JVM's trust store setting names a copy of
    // the JDK's store with it added, which each of the app's HTTP clients reads.
    private static void trustStandIn() throws Exception {
        if (trusted) return;
        KeyStore all = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts").toFile())) {
            all.load(in, null);
        }
        KeyStore own = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Backend.HOME.resolve("backend.p12").toFile())) {
            own.load(in, "standin".toCharArray());
        }
        all.setCertificateEntry("backend-stand-in", own.getCertificate("backend"));
        File file = File.createTempFile("trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            all.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", all.getType());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, null, null);
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        trusted = true;
    }

    /**
     * Runs the main looper until the condition holds (the stand-in's reply has been shown), at most 30 s.
     * The condition is read while the stand-in handles no call, so it sees each call's changes whole.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (backend.store) {
                if (done.getAsBoolean()) {
                    if (!backend.plain.isEmpty()) throw new AssertionError("sent without TLS: " + backend.plain);
                    return;
                }
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the stand-in's reply");
            Thread.sleep(20);
        }
    }
}
