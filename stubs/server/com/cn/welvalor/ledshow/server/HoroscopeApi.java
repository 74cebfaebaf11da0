package com.cn.welvalor.ledshow.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * The horoscope API (/horoscope): form fields consName (a sign) and type (a period of
 * data/horoscope.json). The answer is computed from the sign, the period's first day and the
 * sign's element: each field's level is drawn from them, so a period answers alike all its length
 * and "tomorrow" answers what "today" will answer tomorrow. An unknown sign or period answers a
 * nonzero code.
 */
public class HoroscopeApi implements HttpHandler {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    private final JsonObject data;

    public HoroscopeApi() throws IOException {
        data = ApiServer.read("horoscope.json").getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = ApiServer.params(exchange);
        ApiServer.answer(exchange, horoscope(params.get("consName"), params.get("type")));
    }

    private JsonObject horoscope(String sign, String type) {
        LocalDate today = LocalDate.now();
        JsonObject signs = data.getAsJsonObject("signs");
        JsonObject periods = data.getAsJsonObject("periods");
        if (sign == null || !signs.has(sign) || type == null || !periods.has(type)) {
            return ApiServer.reply(sign == null || !signs.has(sign) ? 21 : 22, "unknown sign or period", null);
        }
        JsonObject period = periods.getAsJsonObject(type);
        String unit = period.get("unit").getAsString();
        int offset = period.get("offset").getAsInt();
        LocalDate start;
        String date;
        if (unit.equals("day")) {
            start = today.plusDays(offset);
            date = start.format(DAY);
        } else if (unit.equals("week")) {
            start = today.with(DayOfWeek.MONDAY).plusWeeks(offset);
            date = start.format(DAY) + "-" + start.plusDays(6).format(DAY);
        } else if (unit.equals("month")) {
            start = today.withDayOfMonth(1).plusMonths(offset);
            date = start.getYear() + "年" + start.getMonthValue() + "月";
        } else {
            start = today.withDayOfYear(1).plusYears(offset);
            date = start.getYear() + "年";
        }
        JsonObject result = new JsonObject();
        result.addProperty("name", sign);
        result.addProperty("date", date);
        JsonArray colors = data.getAsJsonObject("colors").getAsJsonArray(signs.get(sign).getAsString());
        for (JsonElement f : period.getAsJsonArray("fields")) {
            String field = f.getAsString();
            int draw = Math.floorMod((sign + "|" + unit + "|" + start + "|" + field).hashCode(), 45);
            if (field.equals("color")) {
                result.add(field, colors.get(draw % colors.size()));
            } else if (field.equals("number")) {
                result.addProperty(field, String.valueOf(draw % 9 + 1));
            } else {
                result.add(field, data.getAsJsonObject("texts").getAsJsonArray(field).get(draw % 5));
            }
        }
        return ApiServer.reply(0, "ok", result);
    }
}
