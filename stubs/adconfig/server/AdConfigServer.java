// Stand-in for the ad-config server, which cannot be reached from here. It answers
// GET /api/adConfig_photoedit?app_type=&app_version= with a BaseResponse<AdConfigInfo> JSON built
// from a JSON file it is given, read again on each request: "status", "msg" and the five flags;
// "data" holds the flags the file gives and is left out when it gives none.
package adconfig.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdConfigServer {
    static final String[] FLAGS = {"loadAdSwitch", "loadSplashNum", "loadBannerNum", "loadInsertNum", "loadRewarded"};

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(Path configFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/adConfig_photoedit", exchange -> {
            byte[] body;
            int code = 200;
            if (!"GET".equals(exchange.getRequestMethod())) {
                code = 405;
                body = new byte[0];
            } else {
                body = reply(configFile).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String reply(Path configFile) throws IOException {
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(configFile), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject response = new JsonObject();
        response.addProperty("status", config.has("status") ? config.get("status").getAsInt() : 0);
        response.addProperty("msg", config.has("msg") ? config.get("msg").getAsString() : "");
        JsonObject data = new JsonObject();
        for (String flag : FLAGS) {
            JsonElement value = config.get(flag);
            if (value != null) {
                data.add(flag, value);
            }
        }
        if (data.size() > 0) {
            response.add("data", data);
        }
        return response.toString();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("ad-config stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
