// Replacement for the servers the SDK calls and that can't be had here (the ad-config server, the
// app-config server and the time service), on the JDK's HTTP server, bound to 127.0.0.1:
//   /v5/1/<appkey>/<cty>      -> <dir>/adconfig.json
//   /v1/app/<appkey>/<cty>    -> <dir>/appconfig.json
//   /getTime?tz=<zone id>     -> {"time":"<epoch ms now>"}
//   /<path>                   -> <dir>/<path> (images, templates); 404 otherwise.
// Point the SDK at it with System.setProperty("tellelor.server", server.url()).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ReplacementServer {
    private final HttpServer http;
    private final File dir;

    private ReplacementServer(File dir) throws IOException {
        this.dir = dir.getCanonicalFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ReplacementServer start(File dir) throws IOException {
        return new ReplacementServer(dir);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/getTime")) {
                send(ex, 200, "application/json", ("{\"time\":\"" + System.currentTimeMillis() + "\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file;
            if (path.matches("/v5/1/[^/]+/[^/]+/?")) file = new File(dir, "adconfig.json");
            else if (path.matches("/v1/app/[^/]+/[^/]+/?")) file = new File(dir, "appconfig.json");
            else file = new File(dir, path).getCanonicalFile();
            if (!file.getPath().startsWith(dir.getPath()) || !file.isFile()) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = Files.probeContentType(file.toPath());
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
