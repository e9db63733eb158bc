// Stand-in for the ad-config server that ConfigAbsorb's hosts name (not the real one): a small
// HTTP server on 127.0.0.1 that answers from the data files beside it in stubs/src/main/resources/adserver:
// POST /ad/config gives ad_config.json, /sprinkle gives sprinkle.json, and /game/id gives the Unity
// game id that game_ids.properties holds for the asking package ("" for none).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServer {
    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private final Properties gameIds = new Properties();
    /**
     * Each request's path and form body, in arrival order.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public ConfigServer() throws IOException {
        answers.put("/ad/config", read("ad_config.json"));
        answers.put("/sprinkle", read("sprinkle.json"));
        InputStream in = ConfigServer.class.getResourceAsStream("game_ids.properties");
        gameIds.load(in);
        in.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /**
     * "127.0.0.1:port", the form ConfigAbsorb takes a host in.
     */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Replaces the answer at path; null makes it answer 404 (for /game/id: the answer from
     * game_ids.properties again).
     */
    public void put(String path, String body) {
        if (body == null) {
            answers.remove(path);
        } else {
            answers.put(path, body);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String form = new String(readAll(exchange.getRequestBody()), "UTF-8");
        requests.add(path + " " + form);
        String body = answers.get(path);
        if ("/game/id".equals(path) && body == null) {
            body = gameIds.getProperty(param(form, "package"), "");
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String param(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    private static String read(String resource) throws IOException {
        InputStream in = ConfigServer.class.getResourceAsStream(resource);
        String text = new String(readAll(in), "UTF-8");
        in.close();
        return text;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
