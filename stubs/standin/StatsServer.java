/*
 * Stand-in for the statistics server that com.drarinor.cxystatistics uploads user behaviours to
 * (ApiConstants.behaviorUrl, http://stats.example:9591/userBehavior/behavior.gdo; stats.example reaches
 * 127.0.0.1 through stubs/hosts). It takes the gzipped JSON command, keeps the behaviours it accepts in
 * memory and answers 200; a request it cannot accept gets 400. appId may be empty (MainApplication starts
 * cxystatistics with an empty appId).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class StatsServer {

    public static final int PORT = 9591;
    private static final String COMMAND = "analysis.userBehavior.product.recordUserBehavior";
    private static final String[] REQUIRED = {"category", "action", "appVersion", "deviceId", "time"};

    /** behaviours accepted so far */
    public final List<JsonObject> behaviors = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/userBehavior/behavior.gdo", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        List<JsonObject> accepted = "POST".equals(exchange.getRequestMethod()) ? accept(exchange) : null;
        if (accepted != null) {
            behaviors.addAll(accepted);
        }
        exchange.sendResponseHeaders(accepted != null ? 200 : 400, -1);
        exchange.close();
    }

    /** the behaviours of the request, or null when it cannot be accepted */
    private static List<JsonObject> accept(HttpExchange exchange) {
        try (Reader reader = new InputStreamReader(new GZIPInputStream(exchange.getRequestBody()), StandardCharsets.UTF_8)) {
            JsonObject command = JsonParser.parseReader(reader).getAsJsonObject();
            if (!COMMAND.equals(command.get("command").getAsString())) {
                return null;
            }
            JsonArray list = command.getAsJsonObject("params").getAsJsonArray("userBehaviorList");
            List<JsonObject> result = new ArrayList<>();
            for (JsonElement element : list) {
                JsonObject behavior = element.getAsJsonObject();
                for (String field : REQUIRED) {
                    if (!behavior.has(field) || behavior.get(field).getAsString().isEmpty()) {
                        return null;
                    }
                }
                result.add(behavior);
            }
            return result.isEmpty() ? null : result;
        } catch (Exception e) {
            return null;
        }
    }
}
