/*
 * Stand-in for the app's content server, which is not part of this code. It serves the remote ad
 * config, the album list, paged video lists and small solid-colour thumbnails from the plain files
 * next to it (albums.txt, config.json). Videos themselves are not held (404).
 *
 * Run from the project root: java stubs/server/ContentServer.java [port]   (default 8765)
 * In tests: ContentServer.start(port, dataDir).
 *
 * GET /config                 config.json as is
 * GET /albums                 [{"albumId":n,"title":"...","version":n}, ...], all but album 0,
 *                             the app's built-in album
 * GET /videos?album=ID&page=N [{"videoUrl":"...","thumbnailUrl":"...","badge":b}, ...], 20 a page from 1
 * GET /thumb/ID/i.png         32x32 PNG of one colour
 * Anything else, unknown albums and indexes past the album's videos: 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ContentServer {
    static final int PAGE_SIZE = 20;
    static final Pattern THUMB = Pattern.compile("/thumb/(\\d{1,9})/(\\d{1,9})\\.png");

    record Album(int albumId, int version, String title, int videoCount, int badgeEvery) {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port, Path.of("stubs/server"));
        System.out.println("ContentServer listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path dataDir) throws IOException {
        Map<Integer, Album> albums = new LinkedHashMap<>();
        for (String line : Files.readAllLines(dataDir.resolve("albums.txt"), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                String[] f = line.split("\\|");
                albums.put(Integer.parseInt(f[0]), new Album(Integer.parseInt(f[0]), Integer.parseInt(f[1]),
                        f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4])));
            }
        }
        byte[] config = Files.readAllBytes(dataDir.resolve("config.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, albums, config);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange, Map<Integer, Album> albums, byte[] config) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        Album album = albums.get(number(params.get("album")));
        Integer page = number(params.get("page"));
        Matcher thumb = THUMB.matcher(path);
        if (thumb.matches()) {
            album = albums.get(number(thumb.group(1)));
        }
        if (path.equals("/config")) {
            send(exchange, "application/json; charset=utf-8", config);
        } else if (path.equals("/albums")) {
            StringBuilder json = new StringBuilder("[");
            for (Album a : albums.values()) {
                if (a.albumId() == 0) {
                    continue;
                }
                json.append(json.length() > 1 ? "," : "").append("{\"albumId\":").append(a.albumId())
                        .append(",\"title\":\"").append(escape(a.title())).append("\",\"version\":")
                        .append(a.version()).append('}');
            }
            sendJson(exchange, json.append(']').toString());
        } else if (path.equals("/videos") && album != null && page != null) {
            StringBuilder json = new StringBuilder("[");
            for (int i = 0; i < album.videoCount(); i++) {
                if (i / PAGE_SIZE + 1 != page) {
                    continue;
                }
                String item = "/" + album.albumId() + "/" + i;
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"videoUrl\":\"").append(escape(base + "/video" + item + ".mp4"))
                        .append("\",\"thumbnailUrl\":\"").append(escape(base + "/thumb" + item + ".png"))
                        .append("\",\"badge\":").append(album.badgeEvery() > 0 && i % album.badgeEvery() == 0).append('}');
            }
            sendJson(exchange, json.append(']').toString());
        } else if (thumb.matches() && album != null && number(thumb.group(2)) < album.videoCount()) {
            int hue = (album.albumId() * 53 + number(thumb.group(2)) * 29) % 360;
            int rgb = Color.HSBtoRGB(hue / 360f, 0.55f, 0.9f);
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 32; y++) {
                for (int x = 0; x < 32; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, "image/png", png.toByteArray());
        } else {
            send(exchange, null, null);
        }
    }

    /** The value as a number of up to 9 digits, or null. */
    static Integer number(String s) {
        return s != null && s.matches("\\d{1,9}") ? Integer.valueOf(s) : null;
    }

    static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends body with 200, or an empty 404 when body is null. */
    static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
