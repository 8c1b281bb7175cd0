// Replacement of the beacon config service (its host is hidden in the app): an HTTP server on 127.0.0.1 that
// answers each poll of the Beacon stand-in with the configs kept for the polling appKey, as
// {"code":"0","configs":[{"key":..,"value":..}]}, or {"code":"403","msg":..} when the appKey or signature is
// missing; it keeps the query of every poll it received.
package com.alibaba.sdk.android.beacon;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeaconServer {
    private final HttpServer server;
    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
    public final List<Map<String, String>> polls = new CopyOnWriteArrayList<>();

    public BeaconServer() throws java.io.IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new ConcurrentHashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            polls.add(query);
            JSONObject answer = new JSONObject();
            try {
                String appKey = query.get("appKey");
                if (appKey == null || !query.containsKey("sign")) {
                    answer.put("code", "403").put("msg", "appKey and sign are required");
                } else {
                    JSONArray list = new JSONArray();
                    Map<String, String> kept = configs.get(appKey);
                    if (kept != null) for (Map.Entry<String, String> e : kept.entrySet()) list.put(new JSONObject().put("key", e.getKey()).put("value", e.getValue()));
                    answer.put("code", "0").put("configs", list);
                }
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer.optString("code").equals("0") ? 200 : 403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    // The address to put in the "beacon.server" system property
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void putConfig(String appKey, String key, String value) {
        configs.computeIfAbsent(appKey, k -> new ConcurrentHashMap<>()).put(key, value);
    }

    public void stop() {
        server.stop(0);
    }
}
