// Stand-in for the ad SDK's ad server (com.selrarel.media): a small JDK HttpServer that serves the ads of
// each type from stubs/data/ads/ads.json, the files beside it (ad images, a landing page, a small APK, with
// HTTP Range), and records the show/click statistics it receives.
// Start: mvn -q test-compile exec:java -Dexec.mainClass=adserver.AdServer -Dexec.classpathScope=test [-Dadserver.port=PORT]
package adserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AdServer {
    private final HttpServer server;
    private final File dataDir;
    private final List<Map<String, String>> stats = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private AdServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/ad", ex -> {
            Map<String, String> form = form(ex);
            if (form.getOrDefault("appKey", "").isEmpty()) {
                send(ex, 403, "{\"code\":1,\"msg\":\"appKey required\"}");
                return;
            }
            String text = new String(Files.readAllBytes(new File(dataDir, "ads.json").toPath()), StandardCharsets.UTF_8);
            JSONObject ads = JSON.parseObject(text.replace("${server}", url()));
            JSONObject data = ads.containsKey(form.get("type")) ? ads.getJSONObject(form.get("type")) : new JSONObject();
            data.putIfAbsent("mats", new ArrayList<>());
            JSONObject reply = new JSONObject();
            reply.put("code", 0);
            reply.put("data", data);
            send(ex, 200, reply.toJSONString());
        });
        server.createContext("/stat", ex -> {
            stats.add(form(ex));
            send(ex, 200, "{\"code\":0}");
        });
        server.createContext("/files/", this::file);
        server.start();
    }

    /** Starts on the port (0: a free one), serving stubs/data/ads under the working directory. */
    public static AdServer start(int port) throws IOException {
        return start(port, new File("stubs/data/ads"));
    }

    public static AdServer start(int port, File dataDir) throws IOException {
        return new AdServer(port, dataDir);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The statistics received so far, each the form fields of one report. */
    public List<Map<String, String>> stats() {
        return stats;
    }

    public void stop() {
        server.stop(0);
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File f = new File(dataDir, name);
        if (name.contains("/") || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "not found");
            return;
        }
        byte[] body = Files.readAllBytes(f.toPath());
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        int code = 200;
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from >= body.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            byte[] rest = new byte[body.length - from];
            System.arraycopy(body, from, rest, 0, rest.length);
            body = rest;
            code = 206;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer adServer = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("adserver.port", "8091")));
        System.out.println("Ad server stand-in on " + adServer.url() + " (serving " + adServer.dataDir.getAbsolutePath() + ")");
    }
}
