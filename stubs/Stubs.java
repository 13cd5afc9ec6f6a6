package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;

/**
 * Stand-ins for the servers that the app reaches and that can't be had here. Each listens on
 * this machine at the port of the app's URL; stubs/hosts points the URLs' host names here.
 * - The schedule web service (Constants.k_WebService_getSchedule): the programmes of
 *   schedule.tsv and their photos from photos/.
 * - The station's stream server (Constants.k_General_radioStreamURL): silent audio with ICY
 *   metadata naming the current entry of playlist.txt.
 * - The artwork search (https://itunes.apple.com/search): the entries of catalogue.tsv and
 *   their images from artwork/, over HTTPS with the certificate that the build makes.
 */
public class Stubs {

    static final Path HOME = Paths.get("stubs");
    static final int METAINT = 8192;
    public static final int SECONDS_A_TITLE = 15;
    static final long STARTED = System.currentTimeMillis();

    public static HttpServer startSchedule() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/app/getSchedule.php", Stubs::schedule);
        server.createContext("/app/photos/", exchange -> file(exchange, "photos", exchange.getRequestURI().getPath().substring(12)));
        return start(server);
    }

    public static HttpServer startStream() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 4034), 0);
        server.createContext("/", Stubs::stream);
        return start(server);
    }

    public static HttpServer startSearch() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/search", Stubs::search);
        // /image/<entry>/100x100bb.png and /image/<entry>/400x400bb.png are the same image
        server.createContext("/image/", exchange -> file(exchange, "artwork", exchange.getRequestURI().getPath().split("/")[2] + ".png"));
        return start(server);
    }

    static HttpServer start(HttpServer server) {
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /* GET /app/getSchedule.php?weekday=N (1 = Sunday): that weekday's programmes as a JSON array */
    static void schedule(HttpExchange exchange) throws IOException {
        String weekday = String.valueOf(exchange.getRequestURI().getQuery()).replaceAll(".*weekday=(\\d+).*", "$1");
        List<String> programmes = new ArrayList<>();
        for (String line : data("schedule.tsv")) {
            String[] fields = line.split("\t", 2);
            if (fields[0].equals(weekday)) {
                programmes.add(fields[1]);
            }
        }
        send(exchange, "application/json", "[" + String.join(",", programmes) + "]");
    }

    /* GET /search?term=…: the artwork of the catalogue's entries whose title holds the term */
    static void search(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery()).replaceAll(".*term=([^&]*).*", "$1");
        String term = URLDecoder.decode(query, "UTF-8").toLowerCase();
        List<String> results = new ArrayList<>();
        for (String line : data("catalogue.tsv")) {
            String[] fields = line.split("\t");
            if (fields[0].toLowerCase().contains(term)) {
                // Each result carries only artworkUrl100, unlike the iTunes Search API, whose
                // results also hold fields such as trackName, artistName and artworkUrl60; and
                // only the title field is matched against the term, whereas iTunes also searches
                // artist and album names.
                results.add("{\"artworkUrl100\": \"https://itunes.apple.com/image/" + fields[1] + "/100x100bb.png\"}");
            }
        }
        send(exchange, "application/json", "{\"resultCount\": " + results.size() + ", \"results\": [" + String.join(",", results) + "]}");
    }

    /* GET /: endless silent audio; asked with Icy-MetaData: 1, a metadata block after every METAINT bytes */
    static void stream(HttpExchange exchange) throws IOException {
        boolean metadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        if (metadata) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(200, Long.MAX_VALUE);
        List<String> titles = data("playlist.txt");
        try (OutputStream out = exchange.getResponseBody()) {
            while (true) {
                // The zero bytes hold no MPEG frame headers, unlike the encoded audio of a real
                // station's stream, so a decoder finds no frames in them; only the ICY metadata
                // between them carries anything.
                out.write(new byte[METAINT]);
                if (metadata) {
                    out.write(metadataBlock("StreamTitle='" + nowPlaying(titles) + "';"));
                }
                out.flush();
                Thread.sleep(500);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A length byte counting 16-byte units, then the text padded with zeros */
    public static byte[] metadataBlock(String metadata) {
        byte[] text = metadata.getBytes(UTF_8);
        byte[] block = new byte[1 + (text.length + 15) / 16 * 16];
        block[0] = (byte) ((block.length - 1) / 16);
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    /* The playlist's entries follow each other, SECONDS_A_TITLE each, from the start on */
    static String nowPlaying(List<String> titles) {
        return titles.get((int) ((System.currentTimeMillis() - STARTED) / 1000 / SECONDS_A_TITLE % titles.size()));
    }

    static void file(HttpExchange exchange, String folder, String name) throws IOException {
        Path file = HOME.resolve(folder).resolve(name);
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    public static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /* A data file's lines, less blank ones and # comments */
    static List<String> data(String name) throws IOException {
        return Files.readAllLines(HOME.resolve(name), UTF_8).stream()
                .filter(line -> !line.isEmpty() && !line.startsWith("#"))
                .collect(Collectors.toList());
    }
}
