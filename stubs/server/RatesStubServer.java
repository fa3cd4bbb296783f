/*
 * Stand-in for the rates backend that the app fetches from (the maker's server is not part of this
 * repo). A plain JDK HTTP server (com.sun.net.httpserver, no dependencies) that serves the files of
 * a data folder: the five rate feeds with their chart history, the story list and images, the
 * update information, and takes the price-alert push registration. Responses carry ETag and
 * Last-Modified, and conditional requests (If-None-Match / If-Modified-Since) get 304, which is
 * what the app's fetch code (unnamed.Response / RateSource) expects.
 *
 * Run from the repo root (JDK 11+, single-file launch):
 *     java stubs/server/RatesStubServer.java --port 8787 --data stubs/data
 * Options: --port N (default 8787), --bind ADDRESS (default 127.0.0.1), --data DIR (default
 * stubs/data), --now ISO-8601 (time used for the ${NOW} placeholders; default: server start).
 * Endpoint paths: see stubs/README.md.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request goes through handle. The push register and unregister paths append "register" or
 * "unregister" plus the raw body to an in-memory list, which is locked by synchronizing on it
 * because four pool threads serve requests, and /v1/push/registrations returns that list as a JSON
 * string array. Other GET and HEAD requests are mapped to a data file by resolve. serveFile fills
 * the ${NOW} placeholders in JSON files before hashing, so a file with placeholders gets an ETag
 * that depends on the server's time. If-None-Match is checked first, and If-Modified-Since is read
 * only when it is absent.
 */
public final class RatesStubServer {
    private static final Pattern NOW = Pattern.compile("\\$\\{NOW(?:-(\\d+)m)?\\}");

    private final Path dataDir;
    private final Instant now;
    private final List<String> registrations = new ArrayList<>();

    RatesStubServer(Path dataDir, Instant now) {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        this.now = now.truncatedTo(ChronoUnit.SECONDS);
    }

    public static void main(String[] args) throws IOException {
        int port = 8787;
        String bind = "127.0.0.1";
        String data = "stubs/data";
        Instant now = Instant.now();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--bind": bind = args[i + 1]; break;
                case "--data": data = args[i + 1]; break;
                case "--now": now = Instant.parse(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        RatesStubServer stub = new RatesStubServer(Paths.get(data), now);
        HttpServer server = stub.start(bind, port);
        System.out.println("Rates stand-in serving " + stub.dataDir + " on http://" + bind + ":"
                + server.getAddress().getPort() + "/");
    }

    /** Starts the server; port 0 picks a free port (see getAddress()). */
    public HttpServer start(String bind, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(bind, port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/v1/push/register") || path.equals("/v1/push/unregister")) {
                if (!method.equals("POST")) {
                    send(exchange, 405, "application/json", "{\"error\":\"POST only\"}");
                    return;
                }
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                synchronized (registrations) {
                    registrations.add(path.substring("/v1/push/".length()) + " " + body);
                }
                System.out.println("push " + path + " " + body);
                send(exchange, 200, "application/json", "{\"ok\":true}");
                return;
            }
            if (path.equals("/v1/push/registrations") && method.equals("GET")) {
                StringBuilder json = new StringBuilder("[");
                synchronized (registrations) {
                    for (int i = 0; i < registrations.size(); i++) {
                        json.append(i == 0 ? "" : ",").append('"')
                                .append(registrations.get(i).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                    }
                }
                send(exchange, 200, "application/json", json.append(']').toString());
                return;
            }
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(exchange, 405, "application/json", "{\"error\":\"method not allowed\"}");
                return;
            }
            Path file = resolve(path);
            if (file == null) {
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}");
                return;
            }
            serveFile(exchange, file, method.equals("HEAD"));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", "{\"error\":\"internal\"}");
        } finally {
            exchange.close();
        }
    }

    /** /v1/a/b maps to DATA/a/b, else DATA/a/b.json; nothing outside DATA. */
    private Path resolve(String path) {
        if (!path.startsWith("/v1/")) {
            return null;
        }
        String rel = path.substring(4);
        if (rel.isEmpty() || rel.contains("..")) {
            return null;
        }
        Path direct = dataDir.resolve(rel).normalize();
        if (direct.startsWith(dataDir) && Files.isRegularFile(direct)) {
            return direct;
        }
        Path json = dataDir.resolve(rel + ".json").normalize();
        if (json.startsWith(dataDir) && Files.isRegularFile(json)) {
            return json;
        }
        return null;
    }

    private void serveFile(HttpExchange exchange, Path file, boolean head) throws Exception {
        byte[] bytes = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        String type = contentType(name);
        if (name.endsWith(".json")) {
            bytes = fillTimes(new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        String etag = "\"" + sha1(bytes) + "\"";
        // Last-Modified is the newer of the file's time and the placeholder time, in whole seconds.
        Instant modified = Files.getLastModifiedTime(file).toInstant().truncatedTo(ChronoUnit.SECONDS);
        if (modified.isBefore(now)) {
            modified = now;
        }
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(modified.atZone(ZoneOffset.UTC));
        exchange.getResponseHeaders().set("ETag", etag);
        exchange.getResponseHeaders().set("Last-Modified", lastModified);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        String ifModifiedSince = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        boolean notModified;
        if (ifNoneMatch != null) {
            notModified = ifNoneMatch.trim().equals("*") || List.of(ifNoneMatch.split("\\s*,\\s*")).contains(etag);
        } else if (ifModifiedSince != null) {
            try {
                Instant since = ZonedDateTime.parse(ifModifiedSince.trim(), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant();
                notModified = !modified.isAfter(since);
            } catch (Exception e) {
                notModified = false;
            }
        } else {
            notModified = false;
        }
        if (notModified) {
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (head) {
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** ${NOW} becomes the server's time, ${NOW-90m} that time less 90 minutes (ISO-8601 UTC). */
    private String fillTimes(String text) {
        Matcher m = NOW.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long minutes = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
            m.appendReplacement(out, now.minus(minutes, ChronoUnit.MINUTES).toString());
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String sha1(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
