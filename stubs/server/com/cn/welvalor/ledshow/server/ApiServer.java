package com.cn.welvalor.ledshow.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the app's web APIs (dream dictionary, jokes, horoscopes), which can't be had here: a small
 * HTTP server on 127.0.0.1 that computes each answer from the request and its own data files
 * under stubs/server/data. Answers have the shape DreamQuery reads: "a" the code (0 success),
 * "b" the message, "result" the payload.
 */
public class ApiServer {
    private final HttpServer server;
    private final JsonArray dreams;

    public ApiServer() throws IOException {
        dreams = read("dreams.json").getAsJsonArray();
        // Port 0 makes the system choose a free port on each start, so unlike the real services'
        // fixed addresses, callers must get addresses from url().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dream", exchange -> answer(exchange, dream(params(exchange))));
        server.createContext("/horoscope", new HoroscopeApi());
        JokeApi.register(server);
        server.start();
    }

    /** The address of one of the server's paths, e.g. url("/dream"). */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** q: a category (exact) or a word of the title; full=1 gives the entries whole. */
    private JsonObject dream(Map<String, String> params) {
        String q = params.get("q");
        if (q == null || q.isEmpty()) {
            return reply(10, "q is missing", null);
        }
        boolean full = "1".equals(params.get("full"));
        JsonArray found = new JsonArray();
        for (JsonElement e : dreams) {
            JsonObject dream = e.getAsJsonObject();
            if (q.equals(dream.get("category").getAsString()) || dream.get("title").getAsString().contains(q)) {
                JsonObject out = new JsonObject();
                out.add("title", dream.get("title"));
                String des = dream.get("des").getAsString();
                out.addProperty("des", full || des.length() <= 12 ? des : des.substring(0, 12) + "…");
                if (full) {
                    out.add("list", dream.get("list"));
                }
                found.add(out);
            }
        }
        return reply(0, "ok", found);
    }

    static JsonObject reply(int code, String message, JsonElement result) {
        JsonObject json = new JsonObject();
        json.addProperty("a", code);
        json.addProperty("b", message);
        if (result != null) {
            json.add("result", result);
        }
        return json;
    }

    static JsonElement read(String name) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/data", name), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonElement.class);
        }
    }

    /** The query string's and the form body's fields. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static void answer(HttpExchange exchange, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
