/*
 * Stand-in for the app's cloud store (favourites saved with storage mode 2) and its usage report
 * service, which are outside this code. A small HTTP server on this machine (127.0.0.1) that keeps
 * what the app posts in memory and lists it:
 *   POST /favorites, POST /usage   stores the posted form (kind, text, user, extra) as one entry
 *   GET  /favorites, GET  /usage   lists the stored entries, one form line each
 * Start: java stubs/cloud/CloudServer.java [port]   (without a port a free one is taken); it prints
 * its address, which goes into the general settings' server address ("app_set"/"server_url").
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudServer {

    public final List<String> favorites = new CopyOnWriteArrayList<>();
    public final List<String> usage = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/favorites", exchange -> handle(exchange, favorites));
        server.createContext("/usage", exchange -> handle(exchange, usage));
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange, List<String> entries) throws IOException {
        String reply;
        int status = HttpURLConnection.HTTP_OK;
        if (exchange.getRequestMethod().equals("POST")) {
            entries.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply = "stored " + entries.size() + "\n";
        } else if (exchange.getRequestMethod().equals("GET")) {
            StringBuilder list = new StringBuilder();
            for (String entry : entries) {
                list.append(entry).append('\n');
            }
            reply = list.toString();
        } else {
            status = HttpURLConnection.HTTP_BAD_METHOD;
            reply = "";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud stand-in listening on " + server.address());
    }
}
