/*
 * Answers requests on the insert path with JSON whose Message is "1" when a POST body carries an
 * appname and "0" otherwise; other methods get status 405. Counts live only in memory and are read
 * through count.
 */
package apicounter;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's api-counter (ad) server, which can't be had: answers
 * POST apicounter/apicounterinsert on this machine's loopback, counting the inserts per app name.
 * Start it by itself with the port as argument, or from a test on a free port (0).
 */
public class ApiCounterServer {
    private final HttpServer server;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    private ApiCounterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apicounter/apicounterinsert", this::insert);
        server.start();
    }

    public static ApiCounterServer start(int port) throws IOException {
        return new ApiCounterServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int count(String appname) {
        return counts.getOrDefault(appname, 0);
    }

    private void insert(HttpExchange exchange) throws IOException {
        int status = 405;
        String message = "0";
        if ("POST".equals(exchange.getRequestMethod())) {
            status = 200;
            Map<?, ?> body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(),
                    StandardCharsets.UTF_8), Map.class);
            Object appname = body == null ? null : body.get("appname");
            if (appname != null) {
                counts.merge(appname.toString(), 1, Integer::sum);
                message = "1";
            }
        }
        byte[] answer = ("{\"Message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("api-counter stand-in on http://localhost:" + start(port).port() + "/");
    }
}
