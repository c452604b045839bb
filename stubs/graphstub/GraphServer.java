/*
 * Stand-in for Microsoft Graph (not reachable here): a small HTTP server on this machine that answers the
 * two requests the app sends, GET /v1.0/me/calendar/calendarView and POST /v1.0/$batch (parts "events" and
 * "categories"), from a JSON file {"events": [...], "categories": [...]}. An event is a Graph event (start
 * and end {dateTime, timeZone}) or a short form {"subject", "dayOffset", "startTime", "endTime"} read
 * against today on this machine; other fields of an event (e.g. webLink) are served as the file gives them.
 * The reply holds the events that overlap the request's startDateTime and endDateTime, sorted by start, in
 * UTC, with $select and $top applied. Every request needs a bearer token.
 * Run: java -cp <gson jar> stubs/graphstub/GraphServer.java <port> <events.json>
 */
package graphstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GraphServer {
    static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS");
    final String file;

    GraphServer(String file) {
        this.file = file;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        GraphServer graph = new GraphServer(args.length > 1 ? args[1] : "stubs/graphstub/events.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", graph::handle);
        server.start();
        System.out.println("Graph replacement on http://localhost:" + port + "/v1.0/ serving " + graph.file);
    }

    void handle(HttpExchange ex) throws IOException {
        int status;
        JsonObject body;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String path = ex.getRequestURI().getRawPath();
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
            status = 401;
            body = error("InvalidAuthenticationToken", "Access token is empty.");
        } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/v1.0/$batch")) {
            JsonObject request = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray responses = new JsonArray();
            // Each part's method and headers are ignored and it is answered as a GET, and
            // dependsOn is not honoured; Graph also rejects a batch of more than 20 parts, which
            // this loop does not limit.
            for (JsonElement e : request.getAsJsonArray("requests")) {
                JsonObject part = e.getAsJsonObject();
                JsonObject reply = new JsonObject();
                reply.addProperty("id", part.get("id").getAsString());
                Object[] r = answer(URI.create("/v1.0" + part.get("url").getAsString()));
                reply.addProperty("status", (Integer) r[0]);
                reply.add("body", (JsonObject) r[1]);
                responses.add(reply);
            }
            status = 200;
            body = new JsonObject();
            body.add("responses", responses);
        } else if ("GET".equals(ex.getRequestMethod())) {
            Object[] r = answer(ex.getRequestURI());
            status = (Integer) r[0];
            body = (JsonObject) r[1];
        } else {
            status = 405;
            body = error("Request_BadRequest", "Unsupported method.");
        }
        byte[] out = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    Object[] answer(URI uri) throws IOException {
        String path = uri.getRawPath();
        Map<String, String> q = query(uri.getRawQuery());
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject body = new JsonObject();
        if (path.endsWith("/me/outlook/masterCategories")) {
            body.add("value", data.has("categories") ? data.getAsJsonArray("categories") : new JsonArray());
            return new Object[]{200, body};
        }
        // Any path ending in /calendarView gets the same events from the file, so a request for
        // one particular calendar is not filtered by calendar as Graph would.
        if (!path.endsWith("/calendarView")) return new Object[]{404, error("ResourceNotFound", "Resource not found for the segment.")};
        if (!q.containsKey("startDateTime") || !q.containsKey("endDateTime")) {
            return new Object[]{400, error("ErrorInvalidParameter", "This request requires a time window specified by the query string parameters StartDateTime and EndDateTime.")};
        }
        Instant from = instant(q.get("startDateTime"), "UTC");
        Instant to = instant(q.get("endDateTime"), "UTC");
        List<JsonObject> found = new ArrayList<>();
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject ev = graphEvent(e.getAsJsonObject(), n++);
            Instant s = instant(ev.getAsJsonObject("start").get("dateTime").getAsString(), "UTC");
            Instant t = instant(ev.getAsJsonObject("end").get("dateTime").getAsString(), "UTC");
            if (s.isBefore(to) && t.isAfter(from)) found.add(ev);
        }
        found.sort((a, b) -> a.getAsJsonObject("start").get("dateTime").getAsString().compareTo(b.getAsJsonObject("start").get("dateTime").getAsString()));
        int top = q.containsKey("$top") ? Integer.parseInt(q.get("$top")) : 10;
        String select = q.get("select") != null ? q.get("select") : q.get("$select");
        JsonArray value = new JsonArray();
        for (JsonObject ev : found.subList(0, Math.min(top, found.size()))) {
            if (select == null) {
                value.add(ev);
                continue;
            }
            JsonObject picked = new JsonObject();
            picked.add("id", ev.get("id"));
            // Unknown field names in the select list are silently dropped, whereas Graph answers
            // such a request with a 400 error.
            for (String f : select.split(",")) if (ev.has(f.trim())) picked.add(f.trim(), ev.get(f.trim()));
            value.add(picked);
        }
        body.add("value", value);
        return new Object[]{200, body};
    }

    static JsonObject graphEvent(JsonObject in, int n) {
        JsonObject ev = in.deepCopy();
        if (in.has("dayOffset")) {
            LocalDate day = LocalDate.now().plusDays(in.get("dayOffset").getAsInt());
            boolean allDay = in.has("isAllDay") && in.get("isAllDay").getAsBoolean();
            LocalDateTime s = allDay ? day.atStartOfDay() : day.atTime(LocalTime.parse(in.get("startTime").getAsString()));
            LocalDateTime t = allDay ? day.plusDays(1).atStartOfDay() : day.atTime(LocalTime.parse(in.get("endTime").getAsString()));
            ZoneId zone = allDay ? ZoneOffset.UTC : ZoneId.systemDefault();
            ev.add("start", when(s.atZone(zone).toInstant()));
            ev.add("end", when(t.atZone(zone).toInstant()));
            ev.remove("dayOffset");
            ev.remove("startTime");
            ev.remove("endTime");
        } else {
            for (String k : new String[]{"start", "end"}) {
                JsonObject w = in.getAsJsonObject(k);
                ev.add(k, when(instant(w.get("dateTime").getAsString(), w.has("timeZone") ? w.get("timeZone").getAsString() : "UTC")));
            }
        }
        if (!ev.has("id")) ev.addProperty("id", "AAMkLocal" + n);
        if (!ev.has("bodyPreview")) ev.addProperty("bodyPreview", "");
        if (!ev.has("isAllDay")) ev.addProperty("isAllDay", false);
        if (!ev.has("isCancelled")) ev.addProperty("isCancelled", false);
        if (!ev.has("categories")) ev.add("categories", new JsonArray());
        return ev;
    }

    static JsonObject when(Instant i) {
        JsonObject w = new JsonObject();
        w.addProperty("dateTime", OUT.format(LocalDateTime.ofInstant(i, ZoneOffset.UTC)));
        w.addProperty("timeZone", "UTC");
        return w;
    }

    static Instant instant(String text, String zone) {
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (Exception notOffset) {
            return LocalDateTime.parse(text).atZone(ZoneId.of(zone)).toInstant();
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static JsonObject error(String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }
}
