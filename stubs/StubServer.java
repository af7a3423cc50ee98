/*
 * Stand-in web server: a substitute, for development and tests, for the outside web services the
 * two loot editors read and that can't be reached here. It serves only the data beside this file
 * (stubs/api, stubs/wiki, stubs/gallery) and answers 404 for anything else. It stands in for:
 *  - the item and monster API (item.api.url, https://api.osrsbox.com by default):
 *    /items?where={"name":"..."} or {"id":"..."}, and /monsters?where=... the same way;
 *  - the item icons (item.icons.url, https://www.osrsbox.com by default):
 *    /osrsbox-db/items-icons/<id>.png;
 *  - the wiki (wiki.url, https://oldschool.runescape.wiki by default): articles /w/<Title>,
 *    /w/Special:Lookup?type=item|npc&id=<id> (a redirect to the article holding that id) and
 *    images /images/.../<file>;
 *  - the gallery (gallery.url, https://gallery.example by default): /gallery.json and its slide
 *    images /gallery/<file>.png.
 * Start it from the repository root: java stubs/StubServer.java [port]   (port 8089 by default)
 * It reads requests from a plain socket: the item API's query carries raw braces and quotes,
 * which com.sun.net.httpserver refuses.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class StubServer {

    private static final Pattern WHERE = Pattern.compile("\\{\\s*\"(name|id)\"\\s*:\\s*\"(.*)\"\\s*}");
    private static final Pattern NAME = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*(\\d+)");
    private static final Pattern INFOBOX_ID =
            Pattern.compile("data-attr-param=\"id\"><span data-attr-index=\"0\">([^<]*)<");

    private static final Response NOT_FOUND = text(404, "Not found");

    private static Path data;

    record Response(int status, String type, byte[] body, String location) {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        data = Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/StubServer.java"))
                .toAbsolutePath().getParent();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Stand-in web server on http://localhost:" + port + ", data in " + data);
        ExecutorService pool = Executors.newCachedThreadPool();
        while (true) {
            Socket socket = server.accept();
            pool.execute(() -> serve(socket));
        }
    }

    private static void serve(Socket socket) {
        try (socket) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            String host = "localhost:" + socket.getLocalPort();
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.regionMatches(true, 0, "Host:", 0, 5)) {
                    host = line.substring(5).trim();
                }
            }
            Response response;
            try {
                response = request.length == 3 ? answer(request[1], "http://" + host) : text(400, "Bad request");
            } catch (IllegalArgumentException e) {
                response = text(400, "Bad request");
            }
            System.out.println(response.status() + " " + String.join(" ", request));
            write(socket.getOutputStream(), response, request[0].equals("HEAD"));
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    private static Response answer(String target, String base) throws IOException {
        int mark = target.indexOf('?');
        // The wiki's coin images are asked for with a doubled slash ("//images/..").
        String path = (mark < 0 ? target : target.substring(0, mark)).replaceFirst("^/+", "/");
        Map<String, String> query = query(mark < 0 ? "" : target.substring(mark + 1));
        String file = path.substring(path.lastIndexOf('/') + 1);

        if (path.equals("/items") || path.equals("/monsters")) {
            return search(data.resolve("api" + path), query.getOrDefault("where", ""));
        }
        if (path.startsWith("/osrsbox-db/items-icons/")) {
            return file(data.resolve("api/icons"), file);
        }
        if (path.equals("/w/Special:Lookup")) {
            String title = lookup(query.get("type"), query.getOrDefault("id", ""));
            return title == null ? NOT_FOUND : new Response(302, "text/plain", new byte[0], base + "/w/" + title);
        }
        if (path.startsWith("/w/")) {
            return article(URLDecoder.decode(path.substring(3), StandardCharsets.UTF_8).replace(' ', '_'));
        }
        if (path.startsWith("/images/")) {
            return file(data.resolve("wiki/images"), file);
        }
        if (path.equals("/gallery.json")) {
            String json = Files.readString(data.resolve("gallery/gallery.json")).replace("${base}", base);
            return new Response(200, "application/json", json.getBytes(StandardCharsets.UTF_8), null);
        }
        if (path.startsWith("/gallery/") && file.endsWith(".png")) {
            return file(data.resolve("gallery"), file);
        }
        return NOT_FOUND;
    }

    /**
     * The records of api/items or api/monsters (one JSON file each) whose name or id equals the
     * where query's, in the API's answer form {"_items":[...]}.
     */
    private static Response search(Path records, String where) throws IOException {
        Matcher condition = WHERE.matcher(where);
        List<String> found = new ArrayList<>();
        if (condition.matches()) {
            for (Path record : list(records)) {
                String json = Files.readString(record);
                Matcher field = (condition.group(1).equals("id") ? ID : NAME).matcher(json);
                if (field.find() && field.group(1).equals(condition.group(2))) {
                    found.add(json.trim());
                }
            }
        }
        String answer = "{\"_items\": [" + String.join(",\n", found) + "]}";
        return new Response(200, "application/json", answer.getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * The title of the wiki article whose item (or monster) infobox lists the id, or null.
     */
    private static String lookup(String type, String id) throws IOException {
        String infobox = "item".equals(type) ? "Infobox_Item" : "npc".equals(type) ? "Infobox_Monster" : null;
        for (Path page : list(data.resolve("wiki/w"))) {
            String html = Files.readString(page);
            int box = infobox == null ? -1 : html.indexOf("infobox-resources-" + infobox);
            Matcher ids = INFOBOX_ID.matcher(html);
            if (box >= 0 && ids.find(box)
                    && Arrays.stream(ids.group(1).split(",")).anyMatch(listed -> listed.trim().equals(id))) {
                return page.getFileName().toString().replaceFirst("\\.html$", "");
            }
        }
        return null;
    }

    private static Response article(String title) throws IOException {
        for (Path page : list(data.resolve("wiki/w"))) {
            if (page.getFileName().toString().equalsIgnoreCase(title + ".html")) {
                return file(page.getParent(), page.getFileName().toString());
            }
        }
        return NOT_FOUND;
    }

    private static Response file(Path dir, String name) throws IOException {
        Path file = dir.resolve(name);
        if (name.isEmpty() || !Files.isRegularFile(file)) {
            return NOT_FOUND;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
        return new Response(200, type, Files.readAllBytes(file), null);
    }

    private static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> files = Files.list(dir)) {
            return files.sorted().toList();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static Response text(int status, String text) {
        return new Response(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    private static void write(OutputStream out, Response response, boolean head) throws IOException {
        String reason = switch (response.status()) {
            case 200 -> "OK";
            case 302 -> "Found";
            case 400 -> "Bad Request";
            default -> "Not Found";
        };
        StringBuilder header = new StringBuilder("HTTP/1.1 " + response.status() + " " + reason + "\r\n")
                .append("Content-Type: ").append(response.type()).append("\r\n")
                .append("Content-Length: ").append(response.body().length).append("\r\n");
        if (response.location() != null) {
            header.append("Location: ").append(response.location()).append("\r\n");
        }
        header.append("Connection: close\r\n\r\n");
        out.write(header.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!head) {
            out.write(response.body());
        }
        out.flush();
    }
}
