package com.cn.welvalor.ledshow.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The joke API of the replacement server: /joke with the fields type=text|pic and page=N answers that page
 * (PAGE_SIZE jokes, empty past the last) as {"a":0,"b":"ok","result":[{content,url}]}; picture
 * jokes' urls point at /joke/pic/N.png, a small PNG of that joke's colour served here.
 */
public class JokeApi {
    static final int PAGE_SIZE = 8;
    private static final Pattern PICTURE = Pattern.compile("/joke/pic/(\\d+)\\.png");

    private final HttpServer server;
    private final JsonObject jokes;

    private JokeApi(HttpServer server) throws IOException {
        this.server = server;
        jokes = ApiServer.read("jokes.json").getAsJsonObject();
    }

    /** Adds the joke API's paths to the server. */
    public static void register(HttpServer server) throws IOException {
        final JokeApi api = new JokeApi(server);
        server.createContext("/joke", exchange -> {
            try {
                api.handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        Matcher picture = PICTURE.matcher(exchange.getRequestURI().getPath());
        if (picture.matches()) {
            int n = Integer.parseInt(picture.group(1));
            JsonArray pics = jokes.getAsJsonArray("pic");
            if (n >= pics.size()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, "image/png", png(Color.decode(pics.get(n).getAsJsonObject().get("color").getAsString())));
            }
            return;
        }
        java.util.Map<String, String> params = ApiServer.params(exchange);
        String type = params.get("type");
        String page = params.get("page");
        if (!("text".equals(type) || "pic".equals(type)) || page == null || !page.matches("[1-9]\\d{0,5}")) {
            ApiServer.answer(exchange, ApiServer.reply(10, "type must be text or pic, page a number from 1", null));
        } else {
            JsonArray all = jokes.getAsJsonArray(type);
            JsonArray result = new JsonArray();
            for (int i = (Integer.parseInt(page) - 1) * PAGE_SIZE; i < Math.min(all.size(), Integer.parseInt(page) * PAGE_SIZE); i++) {
                JsonObject joke = new JsonObject();
                JsonElement e = all.get(i);
                if (e.isJsonObject()) {
                    joke.add("content", e.getAsJsonObject().get("content"));
                    joke.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/joke/pic/" + i + ".png");
                } else {
                    joke.add("content", e);
                }
                result.add(joke);
            }
            ApiServer.answer(exchange, ApiServer.reply(0, "ok", result));
        }
    }

    /** A 180x100 picture of the colour with a lighter circle in the middle. */
    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(180, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 180, 100);
        g.setColor(color.brighter());
        g.fillOval(60, 20, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
