/*
 * Stand-in for the tracking server that the tracelet config's http.url names (a server that can't
 * be had here): a JDK HttpServer on loopback, on the port of the setting tracelet.server.port (0, the
 * default, picks a free one). It takes a JSON object whose root property (setting
 * tracelet.server.root, default "location") holds one location or a list of them, keeps them with
 * the request's headers, and answers how many it took and holds; a body it can't read gets 400. The
 * driving events of a body {"telematics": [...]} are kept apart. A status set by failNext answers the
 * next request instead, which it doesn't take.
 */
package app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackingServer implements AutoCloseable {
    private final HttpServer server;
    private final String root = System.getProperty("tracelet.server.root", "location");
    /** Every location taken, in the order they came. */
    public final List<JSONObject> locations = new ArrayList<>();
    /** The headers of each request taken. */
    public final List<Map<String, List<String>>> headers = new ArrayList<>();
    /** Every driving event taken. */
    public final List<JSONObject> telematics = new ArrayList<>();
    private final java.util.ArrayDeque<Integer> failures = new java.util.ArrayDeque<>();

    public TrackingServer() throws IOException {
        int port = Integer.getInteger("tracelet.server.port", 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::take);
        server.start();
    }

    /** Where the config's http.url should point. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/locations";
    }

    /** The next request is answered [status], with nothing taken. */
    public synchronized void failNext(int status) {
        failures.add(status);
    }

    private synchronized void take(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status;
        String answer;
        try {
            JSONObject json = new JSONObject(body);
            headers.add(exchange.getRequestHeaders());
            if (!failures.isEmpty()) {
                status = failures.remove();
                answer = "Failed on purpose";
            } else {
                boolean driving = json.has("telematics");
                Object value = json.get(driving ? "telematics" : root);
                JSONArray batch = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
                for (int i = 0; i < batch.length(); i++) {
                    (driving ? telematics : locations).add(batch.getJSONObject(i));
                }
                status = 200;
                answer = new JSONObject().put("received", batch.length()).put("total", locations.size()).toString();
            }
        } catch (JSONException e) {
            status = 400;
            answer = "Unreadable body: " + e.getMessage();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
