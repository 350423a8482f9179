package com.gartalor.yunmu.yunmu;

import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in in this JVM and points the app's hosts at it; waits for its replies. */
public final class TestBackend {
    private static Backend backend;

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
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[]{trust()}, null);
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    // Trusts the stand-in's certificate as well as the JDK's own.
    private static X509TrustManager trust() throws Exception {
        KeyStore own = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Backend.HOME.resolve("backend.p12").toFile())) {
            own.load(in, "standin".toCharArray());
        }
        X509TrustManager mine = manager(own);
        X509TrustManager jdk = manager(null);
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String type) throws CertificateException {
                jdk.checkClientTrusted(chain, type);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String type) throws CertificateException {
                try {
                    mine.checkServerTrusted(chain, type);
                } catch (CertificateException e) {
                    jdk.checkServerTrusted(chain, type);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return jdk.getAcceptedIssuers();
            }
        };
    }

    private static X509TrustManager manager(KeyStore ks) throws Exception {
        TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        f.init(ks);
        return (X509TrustManager) f.getTrustManagers()[0];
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
                if (done.getAsBoolean()) return;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the stand-in's reply");
            Thread.sleep(20);
        }
    }
}
