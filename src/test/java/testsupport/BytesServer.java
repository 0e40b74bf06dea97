package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** A plain HTTP server for tests, on 127.0.0.1. */
public final class BytesServer {
    private BytesServer() {
    }

    /** Started at a free port, answering every request under path with 200 and body; the caller stops it. */
    public static HttpServer start(String path, byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
