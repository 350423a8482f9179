/*
 * Stand-in for the app's one backend, index.php?m=Api&c=<C>&a=<A>: not the real server.
 * A small server on the JDK's own HTTP server; state in memory, seeded from seed.json beside it.
 * One front port takes plain requests, proxied requests (absolute URLs) and CONNECT, which it
 * hands to a TLS side (certificate backend.p12, for each of the app's hosts) for the app's https calls.
 * Each area of the app registers its routes from its own class (Account, Articles, ...).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    /** The folder of seed.json and backend.p12. */
    public static final Path HOME = Paths.get(System.getProperty("backend.home", "stubs/server"));
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public interface Route {
        /** Returns the reply: a Map or List (sent as JSON) or a String (sent as HTML). */
        Object handle(Req r) throws Exception;
    }

    public final Store store;
    public final Map<String, Route> routes = new HashMap<>();
    /** Every request's "C/A" in order, for checks. */
    public final List<String> calls = new ArrayList<>();
    /** The "C/A" of each request that came without TLS, for checks. */
    public final List<String> plain = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public int port;
    private ServerSocket front;
    private HttpServer http;
    private HttpsServer https;

    public Backend() throws Exception {
        store = new Store(HOME.resolve("seed.json"));
        Account.register(this);
        Articles.register(this);
        Social.register(this);
        Publishing.register(this);
        Wealth.register(this);
        HomeSide.register(this);
        Start.register(this);
    }

    public void route(String ca, Route r) {
        routes.put(ca, r);
    }

    /** Starts on the given port (0: any free one) of this machine's loopback. */
    public static Backend start(int port) throws Exception {
        Backend b = new Backend();
        InetAddress lo = InetAddress.getLoopbackAddress();
        b.http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
        b.http.createContext("/", b::serve);
        b.http.start();
        b.https = HttpsServer.create(new InetSocketAddress(lo, 0), 50);
        b.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        b.https.createContext("/", b::serve);
        b.https.start();
        b.front = new ServerSocket(port, 50, lo);
        b.port = b.front.getLocalPort();
        Thread t = new Thread(b::accept, "backend-front");
        t.setDaemon(true);
        t.start();
        return b;
    }

    public void stop() throws IOException {
        front.close();
        http.stop(0);
        https.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + b.port + "/index.php?m=Api&c=<C>&a=<A>");
        Thread.currentThread().join();
    }

    private static SSLContext tls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(HOME.resolve("backend.p12").toFile())) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // The front port: reads a request head, then pipes the connection to the plain or the TLS side.
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket s = front.accept();
                new Thread(() -> tunnel(s), "backend-tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket s) {
        try (Socket client = s) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) return;
                head.write(c);
            }
            boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            try (Socket side = new Socket(InetAddress.getLoopbackAddress(),
                    (connect ? https : http).getAddress().getPort())) {
                if (connect) {
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    side.getOutputStream().write(head.toByteArray());
                }
                Thread up = new Thread(() -> pipe(in, side));
                up.start();
                pipe(side.getInputStream(), client);
                up.join();
            }
        } catch (Exception ignored) {
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                body = uploads.get(path.substring("/uploads/".length()));
                if (body == null) {
                    body = new byte[0];
                    code = 404;
                }
                type = "application/octet-stream";
            } else {
                Req r = new Req(this, ex);
                Route route = routes.get(r.ca());
                Object reply;
                synchronized (store) {
                    calls.add(r.ca());
                    if (!(ex instanceof HttpsExchange)) plain.add(r.ca());
                    reply = route == null ? fail("unknown call " + r.ca()) : route.handle(r);
                }
                if (reply instanceof String) {
                    type = "text/html; charset=utf-8";
                    body = ((String) reply).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** Keeps an uploaded file and gives the URL it is served back at (through any of the backend's hosts). */
    public String keepUpload(String name, byte[] data) {
        String file = (uploads.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
        uploads.put(file, data);
        return "http://www.farm-news.example/uploads/" + file;
    }

    // Replies: {"status":"success"|"fail","datas":...}
    public static Map<String, Object> ok(Object datas) {
        return reply("success", datas);
    }

    public static Map<String, Object> fail(Object datas) {
        return reply("fail", datas);
    }

    public static Map<String, Object> reply(String status, Object datas) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("datas", datas);
        return m;
    }

    /** One page of a list: {"hasmore":..,"list":[..]}; pages count from 1. */
    public static Map<String, Object> page(List<?> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hasmore", from + size < all.size());
        m.put("list", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
        return m;
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }
}
