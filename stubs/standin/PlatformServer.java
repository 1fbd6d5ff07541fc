// Stand-in for the SDK's platform server (sign-in, billing, customer service, gifts, analytics), which cannot be
// had here. A plain HTTP server on 127.0.0.1 that answers every request the SDK sends, computed from the request
// and a little in-memory state. It never checks signs, and an order stays unpaid until a test marks it paid
// (POST /test/markpaid?orderid=X). Other test hooks: /test/config?k=v (platform, payresult, ...), /test/reset,
// /test/log. The app finds it through the SOLSAVIO_SERVER_URL meta-data and assets/solsavio_domain_config.
// Run alone: java -cp target/classes standin.PlatformServer [platform]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformServer {
    public static final int PORT = 18090;

    /** Answers one request from its parameters; the text is sent as it is. */
    public interface Route {
        String answer(Map<String, String> p) throws Exception;
    }

    private static PlatformServer running;

    private final Map<String, Route> routes = new HashMap<>();
    /** Settings a test may change: platform ("1" GR platform, "0" channel, "-1" lookup fails), payresult, ... */
    public final Map<String, String> config = new ConcurrentHashMap<>();
    /** orderID -> order fields; "paid" is "1" only after /test/markpaid. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger sequence = new AtomicInteger(1000);

    PlatformServer() {
        reset();
    }

    /** Starts the stand-in once per process; a second call, or one from another class loader, is harmless. */
    public static synchronized void start() throws IOException {
        if (running != null) {
            return;
        }
        PlatformServer server = new PlatformServer();
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyServing) {
            return;
        }
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        running = server;
    }

    public static void main(String[] args) throws Exception {
        start();
        if (args.length > 0 && running != null) {
            running.config.put("platform", args[0]);
        }
        System.out.println("platform stand-in on http://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    /** Registers the answer to path (and do=, where the path dispatches on it; null where it does not). */
    void on(String path, String doName, Route route) {
        routes.put(doName == null ? path : path + "?do=" + doName, route);
    }

    String newId(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000L + sequence.incrementAndGet();
    }

    private void reset() {
        synchronized (this) {
            routes.clear();
            config.clear();
            orders.clear();
            log.clear();
            config.put("platform", "1");
            config.put("payresult", "1");
            on("/test/reset", null, p -> {
                reset();
                return "ok";
            });
            on("/test/config", null, p -> {
                config.putAll(p);
                return "ok";
            });
            on("/test/markpaid", null, p -> {
                Map<String, String> order = orders.get(p.get("orderid"));
                if (order == null) {
                    return "no such order";
                }
                order.put("paid", "1");
                return "ok";
            });
            on("/test/log", null, p -> String.join("\n", log));
            // Each area's answers, built anew with their state on every reset.
            new AccountRoutes(this);
            new PayRoutes(this);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
        String path = exchange.getRequestURI().getPath();
        String doName = p.get("do");
        Route route;
        synchronized (this) {
            route = doName != null && routes.containsKey(path + "?do=" + doName)
                    ? routes.get(path + "?do=" + doName) : routes.get(path);
        }
        if (!path.startsWith("/test/")) {
            log.add(path + (doName == null ? "" : " do=" + doName) + " " + p);
        }
        String reply;
        int status = 200;
        try {
            reply = route == null ? "{\"ret\":0,\"msg\":\"unknown request\"}" : route.answer(p);
        } catch (Exception e) {
            reply = "{\"ret\":0,\"msg\":\"" + e.getMessage() + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Splits k=v&k=v; a value is percent-decoded only where it is a valid escape, else kept as sent. */
    static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException keepRaw) {
                // not an escape: the SDK sends most values unencoded
            }
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
