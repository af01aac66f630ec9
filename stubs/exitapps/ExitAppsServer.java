// Stand-in for the exit-apps server (see README "Stand-ins"): answers GET /exit_10/<appId> with
// {"apps": [{"name", "icon", "link"}, ...]}, the apps of apps.tsv other than <appId>, their icons
// served from icons/ beside it. Start: java stubs/exitapps/ExitAppsServer.java [port] [folder]
package exitapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public final class ExitAppsServer {

    /** Serves the folder's apps.tsv and icons/ on this machine's loopback; port 0 takes a free one. */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/exit_10/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String appId = exchange.getRequestURI().getPath().substring("/exit_10/".length());
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
                StringBuilder json = new StringBuilder("{\"apps\":[");
                List<String> lines = Files.readAllLines(new File(folder, "apps.tsv").toPath(), StandardCharsets.UTF_8);
                for (String line : lines) {
                    String[] app = line.split("\t");
                    if (line.startsWith("#") || app.length < 4 || app[0].equals(appId)) {
                        continue;
                    }
                    if (json.charAt(json.length() - 1) == '}') {
                        json.append(',');
                    }
                    json.append("{\"name\":").append(quote(app[1]))
                            .append(",\"icon\":").append(quote(host + app[2]))
                            .append(",\"link\":").append(quote(app[3])).append('}');
                }
                send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File icon = new File(new File(folder, "icons"), new File(exchange.getRequestURI().getPath()).getName());
                if (!icon.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/exitapps");
        start(port, folder);
        System.out.println("exit-apps server on http://localhost:" + port + "/");
    }
}
