/*
 * Stands for the app's servers, which cannot be reached from here (the code's address 203.0.113.10):
 * - the update server: update information and the notice for a package,
 *   GET /hi_ios_locker/update/<package>.txt
 * - the information server: GET /hi_ios_locker/message_notify/message_config.txt and the content
 *   image it names,
 * - the weather service (routes added by the weather part).
 * It answers from the data files beside it (stubs/server/data/, or the directory given as the
 * second argument); nothing is answered from the code. In text files, {server} stands for the
 * address the request was sent to (its Host header), so URLs in the answers point back here.
 *
 * Run from the project root with Java 17, no build:  java stubs/server/ReplacementServer.java <port> [data dir]
 * and point the app at it with the system property screenlock.server=127.0.0.1:<port>.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReplacementServer {
    static Path dataDir;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        dataDir = Path.of(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // update information, notices, the information config and its image: the data file asked for
        server.createContext("/hi_ios_locker/", ReplacementServer::serveFile);
        // weather routes (helper weather)
        // the weather service, from data/weather/locations.txt and data/weather/forecast.txt:
        //   GET /weather/search?q=<text>                 the places whose name holds the text (JSON array of code, name, region)
        //   GET /weather/forecast?w=<code>&u=<c|f>       the weather and the three days (JSON), also with lat=..&lon=.. (the nearest place)
        //   GET /weather/site?w=<code> (or lat, lon)     the same as a web page; without a place, the list of places
        class Weather {
            /** The rows of a '|'-separated data file under data/weather, comment lines left out. */
            java.util.List<String[]> rows(String file) throws IOException {
                java.util.List<String[]> rows = new java.util.ArrayList<>();
                for (String line : Files.readAllLines(dataDir.resolve("weather").resolve(file), StandardCharsets.UTF_8)) {
                    if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\\|", -1));
                }
                return rows;
            }

            String json(String text) {
                return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
            }

            /** The place asked for: w=<code>, or the one nearest to lat/lon; null if none. */
            String[] place(Map<String, String> params) throws IOException {
                String[] nearest = null;
                double best = Double.MAX_VALUE;
                for (String[] place : rows("locations.txt")) {
                    if (params.containsKey("w")) {
                        if (place[0].equals(params.get("w"))) return place;
                    } else if (params.containsKey("lat") && params.containsKey("lon")) {
                        double lat = Double.parseDouble(params.get("lat")), lon = Double.parseDouble(params.get("lon"));
                        double dLat = Math.toRadians(Double.parseDouble(place[3]) - lat);
                        double dLon = Math.toRadians(Double.parseDouble(place[4]) - lon) * Math.cos(Math.toRadians(lat));
                        double distance = dLat * dLat + dLon * dLon;
                        if (distance < best) { best = distance; nearest = place; }
                    }
                }
                return nearest;
            }

            /** The weather row of a place, temperatures converted to the unit asked for (f: Fahrenheit). */
            String[] weather(String code, String unit) throws IOException {
                for (String[] row : rows("forecast.txt")) {
                    if (!row[0].equals(code)) continue;
                    String[] converted = row.clone();
                    if ("f".equalsIgnoreCase(unit)) {
                        for (int i : new int[] {1, 5, 6, 9, 10, 13, 14}) {
                            converted[i] = "" + Math.round(Integer.parseInt(row[i]) * 9 / 5.0 + 32);
                        }
                    }
                    return converted;
                }
                return null;
            }

            String dayName(int offset) {
                return java.time.LocalDate.now().plusDays(offset).getDayOfWeek()
                        .getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.US);
            }

            void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath();
                    Map<String, String> params = queryParams(exchange);
                    if (path.equals("/weather/search")) {
                        String query = params.getOrDefault("q", "").trim().toLowerCase(java.util.Locale.ROOT);
                        StringBuilder out = new StringBuilder("[");
                        for (String[] place : rows("locations.txt")) {
                            if (query.isEmpty() || !place[1].toLowerCase(java.util.Locale.ROOT).contains(query)) continue;
                            if (out.length() > 1) out.append(",");
                            out.append("{\"code\":").append(json(place[0])).append(",\"name\":").append(json(place[1]))
                                    .append(",\"region\":").append(json(place[2])).append("}");
                        }
                        sendText(exchange, 200, out.append("]").toString());
                        return;
                    }
                    boolean site = path.equals("/weather/site");
                    if (!site && !path.equals("/weather/forecast")) {
                        sendText(exchange, 404, "not found: " + path);
                        return;
                    }
                    String unit = "f".equalsIgnoreCase(params.get("u")) ? "F" : "C";
                    String[] place = place(params);
                    String[] weather = place == null ? null : weather(place[0], unit);
                    if (site) {
                        StringBuilder page = new StringBuilder("<html><head><title>Weather</title></head><body>");
                        if (weather == null) {
                            page.append("<h1>Weather</h1><ul>");
                            for (String[] each : rows("locations.txt")) {
                                page.append("<li><a href=\"/weather/site?w=").append(each[0]).append("\">").append(each[1])
                                        .append(", ").append(each[2]).append("</a></li>");
                            }
                            page.append("</ul>");
                        } else {
                            page.append("<h1>").append(place[1]).append(", ").append(place[2]).append("</h1><p>")
                                    .append(weather[1]).append(" &deg;").append(unit).append(", ").append(weather[3]).append("</p><ul>");
                            for (int day = 0; day < 3; day++) {
                                page.append("<li>").append(dayName(day)).append(": ").append(weather[5 + 4 * day]).append(" ~ ")
                                        .append(weather[6 + 4 * day]).append(" &deg;").append(unit).append(", ").append(weather[7 + 4 * day]).append("</li>");
                            }
                            page.append("</ul>");
                        }
                        sendBytes(exchange, 200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    if (weather == null) {
                        sendText(exchange, 404, "no weather for " + exchange.getRequestURI().getRawQuery());
                        return;
                    }
                    StringBuilder out = new StringBuilder("{\"code\":").append(json(place[0]))
                            .append(",\"name\":").append(json(place[1])).append(",\"region\":").append(json(place[2]))
                            .append(",\"unit\":").append(json(unit)).append(",\"temperature\":").append(weather[1])
                            .append(",\"condition\":").append(weather[2]).append(",\"text\":").append(json(weather[3]))
                            .append(",\"forecast\":[");
                    for (int day = 0; day < 3; day++) {
                        out.append(day > 0 ? "," : "").append("{\"day\":").append(json(dayName(day)))
                                .append(",\"condition\":").append(weather[4 + 4 * day]).append(",\"low\":").append(weather[5 + 4 * day])
                                .append(",\"high\":").append(weather[6 + 4 * day]).append(",\"text\":").append(json(weather[7 + 4 * day])).append("}");
                    }
                    sendText(exchange, 200, out.append("]}").toString());
                } catch (RuntimeException e) {
                    sendText(exchange, 400, String.valueOf(e));
                }
            }
        }
        server.createContext("/weather/", new Weather()::handle);
        server.start();
        System.out.println("ReplacementServer on 127.0.0.1:" + port + ", data " + dataDir);
    }

    /** Answers with the data file at the request's path, or 404 if there is none. */
    static void serveFile(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Path file = dataDir.resolve(path.substring(1)).normalize();
            if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
                sendText(exchange, 404, "not found: " + path);
                return;
            }
            String name = file.getFileName().toString();
            if (name.endsWith(".txt") || name.endsWith(".json")) {
                sendText(exchange, 200, readData(exchange, dataDir.relativize(file).toString()));
            } else {
                sendBytes(exchange, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file));
            }
        } catch (RuntimeException e) {
            sendText(exchange, 500, String.valueOf(e));
        }
    }

    // ---- shared helpers ----

    /** The text of a data file (path relative to the data directory), {server} replaced by the request's address. */
    static String readData(HttpExchange exchange, String relativePath) throws IOException {
        String text = Files.readString(dataDir.resolve(relativePath), StandardCharsets.UTF_8);
        return text.replace("{server}", serverAddress(exchange));
    }

    /** The host:port the request was sent to. */
    static String serverAddress(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort();
    }

    /** The request's query parameters, decoded (the first value of each). */
    static Map<String, String> queryParams(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(key, value);
        }
        return params;
    }

    static void sendText(HttpExchange exchange, int code, String text) throws IOException {
        sendBytes(exchange, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
