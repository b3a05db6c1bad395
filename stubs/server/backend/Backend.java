/*
 * Stand-in for the tracking backend that the app calls at server.example:8080
 * and tracker-backend.example:8080, which cannot be had here. An HTTP server on
 * a loopback port; the app reaches it through the JVM proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). It knows the 8-character
 * tracking codes it is started with and keeps what it records in memory.
 * Replies follow the formats of util.MyXmlHandler and util.SubscriptionXMLHandler.
 *
 * Run: java stubs/server/backend/Backend.java PORT CODE...
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backend {
    private static final long MONTH = 30L * 24 * 60 * 60 * 1000;

    private final HttpServer server;
    private final Set<String> codes;
    private final Map<String, List<Map<String, String>>> locations = new HashMap<>();
    private final Map<String, List<Map<String, String>>> orders = new HashMap<>();

    public Backend(int port, Collection<String> codes) throws IOException {
        this.codes = new HashSet<>(codes);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Integer.parseInt(args[0]), Arrays.asList(args).subList(1, args.length));
        System.out.println("Backend listening on 127.0.0.1:" + backend.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The locations recorded for a device code, each with lat, lon, time and speed. */
    public synchronized List<Map<String, String>> locationsOf(String did) {
        return new ArrayList<>(locations.getOrDefault(did, List.of()));
    }

    /** The orders recorded for a device code, each with the fields the app sent. */
    public synchronized List<Map<String, String>> ordersOf(String did) {
        return new ArrayList<>(orders.getOrDefault(did, List.of()));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println(exchange.getRequestMethod() + " " + path);
        Map<String, String> params = new HashMap<>();
        for (String segment : path.split("/")) {
            int equals = segment.indexOf('=');
            if (equals > 0) {
                params.put(segment.substring(0, equals), segment.substring(equals + 1));
            }
        }
        String did = params.getOrDefault("did", "");
        String reply;
        if (path.startsWith("/service/rest/locator/")) {
            if (did.length() >= 8 && codes.contains(did.substring(0, 8))) {
                params.remove("did");
                locations.computeIfAbsent(did, k -> new ArrayList<>()).add(params);
                reply = "<locator><result>1</result><message>Tracking code accepted.</message><code>" + did + "</code></locator>";
            } else {
                reply = "<locator><result>0</result><message>Unknown tracking code.</message></locator>";
            }
        } else if (path.startsWith("/service/rest/subscription/expiry/")) {
            Long latest = null;
            for (Map<String, String> order : paidOrders(did)) {
                long purchaseDate = Long.parseLong(order.get("purchaseDate"));
                latest = latest == null ? purchaseDate : Math.max(latest, purchaseDate);
            }
            reply = latest == null ? "<subscription/>"
                    : "<subscription><expiryTime>" + (latest + MONTH) + "</expiryTime></subscription>";
        } else if (path.startsWith("/api/rest/subscription/") && params.containsKey("orderId")) {
            params.remove("did");
            orders.computeIfAbsent(did, k -> new ArrayList<>()).add(params);
            reply = "<subscription/>";
        } else if (path.startsWith("/api/rest/subscription/")) {
            Set<String> items = new LinkedHashSet<>();
            for (Map<String, String> order : paidOrders(did)) {
                items.add(order.get("productId"));
            }
            StringBuilder xml = new StringBuilder("<subscription>");
            for (String item : items) {
                xml.append("<item>").append(item).append("</item>");
            }
            reply = xml.append("</subscription>").toString();
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private List<Map<String, String>> paidOrders(String did) {
        List<Map<String, String>> paid = new ArrayList<>();
        for (Map<String, String> order : orders.getOrDefault(did, List.of())) {
            if ("PURCHASED".equals(order.get("purchaseState"))) {
                paid.add(order);
            }
        }
        return paid;
    }
}
