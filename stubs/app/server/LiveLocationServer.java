/*
 * Stand-in for the app's live-location API (a server that can't be had here): a JDK HttpServer on an
 * ephemeral loopback port; url() is what a session is given as its apiBaseUrl. It takes a POST to a
 * path ending in "/points" with a JSON body {session_id, points:[...]} and a bearer token, keeps each
 * point and acks it: duplicate when its client_point_id is already held, conflict when the session
 * holds its sequence under another id, rejected when lat or lon is out of range or recorded_at is
 * missing, else accepted. It can be told what to answer next (401, 422, 503, ...; 504 keeps the points
 * first, as when a gateway loses the reply), and it keeps every request it took.
 */
package app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveLocationServer implements AutoCloseable {
    /** One request taken: its Authorization header, its body, and the status and body answered. */
    public static final class Request {
        public final String authorization;
        public final JSONObject body;
        public volatile String reply;

        Request(String authorization, JSONObject body) {
            this.authorization = authorization;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final ArrayDeque<Integer> next = new ArrayDeque<>();
    /** Per session: client_point_id to sequence, and sequence to client_point_id. */
    private final Map<String, Map<String, Integer>> ids = new HashMap<>();
    private final Map<String, Map<Integer, String>> sequences = new HashMap<>();
    private int serverPoints;
    /** The token a request must bear; null takes any. */
    public volatile String expectedToken;
    /** Whether the ack is sent inside a {"data": ...} envelope. */
    public volatile boolean envelope = true;
    public final List<Request> received = new CopyOnWriteArrayList<>();

    public LiveLocationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::take);
        server.start();
    }

    public String url() {
        String host = server.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
    }

    /** The next request gets this status (401, 422, 503 or another) instead of an ack. */
    public synchronized void failNext(int status) {
        next.add(status);
    }

    /** The client point ids held for a session. */
    public synchronized java.util.Set<String> points(String sessionId) {
        return new java.util.HashSet<>(ids.getOrDefault(sessionId, Map.of()).keySet());
    }

    private void take(HttpExchange exchange) throws IOException {
        try {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JSONObject body = null;
            try {
                body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (JSONException unreadable) {
                // answered below
            }
            Request request = new Request(authorization, body);
            exchange.setAttribute("request", request);
            received.add(request);
            if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/points")) {
                answer(exchange, 404, "{\"detail\":\"not_found\"}");
                return;
            }
            Integer scripted;
            synchronized (this) {
                scripted = next.poll();
            }
            String token = expectedToken;
            if ((scripted != null && scripted == 401) || authorization == null || !authorization.startsWith("Bearer ")
                    || authorization.substring(7).isBlank() || (token != null && !authorization.equals("Bearer " + token))) {
                answer(exchange, 401, "{\"detail\":\"auth_required\"}");
            } else if (scripted != null && scripted == 422) {
                answer(exchange, 422, "{\"detail\":[{\"loc\":[\"body\",\"points\",0,\"lat\"],\"msg\":\"invalid\",\"type\":\"value_error\"}]}");
            } else if (scripted != null) {
                if (scripted == 504 && body != null && body.opt("session_id") instanceof String && body.optJSONArray("points") != null) {
                    ack(body.getString("session_id"), body.getJSONArray("points")); // kept, but the gateway lost the reply
                }
                answer(exchange, scripted, "{\"detail\":\"scripted_" + scripted + "\"}");
            } else if (type == null || !type.startsWith("application/json")) {
                answer(exchange, 415, "{\"detail\":\"json_required\"}");
            } else if (body == null || !(body.opt("session_id") instanceof String) || body.optJSONArray("points") == null) {
                answer(exchange, 422, "{\"detail\":[{\"loc\":[\"body\"],\"type\":\"value_error\"}]}");
            } else {
                JSONObject ack = ack(body.getString("session_id"), body.getJSONArray("points"));
                answer(exchange, 200, (envelope ? new JSONObject().put("data", ack) : ack).toString());
            }
        } catch (JSONException e) {
            answer(exchange, 500, "{\"detail\":\"server_error\"}");
        } finally {
            exchange.close();
        }
    }

    private synchronized JSONObject ack(String sessionId, JSONArray points) throws JSONException {
        Map<String, Integer> held = ids.computeIfAbsent(sessionId, k -> new HashMap<>());
        Map<Integer, String> bySequence = sequences.computeIfAbsent(sessionId, k -> new HashMap<>());
        JSONArray acks = new JSONArray();
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < points.length(); i++) {
            JSONObject point = points.optJSONObject(i);
            String id = point == null ? null : point.optString("client_point_id", null);
            if (id == null) {
                continue;
            }
            int sequence = point.optInt("sequence");
            double lat = point.optDouble("lat", Double.NaN);
            double lon = point.optDouble("lon", Double.NaN);
            JSONObject item = new JSONObject().put("client_point_id", id).put("sequence", sequence);
            String status;
            if (held.containsKey(id)) {
                status = "duplicate";
            } else if (bySequence.containsKey(sequence)) {
                status = "conflict";
                item.put("reason", "sequence_taken");
            } else if (!(Math.abs(lat) <= 90) || !(Math.abs(lon) <= 180) || point.optString("recorded_at").isEmpty()) {
                status = "rejected";
                item.put("reason", point.optString("recorded_at").isEmpty() ? "recorded_at_missing" : "coordinates_out_of_range");
            } else {
                status = "accepted";
                held.put(id, sequence);
                bySequence.put(sequence, id);
                item.put("server_point_id", "sp_" + (++serverPoints));
            }
            acks.put(item.put("status", status));
            counts.merge(status, 1, Integer::sum);
        }
        Integer latest = bySequence.keySet().stream().max(Integer::compare).orElse(null);
        return new JSONObject()
                .put("session_id", sessionId)
                .put("accepted_count", counts.getOrDefault("accepted", 0))
                .put("duplicate_count", counts.getOrDefault("duplicate", 0))
                .put("rejected_count", counts.getOrDefault("rejected", 0))
                .put("conflict_count", counts.getOrDefault("conflict", 0))
                .put("latest_sequence", latest == null ? JSONObject.NULL : latest)
                .put("server_received_at", Instant.now().toString())
                .put("acks", acks);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        if (exchange.getAttribute("request") instanceof Request request) {
            request.reply = status + " " + body;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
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
