/*
 * Stands in for the app's two remote servers, which are not available here: the app settings
 * server (form post to {base}app-settings, plus the user-agent post to the same address) and the
 * weather data server ({base}weather). Answers are built from the data files in
 * stubs/server/data/ (app-settings.json, places.json). Listens on 127.0.0.1 only.
 */
package dhn.test.stubserver;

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
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    private static HttpServer server;
    private static volatile String lastUserAgent;

    private StubServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        URI base = URI.create(System.getProperty("stub.server.url", "http://127.0.0.1:18765/"));
        String path = base.getPath() == null || base.getPath().isEmpty() ? "/" : base.getPath();
        if (!path.endsWith("/")) path += "/";
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
            s.createContext(path + "app-settings", StubServer::settings);
            s.createContext(path + "weather", StubServer::weather);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread so the server's own dispatcher thread is a daemon too
            Thread starter = new Thread(s::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /** The User-Agent header of the last post seen on the app-settings route, or null. */
    public static String lastUserAgent() {
        return lastUserAgent;
    }

    private static void settings(HttpExchange ex) throws IOException {
        String agent = ex.getRequestHeaders().getFirst("User-Agent");
        lastUserAgent = agent;
        Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (agent == null || !agent.startsWith("okhttp/")) {
            ex.sendResponseHeaders(204, -1);
            ex.close();
            return;
        }
        String file = System.getProperty("stub.server.settings", "stubs/server/data/app-settings.json");
        JsonObject all = JsonParser.parseString(Files.readString(Paths.get(file))).getAsJsonObject();
        String pkg = form.get("package_name");
        JsonElement entry = pkg == null ? null : all.get(pkg);
        if (entry == null) {
            JsonObject unknown = new JsonObject();
            unknown.addProperty("status", 0);
            entry = unknown;
        }
        send(ex, 200, entry.toString());
    }

    private static void weather(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        JsonArray places = JsonParser.parseString(
                Files.readString(Paths.get("stubs/server/data/places.json"))).getAsJsonArray();
        JsonObject found = null;
        if (q.containsKey("city") && q.containsKey("country")) {
            for (JsonElement e : places) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("city").getAsString().equalsIgnoreCase(q.get("city").trim())
                        && p.get("country").getAsString().equalsIgnoreCase(q.get("country").trim())) {
                    found = p;
                    break;
                }
            }
        } else if (q.containsKey("lat") && q.containsKey("lon")) {
            try {
                double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon"));
                double best = Double.MAX_VALUE;
                for (JsonElement e : places) {
                    JsonObject p = e.getAsJsonObject();
                    double d = distance(lat, lon, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
                    if (d < best) {
                        best = d;
                        found = p;
                    }
                }
            } catch (NumberFormatException ignored) {
                found = null;
            }
        }
        if (found == null) {
            send(ex, 404, "{\"error\":\"not found\"}");
            return;
        }
        send(ex, 200, answer(found).toString());
    }

    private static JsonObject answer(JsonObject p) {
        JsonObject cur = p.getAsJsonObject("current");
        JsonObject location = new JsonObject();
        location.add("city", p.get("city"));
        location.add("country", p.get("country"));

        JsonObject condition = new JsonObject();
        condition.add("code", cur.get("code"));
        condition.add("temp", cur.get("temp"));
        condition.add("text", cur.get("text"));
        JsonObject atmosphere = new JsonObject();
        atmosphere.add("humidity", cur.get("humidity"));
        atmosphere.add("pressure", cur.get("pressure"));
        JsonObject wind = new JsonObject();
        wind.add("direction", cur.get("windDirection"));
        wind.add("speed", cur.get("windSpeed"));
        JsonObject astronomy = new JsonObject();
        astronomy.add("sunrise", cur.get("sunrise"));
        astronomy.add("sunset", cur.get("sunset"));
        JsonObject current = new JsonObject();
        current.add("condition", condition);
        current.add("atmosphere", atmosphere);
        current.add("wind", wind);
        current.add("astronomy", astronomy);

        JsonArray forecasts = new JsonArray();
        JsonArray daily = p.getAsJsonArray("daily");
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        for (int i = 0; i < 7 && i < daily.size(); i++) {
            JsonObject d = daily.get(i).getAsJsonObject();
            LocalDate date = today.plusDays(i);
            JsonObject f = new JsonObject();
            f.addProperty("date", String.valueOf(date.atStartOfDay(zone).toInstant().toEpochMilli()));
            f.addProperty("day", date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            f.add("high", d.get("high"));
            f.add("low", d.get("low"));
            f.add("text", d.get("text"));
            f.add("code", d.get("code"));
            forecasts.add(f);
        }

        JsonObject out = new JsonObject();
        out.add("location", location);
        out.add("current", current);
        out.add("forecasts", forecasts);
        return out;
    }

    /** Great-circle distance in radians. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
