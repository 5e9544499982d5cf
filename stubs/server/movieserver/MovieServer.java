// Stand-in for the app's movie server (not available): a small JDK HttpServer that serves the
// discovery groups, movie types, movie lists and details, the play page, the web search page,
// the section/entry pages and images from the data files under stubs/data/movie/.
// Start: mvn -q test-compile exec:java -Dexec.mainClass=movieserver.MovieServer -Dexec.classpathScope=test [-Dmovieserver.port=PORT]
package movieserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MovieServer {

    public static final int DEFAULT_PORT = 8090;
    static final int PAGE_SIZE = 20;

    private final HttpServer server;
    private final Path data;

    private MovieServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port), serving stubs/data/movie. */
    public static MovieServer start(int port) throws IOException {
        return new MovieServer(port, Paths.get("stubs", "data", "movie"));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app's AppServerUrl.setServer takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MovieServer movieServer = start(Integer.parseInt(args.length > 0 ? args[0]
                : System.getProperty("movieserver.port", String.valueOf(DEFAULT_PORT))));
        System.out.println("movie server on " + movieServer.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.equals("/api/found")) {
                json(ex, ok(JSON.parseArray(text("found.json", base))));
            } else if (path.equals("/api/types")) {
                json(ex, ok(JSON.parseArray(text("types.json", base))));
            } else if (path.equals("/api/movies")) {
                json(ex, ok(movies(q.get("cid"), q.get("page"), base)));
            } else if (path.equals("/api/detail")) {
                JSONObject movie = movie(q.get("id"), base);
                JSONObject res = new JSONObject();
                res.put("ret", movie == null ? "404" : "200");
                JSONArray list = new JSONArray();
                if (movie != null) {
                    list.add(movie);
                }
                res.put("data", list);
                json(ex, res);
            } else if (path.equals("/play")) {
                play(ex, q.get("id"), base);
            } else if (path.equals("/search")) {
                search(ex, q.get("wd") == null ? "" : q.get("wd"), base);
            } else if (path.startsWith("/page/") && path.matches("/page/\\w+")) {
                send(ex, 200, "text/html; charset=utf-8", text("pages/" + path.substring(6) + ".html", base));
            } else if (path.startsWith("/img/") && path.matches("/img/[\\w.-]+")) {
                send(ex, 200, "image/png", Files.readAllBytes(data.resolve("img").resolve(path.substring(5))));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (java.nio.file.NoSuchFileException e) {
            send(ex, 404, "text/plain", "not found");
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Movies of a category (all when cid is null), page by page (1-based, PAGE_SIZE a page). */
    private JSONArray movies(String cid, String page, String base) throws IOException {
        JSONArray all = JSON.parseArray(text("movies.json", base));
        JSONArray inCategory = new JSONArray();
        for (Object o : all) {
            JSONObject m = (JSONObject) o;
            if (cid == null || cid.equals(m.getString("cid"))) {
                inCategory.add(m);
            }
        }
        int p = page == null ? 1 : Math.max(1, Integer.parseInt(page));
        int from = Math.min((p - 1) * PAGE_SIZE, inCategory.size());
        return new JSONArray(inCategory.subList(from, Math.min(from + PAGE_SIZE, inCategory.size())));
    }

    private JSONObject movie(String id, String base) throws IOException {
        for (Object o : JSON.parseArray(text("movies.json", base))) {
            JSONObject m = (JSONObject) o;
            if (m.getString("d_id").equals(id)) {
                if (!m.containsKey("d_playurl")) {  // a movie given an empty list has no play page yet
                    JSONArray play = new JSONArray();
                    JSONObject src = new JSONObject();
                    src.put("src", base + "/play?id=" + id);
                    play.add(src);
                    m.put("d_playurl", play);
                }
                return m;
            }
        }
        return null;
    }

    /** The play page answers only requests whose Referer is this server. */
    private void play(HttpExchange ex, String id, String base) throws IOException {
        String referer = ex.getRequestHeaders().getFirst("Referer");
        if (referer == null || !referer.startsWith(base + "/")) {
            send(ex, 403, "text/plain", "forbidden: bad referer");
            return;
        }
        JSONObject m = movie(id, base);
        if (m == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", text("pages/play.html", base)
                .replace("{name}", esc(m.getString("d_name"))).replace("{pic}", m.getString("d_pic")));
    }

    /** Web search: the movies whose name contains the words, each linking to its play page. */
    private void search(HttpExchange ex, String words, String base) throws IOException {
        StringBuilder items = new StringBuilder();
        int count = 0;
        for (Object o : JSON.parseArray(text("movies.json", base))) {
            JSONObject m = (JSONObject) o;
            if (!words.isEmpty() && m.getString("d_name").contains(words)) {
                items.append("<li><a href=\"").append(base).append("/play?id=").append(m.getString("d_id"))
                        .append("\">").append(esc(m.getString("d_name"))).append("</a></li>\n");
                count++;
            }
        }
        send(ex, 200, "text/html; charset=utf-8", text("pages/search.html", base)
                .replace("{words}", esc(words)).replace("{count}", String.valueOf(count))
                .replace("{items}", items.toString()));
    }

    private String text(String file, String base) throws IOException {
        return new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8).replace("{host}", base);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JSONObject ok(JSONArray data) {
        JSONObject res = new JSONObject();
        res.put("ret", "200");
        res.put("data", data);
        return res;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void json(HttpExchange ex, JSONObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toJSONString());
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
