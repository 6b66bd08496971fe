package com.cytalin.xbb.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop backend (every call of http/HttpService, under /app/, and the apk files its
 * versions name, under /apk/) and for AMap's web geocoder (/v3/geocode/geo). A small HTTP server on
 * the loopback address; its state lives in memory (see Shop), seeded from stubs/server/seed.json.
 * <p>
 * Start alone: java -cp ... com.cytalin.xbb.server.ShopServer 18080
 * In tests: ShopServer.start(0) picks a free port; port() tells which; stop() ends it.
 */
public class ShopServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Shop shop;

    private ShopServer(HttpServer server, ExecutorService executor, Shop shop) {
        this.server = server;
        this.executor = executor;
        this.shop = shop;
    }

    public static ShopServer start(int port) throws IOException {
        final Shop shop = Shop.load();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> handle(shop, exchange));
        server.start();
        return new ShopServer(server, executor, shop);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** For tests: sets the version the home page offers for this apkType (the seed offers "1"). */
    public void setVersion(int apkType, String version, String apkUrl) {
        shop.setVersion(apkType, version, apkUrl);
    }

    /** The last SMS code sent to this mobile (the server also prints every code), or null. */
    public String lastCode(String mobile) {
        return shop.lastCode(mobile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        ShopServer s = start(port);
        System.out.println("ShopServer: shop at http://127.0.0.1:" + s.port() + "/app/ , geocoder at http://127.0.0.1:"
                + s.port() + "/v3/geocode/");
    }

    private static void handle(Shop shop, HttpExchange ex) throws IOException {
        byte[] apk = ex.getRequestURI().getPath().startsWith("/apk/") ? shop.apk(ex.getRequestURI().getPath()) : null;
        if (apk != null) {
            System.out.println("[ShopServer] GET " + ex.getRequestURI().getPath() + " -> " + apk.length + " bytes");
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.getResponseBody().close();
            return;
        }
        int http = 200;
        String out;
        try {
            Req r = parse(ex);
            String path = r.path;
            if (path.endsWith("/geo")) {
                out = shop.geocode(r).toString();
            } else {
                if (path.startsWith("/")) path = path.substring(1);
                if (path.startsWith("app/")) path = path.substring(4);
                JsonObject env = shop.call(path.trim(), r);
                if (env == null) {
                    http = 404;
                    env = Shop.envelope(404, "接口不存在: " + r.path, null);
                }
                out = env.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = Shop.envelope(500, "服务器错误: " + e, null).toString();
        }
        System.out.println("[ShopServer] " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> "
                + (out.length() > 160 ? out.substring(0, 160) + "…" : out));
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** One request: its path, headers, and every parameter it carried (query, form, JSON, multipart). */
    static class Req {
        String path;
        String host;
        Headers headers;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject json;

        /** Header lookup ignores case, so "Token" and "token" both work. */
        String header(String name) {
            return headers.getFirst(name);
        }

        /** A parameter from the JSON body, the form / multipart fields or the query, in that order. */
        String p(String name) {
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            if (form.containsKey(name)) return form.get(name);
            return query.get(name);
        }

        int pi(String name, int def) {
            String v = p(name);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double pd(String name) {
            String v = p(name);
            if (v == null || v.trim().isEmpty()) return 0;
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.headers = ex.getRequestHeaders();
        r.host = r.header("Host");
        decodeForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody());
        String type = r.header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length == 0) return r;
        if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
        } else if (type.contains("x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.form);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) r.json = new JsonParser().parse(text).getAsJsonObject();
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void decodeForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: text parts go to form, parts with a filename go to files. */
    private static void parseMultipart(byte[] body, String contentType, Req r) {
        String boundary = null;
        for (String s : contentType.split(";")) {
            s = s.trim();
            if (s.startsWith("boundary=")) boundary = s.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) r.files.put(name, data);
                else r.form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
