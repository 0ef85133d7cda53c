// Stand-in for the feeds' web servers and the app owner's server, which can't be had here: a small
// HTTP server (the JDK's com.sun.net.httpserver) on this machine. It serves the files of a data
// folder (feeds, images, media, ads), answers the sign-in and message posts, keeps the session
// pings it receives and serves the live config of a build. Settings: server.properties in the data
// folder (port, login.user, login.password, ads.network.id, ads.site.id); what it receives goes to a state folder.
package com.cyvotia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {
    public static final String SESSION_PATH = "/analytics/log_application_download";
    public static final String CONFIG_PATH = "/config/";
    public static final String AD_PATH = "/ads/f/";

    private final File dataDir;
    private final File stateDir;
    private final Properties settings = new Properties();
    private final AtomicInteger received = new AtomicInteger();
    private HttpServer server;

    public StandInServer(File dataDir, File stateDir) throws IOException {
        this.dataDir = dataDir;
        this.stateDir = stateDir;
        try (InputStream in = new FileInputStream(new File(dataDir, "server.properties"))) {
            settings.load(in);
        }
    }

    public int getPort() {
        return Integer.parseInt(settings.getProperty("port"));
    }

    public File getStateDir() {
        return stateDir;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", getPort()), 16);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/login")) {
            login(exchange);
        } else if (path.equals("/message")) {
            message(exchange);
        } else if (path.equals(SESSION_PATH)) {
            ping(exchange);
        } else if (path.equals(CONFIG_PATH)) {
            String build = query(exchange).get("build");
            sendFile(exchange, new File(new File(dataDir, "config"), build + ".json"));
        } else if (path.startsWith(AD_PATH)) {
            ad(exchange, path.substring(AD_PATH.length()).split("/"));
        } else {
            sendFile(exchange, new File(new File(dataDir, "www"), path));
        }
    }

    /** Answers authenticated true only for the user and password of the settings. */
    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readBody(exchange), StandardCharsets.ISO_8859_1));
        boolean ok = settings.getProperty("login.user").equals(form.get("username"))
                && settings.getProperty("login.password").equals(form.get("password"));
        send(exchange, 200, "application/json", ("{\"authenticated\": " + ok + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the ad page to a request under /ads/f/<network id>/<site id>/ for the ids of the settings; 404 for any other. */
    private void ad(HttpExchange exchange, String[] segments) throws IOException {
        if (segments.length >= 2 && segments[0].equals(settings.getProperty("ads.network.id"))
                && segments[1].equals(settings.getProperty("ads.site.id"))) {
            sendFile(exchange, new File(new File(new File(dataDir, "www"), "ads"), "index.html"));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Keeps each part of a multipart post in a folder of its own; a post without a message gets 400. */
    private void message(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        Map<String, byte[]> parts = at < 0 ? new HashMap<String, byte[]>()
                : parseMultipart(readBody(exchange), type.substring(at + 9).split(";")[0].replace("\"", "").trim());
        if (!parts.containsKey("message")) {
            send(exchange, 400, "text/plain", "message missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File dir = new File(new File(stateDir, "messages"), String.valueOf(received.incrementAndGet()));
        dir.mkdirs();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            Files.write(new File(dir, part.getKey()).toPath(), part.getValue());
        }
        send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps a ping whose key matches the device and app it names; refuses any other. */
    private void ping(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        String expected = md5Hex("SESSION_SALT" + q.get("udid") + q.get("app")).toUpperCase(Locale.ROOT);
        if (!expected.equals(q.get("k"))) {
            send(exchange, 403, "text/plain", "bad key".getBytes(StandardCharsets.UTF_8));
            return;
        }
        stateDir.mkdirs();
        String line = exchange.getRequestURI().getRawQuery() + "\n";
        Files.write(new File(stateDir, "pings.log").toPath(), line.getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private static String contentType(String name) {
        if (name.endsWith(".rss") || name.endsWith(".xml")) return "application/rss+xml";
        if (name.endsWith(".atom")) return "application/atom+xml";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".html")) return "text/html";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String raw = exchange.getRequestURI().getRawQuery();
        return parseForm(raw == null ? "" : raw);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    /** The parts of a multipart body by field name. */
    static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            int nameAt = headers.indexOf("name=\"");
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            byte[] value = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, value, 0, value.length);
            parts.put(name, value);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server until the process ends: StandInServer [dataDir] [stateDir]. */
    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/data");
        File state = new File(args.length > 1 ? args[1] : "target/standin-state");
        StandInServer server = new StandInServer(data, state);
        server.start();
        System.out.println("Stand-in server on http://localhost:" + server.getPort() + "/ serving " + data);
    }
}
