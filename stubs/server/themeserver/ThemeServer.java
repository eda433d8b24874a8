// Stand-in for the app's theme list server (not reachable here), on 127.0.0.1 over a folder of
// theme videos (*.mp4, each with an optional NAME.png thumbnail). POST .../list_theme with form
// fields page_no (from 1) and limit answers {"status_code":"1","page_no":"<n, or -1 past the end>",
// "info":[{"t_id","t_name","t_thumb","t_video"}]}; GET /files/NAME serves a file of the folder,
// and served counts how often each NAME was.
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThemeServer {
    private final File folder;
    private final HttpServer server;
    public final Map<String, Integer> served = new ConcurrentHashMap<>();

    public ThemeServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The theme list URL to store under "apiUrl". */
    public String listUrl() {
        return base() + "/color_call/v1/list_theme";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith("/list_theme") && "POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, 200, list(Integer.parseInt(form.get("page_no")), Integer.parseInt(form.get("limit"))).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && new File(folder, path.substring(7)).isFile()) {
                served.merge(path.substring(7), 1, Integer::sum);
                send(exchange, 200, Files.readAllBytes(new File(folder, path.substring(7)).toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject list(int page, int limit) throws Exception {
        File[] videos = folder.listFiles((dir, name) -> name.endsWith(".mp4"));
        Arrays.sort(videos);
        int from = (page - 1) * limit;
        JSONArray info = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + limit, videos.length); i++) {
            String name = videos[i].getName();
            String stem = name.substring(0, name.length() - 4);
            info.put(new JSONObject().put("t_id", String.valueOf(i + 1)).put("t_name", stem)
                    .put("t_thumb", base() + "/files/" + stem + ".png").put("t_video", base() + "/files/" + name));
        }
        return new JSONObject().put("status_code", "1").put("page_no", info.length() == 0 ? "-1" : String.valueOf(page)).put("info", info);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
