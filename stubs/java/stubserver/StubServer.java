package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's own server, which can't be had: serves the files of stubs/server on
 * 127.0.0.1. In each .json file "{{BASE}}" becomes this server's address, so the remote-config,
 * category and randomize documents point back at it. start() also sets the system property
 * remoteconfig.url that the FirebaseRemoteConfig stand-in reads.
 */
public class StubServer {

    public static final String CONFIG_PROPERTY = "remoteconfig.url";
    public static String baseUrl;

    public static synchronized String start() throws IOException {
        return start(new File(System.getProperty("stubserver.dir", "stubs/server")));
    }

    public static synchronized String start(File folder) throws IOException {
        if (baseUrl == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/", exchange -> {
                File file = new File(folder, exchange.getRequestURI().getPath());
                byte[] body;
                int status = 200;
                if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                    body = Files.readAllBytes(file.toPath());
                    if (file.getName().endsWith(".json")) {
                        body = new String(body, StandardCharsets.UTF_8).replace("{{BASE}}", baseUrl).getBytes(StandardCharsets.UTF_8);
                    }
                } else {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        System.setProperty(CONFIG_PROPERTY, baseUrl + "/remote_config.json");
        return baseUrl;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("serving " + start() + " (remote config at " + System.getProperty(CONFIG_PROPERTY) + ")");
    }
}
