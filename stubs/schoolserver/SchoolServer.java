/*
 * Stand-in for the school servers (UFS, collection, line messages, datasync, timer, learn portal,
 * service gateway): a small HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver.
 * It serves the endpoints the program calls from the data files in stubs/schoolserver/data
 * (users, courses, progress, news, ...) and keeps what clients send (sessions, study records,
 * marks, check-ins) in memory while it runs.
 *
 * Run alone (from the project root, after mvn compile):
 *   java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.13.2/gson-2.13.2.jar \
 *        schoolserver.SchoolServer [--host-ports] [port]
 * Tests and the program's start command call SchoolServer.start() / SchoolServer.stop().
 * The hosts named in the code (datasync, timer, learn portal, service gateway) reach it when the
 * JVM gets -Djdk.net.hosts.file=stubs/schoolserver/hosts and the server listens on 80 and 8080
 * too (start(true), --host-ports).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SchoolServer {

    public static final int DEFAULT_PORT = 18080;
    /**
     * The ports of the hosts named in the code (datasync, timer, learn portal, homework servers: 80;
     * service gateway: 8080; XNCJ homework: 18888; DLLG homework: 8031).
     */
    public static final int[] HOST_PORTS = {80, 8080, 18888, 8031};

    /** Path prefixes of the base URLs in res/raw/build_config.xml; URL_UFS is the server root. */
    public static final String UFS = "";
    public static final String COLLECTION = "/collection";
    public static final String LINE = "/line";
    public static final String HELPER = "/helper";
    /** Files of the data folder's files/ (courseware pages, e-books, the update package, photos). */
    static final String FILES = "/files/";

    /** HR of a SessionKey the server does not know (ResponseError.isUFSSessionKeyInvalid). */
    static final long HR_SESSION_INVALID = 2147545088L;

    private static SchoolServer running;

    private final SchoolData data;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;

    /** An endpoint answers a request with a JsonElement, a String (HTML/text) or a Reply. */
    interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** A finished answer: status, content type and bytes. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Thrown by an endpoint to answer at once with a refusal (an error envelope or page). */
    static class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final Object answer;

        Refused(Object answer) {
            super(null, null, false, false);
            this.answer = answer;
        }
    }

    /** One request: its parameters from the query and from the body (JSON object or form). */
    static class Request {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        JsonElement json;
        /** http://host[:port] as the client addressed this server; "{base}" in the data stands for it. */
        String base = "";

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public SchoolServer(File dataDir) throws IOException {
        data = new SchoolData(dataDir);
        new UfsEndpoints(data).register(this);
        new HostEndpoints(data).register(this);
        new BaseShellEndpoints(data).register(this);
        new QsxtEndpoints(data).register(this);
        new MoreEndpoints(data).register(this);
        new HomeworkEndpoints(data).register(this);
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path.toLowerCase(), endpoint);
    }

    /**
     * Starts the stand-in on 127.0.0.1:18080 with the data in stubs/schoolserver/data (or the folder
     * named by the system property schoolserver.data). Does nothing when it is already running in
     * this class loader; when another process or class loader holds the port, that one serves.
     */
    public static synchronized void start() throws IOException {
        start(false);
    }

    /** As start(); withHostPorts also listens on 80 and 8080 for the hosts named in the code. */
    public static synchronized void start(boolean withHostPorts) throws IOException {
        if (running != null) {
            return;
        }
        SchoolServer server = new SchoolServer(defaultDataDir());
        server.listen(DEFAULT_PORT);
        if (withHostPorts) {
            for (int port : HOST_PORTS) {
                server.listen(port);
            }
        }
        running = server;
    }

    /** Stops the stand-in started by start(); what it kept in memory is dropped. */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static File defaultDataDir() {
        return new File(System.getProperty("schoolserver.data", "stubs/schoolserver/data"));
    }

    /** Listens on 127.0.0.1:port; a port already in use is reported and left to whoever holds it. */
    public void listen(int port) throws IOException {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "schoolserver");
                t.setDaemon(true);
                return t;
            });
        }
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            System.err.println("schoolserver: port " + port + " is in use; leaving it to the server there");
            return;
        }
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
        servers.add(server);
    }

    public void close() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = read(exchange);
            Endpoint endpoint = routes.get(request.path.toLowerCase());
            if (endpoint == null && request.path.startsWith(FILES)) {
                endpoint = routes.get(FILES);
            }
            if (endpoint == null) {
                reply = text(404, "text/plain", "no such endpoint: " + request.path);
            } else {
                reply = toReply(endpoint.answer(request), request.base);
            }
        } catch (Refused e) {
            reply = toReply(e.answer, request.base);
        } catch (Exception e) {
            e.printStackTrace();
            reply = text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply toReply(Object answer, String base) {
        if (answer instanceof Reply) {
            return (Reply) answer;
        }
        String body = String.valueOf(answer).replace("{base}", base);
        if (answer instanceof JsonElement) {
            return text(200, "application/json; charset=utf-8", body);
        }
        return text(200, body.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8", body);
    }

    static Reply text(int status, String contentType, String body) {
        return new Reply(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Query parameters, then the body: a JSON object's members, a JSON array, or k=v pairs. */
    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath());
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.base = "http://" + (host != null ? host
                : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            readPairs(rawQuery, "&", request.query);
            request.params.putAll(request.query);
        }
        String body = readAll(exchange.getRequestBody()).trim();
        if (body.startsWith("{") || body.startsWith("[")) {
            request.json = JsonParser.parseString(body);
            if (request.json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : request.json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    request.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
                }
            }
        } else if (!body.isEmpty()) {
            readPairs(body, body.contains("&") ? "&" : ",", request.params);
        }
        return request;
    }

    private static void readPairs(String text, String separator, Map<String, String> into) {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : text.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // a name repeated in one query or body (a multiple choice's letters) keeps each value, joined by commas
                pairs.merge(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)), (a, b) -> a + "," + b);
            }
        }
        into.putAll(pairs);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ------------------------------ UFS envelopes ------------------------------

    /** {HR: 0, ErrorMessage: "", Remark: "", Data: data}: what ResponseError.hasErrorDefault takes as success. */
    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("HR", 0);
        o.addProperty("ErrorMessage", "");
        o.addProperty("Remark", "");
        o.add("Data", data);
        return o;
    }

    /** The error envelope: HR other than 0, ErrorMessage (ResponseError.getErrorInfo) and Remark (getRemark). */
    static JsonObject error(long hr, String errorMessage, String remark) {
        JsonObject o = new JsonObject();
        o.addProperty("HR", hr);
        o.addProperty("ErrorMessage", errorMessage);
        o.addProperty("Remark", remark);
        o.add("Data", null);
        return o;
    }

    static JsonArray page(List<JsonObject> items, int pageIndex, int pageSize) {
        JsonArray page = new JsonArray();
        long from = (long) Math.max(pageIndex, 0) * Math.max(pageSize, 1);
        for (long i = from; i < items.size() && i < from + pageSize; i++) {
            page.add(items.get((int) i));
        }
        return page;
    }

    public static void main(String[] args) throws IOException {
        boolean hostPorts = false;
        int port = DEFAULT_PORT;
        for (String arg : args) {
            if (arg.equals("--host-ports")) {
                hostPorts = true;
            } else {
                port = Integer.parseInt(arg);
            }
        }
        SchoolServer server = new SchoolServer(defaultDataDir());
        server.listen(port);
        if (hostPorts) {
            for (int p : HOST_PORTS) {
                server.listen(p);
            }
        }
        System.out.println("schoolserver: listening on 127.0.0.1:" + port + (hostPorts ? ", 80, 8080" : "")
                + " with the data in " + defaultDataDir().getAbsolutePath() + "; Ctrl-C stops it");
        // The handler threads are daemons: keep the main thread alive.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }
}
