package adserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the SMApps ad server, on 127.0.0.1 at the port given. It answers the activation
 * request (/activate) with ON, accepts the report (/report) and the refresh (/refresh), serves the
 * files of its folder (the ad: ad.txt, its link and images, and the images) and prints each request.
 * Usage: AdServer PORT [FOLDER], the folder stubs/adserver by default.
 */
public final class AdServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                System.out.println("AdServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                File file = new File(folder, path.substring(1));
                byte[] body;
                int code = 200;
                if (path.equals("/activate")) {
                    body = "ON".getBytes();
                } else if (path.equals("/report") || path.equals("/refresh")) {
                    body = "OK".getBytes();
                } else if (path.indexOf("..") < 0 && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    code = 404;
                    body = "not found".getBytes();
                }
                exchange.sendResponseHeaders(code, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/adserver"));
    }
}
