// Stand-in for the app's web server, for tests and the start command: HTTP on 127.0.0.1:80, sessions, forms, uploads, JSON.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The running stand-in server. Every host name of the app maps to it (see stubs/hosts), the Host header is ignored.
 * API calls are POST forms or multipart forms to /api/NAME.php (also //api/NAME.php?); uploaded files come back
 * over GET at /files/NAME; the Dianping open API's GETs to /v1/business/NAME go to Dianping, a place's page is /place/ID.
 */
public final class StandInServer {
    private static StandInServer running;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api = new Api();

    private StandInServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Starts the server once per JVM on 127.0.0.1:80 (or -Dstandin.address) and returns the running one. */
    public static synchronized StandInServer start() {
        if (running != null) {
            return running;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")), 80), 50);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            StandInServer server = new StandInServer(http, pool);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            running = server;
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops this server; a later start() starts a new one with empty data. */
    public void stop() {
        synchronized (StandInServer.class) {
            http.stop(0);
            pool.shutdownNow();
            if (running == this) {
                running = null;
            }
        }
    }

    /** Clears all data: users, sessions, dates, files, messages… and the latest-version setting. */
    public void reset() {
        synchronized (api) {
            api.reset();
        }
    }

    /** The last 4-digit code "sent by SMS" to this phone by findpassword1, or null. */
    public String smsCodeFor(String phone) {
        synchronized (api) {
            return api.smsCodes.get(phone);
        }
    }

    /** The server's latest app version for checkversion; null (the default) accepts every client. */
    public void setLatestVersion(String version) {
        synchronized (api) {
            api.latestVersion = version;
        }
    }

    /** Feedback received by addfeedback: maps with userid, content, inputdate. */
    public List<Map<String, String>> feedback() {
        synchronized (api) {
            return List.copyOf(api.feedback);
        }
    }

    /** Complaints received by addcomplaint: maps with userid, complaintuserid, dateid, type, file, inputdate. */
    public List<Map<String, String>> complaints() {
        synchronized (api) {
            return List.copyOf(api.complaints);
        }
    }

    /** Dates made by adddate, as stored: maps with dateid, userid, datetime, datetype, needsex, isbuy, lampnum,
     * location, dianpingid, detail, formatid… */
    public List<Map<String, String>> dates() {
        synchronized (api) {
            return List.copyOf(api.dates.values());
        }
    }

    /** Calls api/NAME.php as that user's own signed-in client would (tests play the other users with it). */
    public Map<String, Object> callAs(String userid, String name, Map<String, String> params) {
        Api.Req req = new Api.Req();
        req.params.putAll(params);
        req.session = new Api.Session("client-of-" + userid);
        req.session.userid = userid;
        synchronized (api) {
            return api.call(name, req);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Stand-in server on http://127.0.0.1:80/ (Ctrl-C stops it)");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            URI uri = ex.getRequestURI();
            // "//api/x.php" parses as authority "api" + path "/x.php": put it back together
            String path = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                    + (uri.getRawPath() == null ? "" : uri.getRawPath());
            path = path.replaceAll("/{2,}", "/");
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.startsWith("/v1/business/")) { // the Dianping open API (api.dianping.com)
                Map<String, String> query = new HashMap<>();
                parseParams(uri.getRawQuery(), StandardCharsets.UTF_8, query);
                send(ex, 200, Dianping.answer(path.substring("/v1/business/".length()), query), null);
                return;
            }
            String page = path.startsWith("/place/") ? Dianping.page(path.substring("/place/".length())) : null;
            if (page != null) { // a place's page (business_url, dianpingurl)
                sendBody(ex, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith("/api/") || !path.endsWith(".php")) {
                send(ex, 404, Map.of("code", 404, "msg", "not found: " + path), null);
                return;
            }
            Api.Req req = new Api.Req();
            parseParams(uri.getRawQuery(), StandardCharsets.UTF_8, req.params);
            parseBody(ex, req);
            String cookie = sessionCookie(ex);
            Map<String, Object> reply;
            synchronized (api) {
                req.session = api.sessions.computeIfAbsent(cookie != null ? cookie : newSessionId(), Api.Session::new);
                reply = api.call(path.substring("/api/".length(), path.length() - ".php".length()), req);
            }
            send(ex, 200, reply, cookie == null ? req.session.id : null);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, Map.of("code", 500, "msg", "server error: " + e), null);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (api) {
            data = api.blobs.get(name);
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        sendBody(ex, contentType(name), data);
    }

    private static void sendBody(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "jpg", "jpeg" -> "image/jpeg";
            case "png" -> "image/png";
            case "gif" -> "image/gif";
            case "amr" -> "audio/amr";
            case "mp3" -> "audio/mpeg";
            case "3gp" -> "audio/3gpp";
            default -> "application/octet-stream";
        };
    }

    private static void send(HttpExchange ex, int status, Map<String, ?> reply, String newSession) throws IOException {
        byte[] body = json(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (newSession != null) {
            ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + newSession + "; path=/");
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String sessionCookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("PHPSESSID") && !kv[1].isBlank()) {
                    return kv[1].trim();
                }
            }
        }
        return null;
    }

    private static String newSessionId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 26; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(36), 36));
        }
        return sb.toString();
    }

    // ---- request bodies: x-www-form-urlencoded and multipart/form-data ----

    private static void parseBody(HttpExchange ex, Api.Req req) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        Charset charset = charset(type);
        if (type.toLowerCase().startsWith("multipart/")) {
            String boundary = headerAttr(type, "boundary");
            if (boundary != null) {
                parseMultipart(body, boundary, req);
            }
        } else if (body.length > 0) {
            parseParams(new String(body, StandardCharsets.ISO_8859_1), charset, req.params);
        }
    }

    private static void parseParams(String raw, Charset charset, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(decode(kv[0], charset), kv.length > 1 ? decode(kv[1], charset) : "");
        }
    }

    private static String decode(String s, Charset charset) {
        // bytes came in as ISO-8859-1 chars; %XX and raw bytes both end up decoded in the request's charset
        byte[] raw = URLDecoder.decode(s, StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.ISO_8859_1);
        return new String(raw, charset);
    }

    private static void parseMultipart(byte[] body, String boundary, Api.Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + blank.length;
            int dataEnd = Math.max(dataStart, next - 2); // the CRLF before the next delimiter
            byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = headerAttr(headers, "name");
            String filename = headerAttr(headers, "filename");
            if (name != null && filename != null) {
                req.files.put(name, new Api.Upload(filename, data));
            } else if (name != null) {
                req.params.put(name, new String(data, charset(headers)));
            }
            pos = next;
        }
    }

    private static String headerAttr(String header, String attr) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + attr + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static Charset charset(String contentType) {
        String cs = headerAttr(contentType, "charset");
        try {
            return cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- JSON ----

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(o, sb);
        return sb.toString();
    }

    private static void writeJson(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map<?, ?> map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(String.valueOf(e.getKey()), sb);
                sb.append(':');
                writeJson(e.getValue(), sb);
            }
            sb.append('}');
        } else if (o instanceof Collection<?> list) {
            sb.append('[');
            boolean first = true;
            for (Object item : list) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(item, sb);
            }
            sb.append(']');
        } else {
            String s = o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> {
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                    }
                }
            }
            sb.append('"');
        }
    }
}
