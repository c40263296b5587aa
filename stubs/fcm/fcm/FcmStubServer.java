// Stand-in for FCM's send endpoint (a push server, not rebuilt here): a small HTTP server on this
// machine's loopback that takes a POST to /fcm/send with a server key and a JSON body and answers
// a message id. Point the app at it with -Dplantsapp.fcm.api=<url()>.
package fcm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class FcmStubServer {
    private final HttpServer server;
    private final AtomicLong messageIds = new AtomicLong(System.currentTimeMillis());
    private volatile String lastBody;
    private volatile Map<String, String> lastHeaders;

    public FcmStubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fcm/send", this::send);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send";
    }

    /** The body of the last message taken, or null. */
    public String lastBody() {
        return lastBody;
    }

    /** The headers of the last message taken, names in lower case. */
    public Map<String, String> lastHeaders() {
        return lastHeaders;
    }

    public void stop() {
        server.stop(0);
    }

    private void send(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = exchange.getRequestHeaders().getFirst("Authorization");
        int status;
        String answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = "{\"error\":\"POST only\"}";
        } else if (key == null || !key.startsWith("key=")) {
            status = 401;
            answer = "{\"error\":\"no server key\"}";
        } else if (!body.trim().startsWith("{") || !body.contains("\"to\"")) {
            status = 400;
            answer = "{\"error\":\"a JSON message with a target is needed\"}";
        } else {
            Map<String, String> headers = new TreeMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), String.join(",", values)));
            lastHeaders = headers;
            lastBody = body;
            status = 200;
            answer = "{\"message_id\":" + messageIds.incrementAndGet() + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
