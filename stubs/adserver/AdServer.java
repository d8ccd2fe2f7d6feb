// Stands in for the VMAX ad server: answers /ad?adspot=&ux= from ads/<adspot>.* or ads/<ux>.*, serves their images and media, records every request (tracking pings included).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {

    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final File DIR = new File("stubs/adserver/ads");
    private static String base;

    /** Starts the server on a free loopback port once and points the SDK at it (system property vmax.adserver.url). */
    public static synchronized String start() throws IOException {
        if (base == null) {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
            server.createContext("/", AdServer::answer);
            server.start();
            System.setProperty("vmax.adserver.url", base);
        }
        return base;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        String path = exchange.getRequestURI().getPath().substring(1);
        File file = new File(DIR, path);
        if (path.equals("ad")) {
            file = null;
            for (String param : exchange.getRequestURI().getRawQuery().split("&")) {
                String value = URLDecoder.decode(param.substring(param.indexOf('=') + 1), "UTF-8");
                for (String ext : new String[]{".json", ".xml", ".html"}) {
                    if (file == null && new File(DIR, value + ext).isFile()) {
                        file = new File(DIR, value + ext);
                    }
                }
            }
        }
        byte[] data = new byte[0];
        if (file != null && file.isFile()) {
            String name = file.getName();
            data = Files.readAllBytes(file.toPath());
            if (!name.endsWith(".png") && !name.endsWith(".mp4")) {
                data = new String(data, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            }
            String type = name.endsWith(".json") ? "application/json" : name.endsWith(".xml") ? "text/xml"
                    : name.endsWith(".html") ? "text/html" : name.endsWith(".png") ? "image/png" : "video/mp4";
            exchange.getResponseHeaders().add("Content-Type", type);
            File headers = new File(DIR, name.substring(0, name.lastIndexOf('.')) + ".headers");
            for (String line : headers.isFile() ? Files.readAllLines(headers.toPath()) : Collections.<String>emptyList()) {
                exchange.getResponseHeaders().add(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(':') + 1).trim().replace("{base}", base));
            }
        }
        exchange.sendResponseHeaders(file == null ? 204 : file.isFile() || path.startsWith("track") ? 200 : 404, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
