/*
 * Stand-in for the app's ERP and data-centre server (".../appserver.asmx/Entrance" and
 * ".../appserver.asmx/<Method>" form posts, "/ashx/UploadUserImage.ashx" multipart uploads). No
 * business logic, no data: it reads each request as the app sends it (url-encoded form, the JSON
 * Param envelope in form field "data", or multipart parts), finds the Action name and answers with
 * the run's reply <repliesDir>/<Action>.json, or {"State":1,"Items":[]} when there is none. Every
 * request (path, Action, parameters) is kept in memory (getRequests()) and, if a log file is
 * given, appended to it as one JSON line. Plain Java 17 + com.sun.net.httpserver, 127.0.0.1 only.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    public static final String DEFAULT_REPLY = "{\"State\":1,\"Items\":[]}";
    private static final Pattern SAFE_ACTION = Pattern.compile("[A-Za-z0-9_][A-Za-z0-9_.-]*");

    /** One request as the app sent it; a file part appears as {"filename":..,"bytes":..}. */
    public record Request(String path, String action, Map<String, Object> params) {
        public String toJson() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("path", path); m.put("action", action); m.put("params", params);
            return Json.write(new StringBuilder(), m).toString();
        }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path repliesDir, logFile;
    private final List<Request> requests = new ArrayList<>();

    /** port 0 = any free port; repliesDir and logFile may be null. start() begins serving. */
    public StubServer(int port, Path repliesDir, Path logFile) throws IOException {
        this.repliesDir = repliesDir; this.logFile = logFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    public StubServer start() { server.start(); return this; }
    public void stop() { server.stop(0); pool.shutdownNow(); }
    public int getPort() { return server.getAddress().getPort(); }

    /** http://127.0.0.1:PORT, the address to give the app as its ERP server. */
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort(); }

    /** Every request so far, oldest first (a copy). */
    public List<Request> getRequests() { synchronized (requests) { return new ArrayList<>(requests); } }
    public void clearRequests() { synchronized (requests) { requests.clear(); } }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            Map<String, Object> fields = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && boundary.find())
                parseMultipart(new String(body, ISO_8859_1), boundary.group(1), fields);
            else parseForm(new String(body, UTF_8), fields);
            Object env = fields.get("data") instanceof String ? Json.parse((String) fields.get("data")) : null;
            Map<String, Object> params = env instanceof Map ? envelopeParams((Map<?, ?>) env) : fields;
            Object rawAction = env instanceof Map ? ((Map<?, ?>) env).get("Action") : fields.get("Action");
            String action = rawAction instanceof String && !((String) rawAction).isEmpty() ? (String) rawAction : null;
            if (action == null) { // the method is the last path segment: .../CheckLogin, .../UploadUserImage.ashx
                String last = path.substring(path.lastIndexOf('/') + 1);
                action = last.contains(".") ? last.substring(0, last.indexOf('.')) : last;
            }
            record(new Request(path, action, Collections.unmodifiableMap(params)));
            byte[] reply = DEFAULT_REPLY.getBytes(UTF_8);
            Path f = repliesDir == null || !SAFE_ACTION.matcher(action).matches() ? null : repliesDir.resolve(action + ".json");
            if (f != null && Files.isRegularFile(f)) reply = Files.readAllBytes(f);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
        }
    }

    /** The Param envelope {"Action":..,"Parameteres":[{"Key":..,"Value":..}],"Token":..,..}: its
     *  parameters, then the other envelope fields (Token, Version, ShardId, Pager). */
    private static Map<String, Object> envelopeParams(Map<?, ?> env) {
        Map<String, Object> params = new LinkedHashMap<>();
        Object list = env.get("Parameteres");
        for (Object p : list instanceof List ? (List<?>) list : List.of())
            if (p instanceof Map && ((Map<?, ?>) p).get("Key") != null)
                params.put(((Map<?, ?>) p).get("Key").toString(), ((Map<?, ?>) p).get("Value"));
        for (Map.Entry<?, ?> e : env.entrySet())
            if (!"Parameteres".equals(e.getKey()) && !"Action".equals(e.getKey()))
                params.putIfAbsent(e.getKey().toString(), e.getValue());
        return params;
    }

    private void record(Request r) throws IOException {
        synchronized (requests) {
            requests.add(r);
            if (logFile != null) Files.writeString(logFile, r.toJson() + "\n", UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    private static void parseForm(String s, Map<String, Object> fields) {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            put(fields, URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** raw holds the body one char per byte (ISO-8859-1); names and text parts are UTF-8. */
    private static void parseMultipart(String raw, String boundary, Map<String, Object> fields) {
        for (String part : raw.split(Pattern.quote("--" + boundary))) {
            if (part.startsWith("\r\n")) part = part.substring(2);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || headerEnd < 0) continue; // preamble or closing delimiter
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            if (!name.find()) continue;
            if (file.find()) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("filename", utf8(file.group(1))); f.put("bytes", (long) content.length());
                put(fields, utf8(name.group(1)), f);
            } else put(fields, utf8(name.group(1)), utf8(content));
        }
    }

    private static String utf8(String latin1) { return new String(latin1.getBytes(ISO_8859_1), UTF_8); }

    /** A repeated field keeps every value, in a list (field values are otherwise never lists). */
    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> fields, String k, Object v) {
        Object old = fields.get(k);
        if (!fields.containsKey(k)) fields.put(k, v);
        else if (old instanceof List) ((List<Object>) old).add(v);
        else fields.put(k, new ArrayList<>(Arrays.asList(old, v)));
    }

    /** args: [port (0 = any free port)] [replies folder] [log file]. Runs until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Paths.get(args[1]) : null, args.length > 2 ? Paths.get(args[2]) : null).start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("StubServer listening on " + s.getBaseUrl());
        new CountDownLatch(1).await();
    }
}
