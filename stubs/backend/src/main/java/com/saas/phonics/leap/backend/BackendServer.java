package com.saas.phonics.leap.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend: an HTTPS server on the loopback interface that answers the
 * paths the app calls under "/klian" with the app's envelope {ret, code, msg, data}, doing the
 * work on the state in {@link Store}. Paths are registered in {@link Routes}.
 * <p>
 * Key store: -Dbackend.keystore (default: backend-keys.p12 beside target/classes, made by the
 * build with keytool), password -Dbackend.storepass (default "backend").
 */
public final class BackendServer {
    /** the prefix the app puts before every path (app.http2.HttpClient.buildUrl) */
    public static final String PREFIX = "/klian";
    /** where stored bytes are served back (GET, with Range) */
    public static final String FILES = "/files/";
    /** where the H5 pages are served (GET, text/html); the offline package's downgrade root too */
    public static final String PAGES = "/rdc-app/";

    private final HttpsServer server;
    private final Store store;
    private final Routes routes;

    private BackendServer(HttpsServer server, Store store) {
        this.server = server;
        this.store = store;
        this.routes = new Routes(store);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer backend = start(port);
        System.out.println("backend listening on https://localhost:" + backend.port() + PREFIX);
    }

    /** Starts on the loopback interface; port 0 picks a free one (see {@link #port()}). */
    public static BackendServer start(int port) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        BackendServer backend = new BackendServer(server, Store.fromSeed());
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** host:port as the app's host setting takes it */
    public String host() {
        return "localhost:" + port();
    }

    public Store store() {
        return store;
    }

    public Routes routes() {
        return routes;
    }

    public void stop() {
        server.stop(0);
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("backend.keystore");
        if (path == null) {
            // target/classes/backend-seed.json -> target/backend-keys.p12
            File classes = new File(BackendServer.class.getResource(Store.SEED).toURI()).getParentFile();
            path = new File(classes.getParentFile(), "backend-keys.p12").getPath();
        }
        char[] pass = System.getProperty("backend.storepass", "backend").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            if (path.startsWith(PREFIX)) {
                path = path.substring(PREFIX.length());
            }
            if (path.startsWith(FILES) && !"POST".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path.substring(FILES.length()));
                return;
            }
            if (path.startsWith(PAGES) && !"POST".equals(exchange.getRequestMethod())) {
                byte[] page = OfflinePackage.page(path).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(page);
                }
                return;
            }
            Call call = readCall(exchange, path, uri.getRawQuery());
            JsonObject reply = routes.answer(call);
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply == Routes.NOT_FOUND ? 404 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private Call readCall(HttpExchange exchange, String path, String rawQuery) throws IOException {
        Call call = new Call();
        call.path = path;
        call.method = exchange.getRequestMethod();
        call.query = parseQuery(rawQuery);
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        call.baseUrl = "https://" + (hostHeader != null ? hostHeader : host()) + PREFIX;
        byte[] raw = readAll(exchange.getRequestBody());
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            raw = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(raw)));
        }
        call.rawBody = raw;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            call.parts = Multipart.parse(type, raw);
            Multipart.Part json = call.parts.get("json");
            call.body = json != null ? parseObject(new String(json.data, StandardCharsets.UTF_8)) : new JsonObject();
        } else if (type != null && type.startsWith("application/json")) {
            String text = new String(raw, StandardCharsets.UTF_8);
            call.body = parseObject(text);
            // the app signs every JSON body: ?sign=<md5 hex of the body>&v=1
            String sign = call.query.get("sign");
            call.signed = sign != null && sign.equalsIgnoreCase(md5Hex(raw));
            call.signChecked = true;
        } else {
            call.body = new JsonObject();
        }
        return call;
    }

    private void serveFile(HttpExchange exchange, String id) throws IOException {
        Store.StoredFile file = store.file(id);
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = file.data;
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Math.min(data.length, Integer.parseInt(range.substring(6, range.length() - 1)));
        }
        exchange.getResponseHeaders().set("Content-Type", file.contentType);
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        } else {
            exchange.getResponseHeaders().set("Content-MD5", Base64.getEncoder().encodeToString(md5(data)));
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, head ? -1 : data.length - from);
        if (!head) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(data, from, data.length - from);
            }
        }
        exchange.close();
    }

    static JsonObject parseObject(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(text);
        return e == null || e instanceof JsonNull || !e.isJsonObject() ? new JsonObject() : e.getAsJsonObject();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(java.net.URLDecoder.decode(k, StandardCharsets.UTF_8), java.net.URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** One request as the routes see it. */
    public static final class Call {
        public String path;
        public String method;
        public Map<String, String> query;
        public String baseUrl;
        public byte[] rawBody;
        public JsonObject body;
        public Map<String, Multipart.Part> parts;
        public boolean signChecked;
        public boolean signed;
        /** the account of the body's token, set by Routes for paths that need a session */
        public Store.Account account;

        /** the body's value, else (a GET carries its common params there) the query's */
        public String str(String key) {
            JsonElement e = body.get(key);
            if (e == null && query != null) {
                return query.get(key);
            }
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public long num(String key, long def) {
            JsonElement e = body.get(key);
            try {
                return e == null || e.isJsonNull() ? def : e.getAsLong();
            } catch (RuntimeException ex) {
                return def;
            }
        }
    }
}
