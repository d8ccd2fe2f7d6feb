// Stand-in for the partner content servers (main API, PublicVibe, NewsPoint, Scandid, SnapNBuy, Siteplug, host files): answers EndPointInterface from content-catalogue.json.
// Any other web host gets the files of the files/ folder beside it, at a network's pace and in ranges, so a download runs over HTTP.
package com.lorbevel.browser.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class ContentServer {

    private static final File FILES = new File("stubs/com/lorbevel/browser/stubserver/files");
    private static final String[] SCANDID_CATEGORIES = {"All", "Electronics", "Mobiles", "Home & Kitchen", "Men's Fashion", "Women's Fashion", "Kids & Toys"};
    private final JsonObject catalogue;
    private final Map<Integer, JsonObject> devices = new HashMap<>();
    private final JsonObject pushes = new JsonObject();
    private final Set<String> tokens = new HashSet<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private JsonObject lastDevice = new JsonObject();
    private int nextAppId;
    private HttpServer server;

    public ContentServer() {
        try (Reader in = new InputStreamReader(ContentServer.class.getResourceAsStream("content-catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        nextAppId = catalogue.get("firstAppId").getAsInt();
    }

    public static ContentServer launch() throws IOException {
        ContentServer contentServer = new ContentServer();
        contentServer.start();
        // Unlike the real hosts, every plain-HTTP request of this JVM now goes to this loopback
        // server as a proxy, so the request line holds the full URL and handle can tell the
        // partner host apart; HTTPS is not redirected by these properties.
        System.setProperty("http.proxyHost", contentServer.host());
        System.setProperty("http.proxyPort", String.valueOf(contentServer.port()));
        return contentServer;
    }

    public int start() throws IOException {
        // A restart after stop binds the same port again, so the proxy port set by launch stays
        // valid.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), server == null ? 0 : port()), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return port();
    }

    public void stop() {
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + host() + ":" + port() + "/";
    }

    private String host() {
        return server.getAddress().getAddress().getHostAddress();
    }

    /**
     * Holds every non-GET request as method, host, path and body; real servers offer no such
     * record.
     */
    public List<String> received() {
        return Collections.unmodifiableList(received);
    }

    /** Changes what the server answers for a table version field (ad flags and counts, ad spot ids, versions). */
    public synchronized void setTableVersion(String field, Object value) {
        catalogue.getAsJsonObject("tableVersion").addProperty(field, String.valueOf(value));
    }

    public synchronized JsonObject device(int appId) {
        JsonObject device = devices.get(appId);
        return device == null ? null : device.deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath().replaceAll("^/+|/+$", "");
        Map<String, String> query = form(uri.getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        Object answer;
        synchronized (this) {
            if (!"GET".equals(method)) {
                received.add(method + " " + (host.isEmpty() ? "" : host + "/") + path + " " + body);
            }
            try {
                answer = answer(method, host, path, query, body);
            } catch (RuntimeException e) {
                answer = 400;
            }
        }
        if (answer instanceof File) {
            serve(exchange, (File) answer);
            return;
        }
        if (answer instanceof Integer) {
            exchange.sendResponseHeaders((Integer) answer, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String method, String host, String path, Map<String, String> query, String body) {
        switch (host) {
            case "api.publicvibe.com":
                return publicVibe(path, query, body);
            case "partnersnp.indiatimes.com":
                return path.equals("feed/ve/atp-list") ? newsPoint(query) : (Object) 404;
            case "scandid.in":
                return path.equals("api/getofferzonebanners") ? scandid() : (Object) 404;
            case "hostfiles.example":
                return catalogue.has(path) ? String.join("\n", strings(catalogue.getAsJsonArray(path))) + "\n" : (Object) 404;
            case "videos.snapnbuy.in":
                return fashion(path, body);
            case "col69.siteplug.com":
            case "cus14.siteplug.com":
                return path.equals("sssapi") ? suggestion(query) : (Object) 404;
            default:
                // A host not listed above is served the file its path names under files/, if there
                // is one; otherwise the request falls to the main API, whatever the host.
                return !host.isEmpty() && new File(FILES, path).isFile() ? new File(FILES, path) : mainApi(method, path, query, body);
        }
    }

    /** Sends a file (or the byte range asked for) at about 20 KB/s a connection, as a slow network would. */
    private static void serve(HttpExchange exchange, File file) throws IOException {
        long from = 0, to = file.length() - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Long.parseLong(bounds[0]);
            to = bounds[1].isEmpty() ? to : Math.min(to, Long.parseLong(bounds[1]));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length());
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[4096];
            for (long left = to - from + 1; left > 0; left -= buffer.length) {
                in.readFully(buffer, 0, (int) Math.min(buffer.length, left));
                out.write(buffer, 0, (int) Math.min(buffer.length, left));
                out.flush();
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException closedByTheApp) {
        }
    }

    private Object mainApi(String method, String path, Map<String, String> query, String body) {
        JsonObject routes = catalogue.getAsJsonObject("routes");
        JsonObject route = routes.getAsJsonObject(routes.has(path + "?se=" + query.get("se")) ? path + "?se=" + query.get("se") : path);
        if (route != null && method.equals("GET")) {
            return listAnswer(route, query);
        }
        if (path.equals("app11/tv/version3-5")) {
            JsonObject answer = result(0, null);
            answer.add("tableVersion", catalogue.get("tableVersion"));
            answer.add("tablist", select("tablist", Collections.emptyMap()));
            return answer;
        }
        if (!path.startsWith("app12/") || method.equals("GET")) {
            return 404;
        }
        if (path.startsWith("app12/noti/")) {
            String pushId = form(body).get("pushId");
            String kind = path.endsWith("pushOpenedNew") ? "opened" : "received";
            JsonObject push = pushes.has(pushId) ? pushes.getAsJsonObject(pushId) : new JsonObject();
            pushes.add(pushId, push);
            boolean repeated = push.has(kind);
            push.addProperty(kind, repeated ? push.get(kind).getAsInt() + 1 : 1);
            return result(repeated ? 1 : 0, repeated ? "already " + kind : kind);
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonElement idElement = request.has("id") ? request.get("id") : request.get("appId");
        int appId = idElement == null || idElement.isJsonNull() ? 0 : idElement.getAsInt();
        if (appId == 0 && path.equals("app12/ver/validateApp")) {
            // App ids count up from the catalogue's firstAppId, and devices are kept only in
            // memory, so a new ContentServer knows no earlier app.
            appId = nextAppId++;
        }
        if (appId == 0) {
            return result(1, "unknown app");
        }
        JsonObject device = devices.get(appId);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", appId);
            device.addProperty("customerName", "open");
            device.addProperty("notification", catalogue.get("notification").getAsInt());
            devices.put(appId, device);
        }
        lastDevice = device;
        if (path.equals("app12/ver/validateApp2") || path.equals("app12/an/appLaunchByIntent")) {
            String counter = path.endsWith("validateApp2") ? "pings" : "launches";
            device.addProperty(counter, device.has(counter) ? device.get(counter).getAsInt() + 1 : 1);
            return result(0, counter);
        }
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            if (!entry.getKey().equals("id") && !entry.getValue().isJsonNull()) {
                device.add(entry.getKey(), entry.getValue());
            }
        }
        if (!path.startsWith("app12/ver/")) {
            return result(0, "updated");
        }
        JsonObject data = new JsonObject();
        data.add("customerName", device.get("customerName"));
        data.addProperty("id", appId);
        data.add("version", catalogue.get("serverVersion"));
        data.add("notification", device.get("notification"));
        JsonObject answer = result(0, null);
        answer.add("data", data);
        return answer;
    }

    private JsonObject listAnswer(JsonObject route, Map<String, String> query) {
        JsonObject params = route.has("params") ? route.getAsJsonObject("params") : new JsonObject();
        JsonObject choices = route.has("choices") ? route.getAsJsonObject("choices") : new JsonObject();
        Set<String> keys = new HashSet<>(query.keySet());
        keys.addAll(choices.keySet());
        Map<String, String> filter = new HashMap<>();
        for (String key : keys) {
            String value = query.get(key);
            if (blank(value) && choices.has(key)) {
                value = choice(choices.get(key).getAsString());
            }
            if (!blank(value)) {
                filter.put(params.has(key) ? params.get(key).getAsString() : key, value);
            }
        }
        for (Map.Entry<String, JsonElement> entry : (route.has("filter") ? route.getAsJsonObject("filter") : new JsonObject()).entrySet()) {
            filter.put(entry.getKey(), entry.getValue().getAsString());
        }
        JsonObject answer = result(0, null);
        answer.add("data", select(route.get("list").getAsString(), filter));
        return answer;
    }

    private Object publicVibe(String path, Map<String, String> query, String body) {
        if (path.equals("pvrest-p/restapi/partner/accesstoken")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            // Any partner name and secret key pass, since only their presence is checked; a token
            // never expires here, despite the expires field.
            if (!request.has("partnerName") || !request.has("secretKey")) {
                return 401;
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            JsonObject answer = new JsonObject();
            answer.addProperty("acessToken", token);
            answer.addProperty("message", "success");
            answer.addProperty("expires", System.currentTimeMillis() + 86_400_000L);
            return answer;
        }
        String prefix = "pvrest-p/restapi/posts/latest/batch/";
        if (!path.startsWith(prefix)) {
            return 404;
        }
        if (!tokens.contains(query.get("apikey"))) {
            return 401;
        }
        Map<String, String> filter = new HashMap<>();
        String language = query.get("language");
        if (blank(language)) {
            JsonElement id = catalogue.getAsJsonObject("pvLanguages").get(choice("news_language"));
            language = id == null ? null : id.getAsString();
        }
        if (!blank(language)) {
            filter.put("languageId", language);
        }
        if (!blank(query.get("genre"))) {
            filter.put("genre", query.get("genre"));
        }
        JsonArray posts = select("pv", filter);
        int from = number(path.substring(prefix.length()), 0);
        int limit = number(query.get("limit"), 20);
        JsonArray buckets = new JsonArray();
        for (int i = from; i < Math.min(posts.size(), from + limit); i++) {
            JsonObject bucket = new JsonObject();
            JsonArray one = new JsonArray();
            one.add(posts.get(i));
            bucket.add("posts", one);
            buckets.add(bucket);
        }
        JsonObject answer = new JsonObject();
        answer.add("buckets", buckets);
        answer.addProperty("nextBatchId", String.valueOf(from + buckets.size()));
        return answer;
    }

    private JsonObject newsPoint(Map<String, String> query) {
        Map<String, String> filter = new HashMap<>();
        String language = blank(query.get("lang")) ? choice("news_language") : query.get("lang");
        if (!blank(language)) {
            filter.put("lang", language);
        }
        if (!blank(query.get("section"))) {
            filter.put("section", query.get("section"));
        }
        JsonArray all = select("np", filter);
        int perPage = number(query.get("pp"), 20);
        int page = Math.max(1, number(query.get("curpg"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            items.add(all.get(i));
        }
        JsonObject pages = new JsonObject();
        pages.addProperty("pp", perPage);
        pages.addProperty("cp", page);
        pages.addProperty("tp", (all.size() + perPage - 1) / perPage);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("pg", pages);
        answer.add("items", items);
        return answer;
    }

    private JsonObject scandid() {
        JsonObject groups = new JsonObject();
        for (String category : SCANDID_CATEGORIES) {
            JsonArray list = select("scandid", category.equals("All") ? Collections.emptyMap() : Collections.singletonMap("category", category));
            JsonObject group = new JsonObject();
            group.addProperty("noOfCarousels", list.size());
            group.addProperty("status", 1);
            group.add("carouselList", list);
            groups.add(category, group);
        }
        JsonObject answer = new JsonObject();
        answer.add("categoryWiseCarousels", groups);
        answer.addProperty("status", 1);
        return answer;
    }

    private Object fashion(String path, String body) {
        Map<String, String> filter = new HashMap<>();
        JsonElement request = blank(body) ? new JsonObject() : JsonParser.parseString(body);
        for (Map.Entry<String, JsonElement> entry : request.getAsJsonObject().entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                filter.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        JsonArray videos = select("fashion", filter);
        if (path.equals("get-videos-genres")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("videos", videos);
            return answer;
        }
        if (!path.equals("get-complete-recommendations")) {
            return 404;
        }
        JsonObject answer = videos.size() > 0 ? videos.get(0).getAsJsonObject() : new JsonObject();
        answer.addProperty("success", videos.size() > 0);
        return answer;
    }

    private Object suggestion(Map<String, String> query) {
        String keyword = String.valueOf(query.get("kw")).trim().toLowerCase();
        for (JsonElement element : select("suggest", Collections.singletonMap("o", query.get("o")))) {
            String known = element.getAsJsonObject().get("keyword").getAsString();
            if (!keyword.isEmpty() && (known.startsWith(keyword) || keyword.startsWith(known))) {
                JsonObject ads = new JsonObject();
                ads.add("ad", element);
                JsonObject answer = new JsonObject();
                answer.add("ads", ads);
                return answer;
            }
        }
        return 204;
    }

    private JsonArray select(String list, Map<String, String> filter) {
        JsonObject source = catalogue.getAsJsonObject(list);
        JsonArray selected = new JsonArray();
        for (JsonElement element : source.getAsJsonArray("items")) {
            JsonObject item = source.has("defaults") ? source.getAsJsonObject("defaults").deepCopy() : new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                item.add(entry.getKey(), entry.getValue().deepCopy());
            }
            boolean keep = true;
            for (Map.Entry<String, String> entry : filter.entrySet()) {
                JsonElement value = item.get(entry.getKey());
                if (value != null && value.isJsonPrimitive() && !value.getAsString().equalsIgnoreCase(entry.getValue())
                        && !value.getAsString().equalsIgnoreCase("all")) {
                    keep = false;
                }
            }
            if (keep) {
                selected.add(item);
            }
        }
        return selected;
    }

    private String choice(String key) {
        JsonElement value = lastDevice.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject result(int error, String data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        if (data != null) {
            answer.addProperty("data", data);
        }
        return answer;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsString());
        }
        return list;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty() || value.equals("null");
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
