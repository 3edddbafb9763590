/*
 * Stand-in for the news servers (not part of the app). The app fetches RSS from fixed hosts (Google
 * Trends, Google News search, Naver news search, the press outlets' feeds) that cannot be had here.
 * This small HTTP server answers those requests on loopback with real RSS 2.0 built from the input
 * files of a folder; no answer is written in this file. It logs one line per request to stdout:
 * "FeedServer: <method> <host> <path?query> -> <status>".
 *
 *   java stubs/feeds/FeedServer.java <folder> <port>      (port 0 = any free port)
 *   FeedServer.start(folder, port) ... stop()             (in-process, e.g. from tests)
 *
 * It serves plain HTTP and routes by the request's Host header, so a client that keeps the original
 * https URL and only sends the bytes here (see FeedStandIn in the tests) gets the feed of that URL.
 *
 * Routes (host from the Host header, port dropped):
 *   news.google.com    /rss/search?q=Q               items of search.txt whose title or description
 *                                                    holds Q (ignoring case), Google News dialect
 *   openapi.naver.com  /v1/search/news.xml?query=Q   the same match, Naver OpenAPI dialect: title,
 *                      [&display=N]                  originallink (else link), link, description and
 *                                                    pubDate, Q marked with <b> as Naver does; at most
 *                                                    N items (default 10, at most 100); a <channel>
 *                                                    without items when nothing matches
 *   any host           /any/path                     the feed file feeds/<host>/any/path.txt (the query
 *                                                    string is ignored), e.g. feeds/www.chosun.com/rss/
 *                                                    all.xml.txt for https://www.chosun.com/rss/all.xml
 *   anything else      404
 *
 * Input files (UTF-8): items as blocks of "key: value" lines, blocks separated by blank lines, lines
 * starting with # are comments. Each key is the element name written into the <item> as it stands
 * (title, link, description, pubDate, source, author, image, originallink, ht:approx_traffic,
 * ht:picture, ...), in file order, the value escaped as text. Keys starting with "ht:news_item_"
 * are grouped into <ht:news_item> elements, a new group at each ht:news_item_title (the Google
 * Trends dialect). A pubDate written as "-2h" (or -30m, -3d) is that long before the request, in
 * RSS's date form, so a feed can stay recent. Every feed declares the ht and media namespaces.
 * Example (two items):
 *
 *   title: 검색어
 *   ht:approx_traffic: 10000+
 *   description: 관련어, other word
 *   ht:news_item_title: A news title
 *   ht:news_item_url: https://www.chosun.com/a
 *
 *   title: Second item
 *   link: https://www.hani.co.kr/b
 */
package feeds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeedServer {
    private static final String RSS_OPEN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\" xmlns:ht=\"https://trends.google.com/trending/rss\""
            + " xmlns:media=\"http://search.yahoo.com/mrss/\">\n<channel>\n";
    private static final String RSS_CLOSE = "</channel>\n</rss>\n";

    private final Path folder;
    private final HttpServer http;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private FeedServer(Path folder, HttpServer http) {
        this.folder = folder;
        this.http = http;
    }

    /** Starts serving the feeds of folder on 127.0.0.1:port (0 = any free port). */
    public static FeedServer start(Path folder, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FeedServer server = new FeedServer(folder, http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "FeedServer");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The log lines of the requests served so far. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java FeedServer.java <folder> <port>");
            System.exit(2);
        }
        FeedServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("FeedServer: serving " + args[0] + " on http://127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        int status = 200;
        String body;
        try {
            body = answer(host, path, query == null ? "" : query);
            if (body == null) {
                status = 404;
                body = "no feed for " + host + path + "\n";
            }
        } catch (IOException | RuntimeException e) {
            status = 500;
            body = e + "\n";
        }
        String line = exchange.getRequestMethod() + " " + host + " " + path + (query == null ? "" : "?" + query)
                + " -> " + status;
        requests.add(line);
        System.out.println("FeedServer: " + line);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/rss+xml; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The RSS for a request, or null when nothing answers it. */
    private String answer(String host, String path, String rawQuery) throws IOException {
        Map<String, String> params = params(rawQuery);
        if (host.equals("news.google.com") && path.equals("/rss/search") && params.containsKey("q")) {
            String q = params.get("q");
            StringBuilder rss = new StringBuilder(RSS_OPEN);
            channel(rss, "\"" + q + "\" - Google News", "https://news.google.com/search?q=" + q);
            for (Map<String, String> item : search(q)) {
                item.remove("originallink");
                item(rss, item);
            }
            return rss.append(RSS_CLOSE).toString();
        }
        if (host.equals("openapi.naver.com") && path.equals("/v1/search/news.xml") && params.containsKey("query")) {
            String q = params.get("query");
            int display = Math.min(100, Integer.parseInt(params.getOrDefault("display", "10")));
            List<Map<String, String>> found = search(q);
            List<Map<String, String>> shown = found.subList(0, Math.min(display, found.size()));
            StringBuilder rss = new StringBuilder(RSS_OPEN);
            channel(rss, "Naver Open API - news ::'" + q + "'", "https://search.naver.com");
            element(rss, "total", String.valueOf(found.size()));
            element(rss, "start", "1");
            element(rss, "display", String.valueOf(shown.size()));
            Pattern mark = Pattern.compile(Pattern.quote(q), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            for (Map<String, String> found1 : shown) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("title", bold(mark, found1.getOrDefault("title", "")));
                item.put("originallink", found1.getOrDefault("originallink", found1.getOrDefault("link", "")));
                item.put("link", found1.getOrDefault("link", ""));
                item.put("description", bold(mark, found1.getOrDefault("description", "")));
                item.put("pubDate", found1.getOrDefault("pubDate", ""));
                item(rss, item);
            }
            return rss.append(RSS_CLOSE).toString();
        }
        Path file = folder.resolve("feeds").resolve(host + path + ".txt");
        if (!Files.isRegularFile(file)) {
            return null;
        }
        StringBuilder rss = new StringBuilder(RSS_OPEN);
        channel(rss, host + path, "https://" + host + path);
        for (Map<String, String> item : items(file)) {
            item(rss, item);
        }
        return rss.append(RSS_CLOSE).toString();
    }

    /** The items of search.txt whose title or description holds q, ignoring case. */
    private List<Map<String, String>> search(String q) throws IOException {
        String needle = q.toLowerCase(Locale.ROOT);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> item : items(folder.resolve("search.txt"))) {
            if (item.getOrDefault("title", "").toLowerCase(Locale.ROOT).contains(needle)
                    || item.getOrDefault("description", "").toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * Reads the "key: value" blocks of a file. The ht:news_item_* keys of a block are kept in order,
     * numbered so that repeated keys survive: "ht:news_item_title#2" is the second group's title.
     */
    static List<Map<String, String>> items(Path file) throws IOException {
        List<Map<String, String>> items = new ArrayList<>();
        Map<String, String> item = new LinkedHashMap<>();
        int group = 0;
        int lineNo = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            lineNo++;
            if (line.isBlank()) {
                if (!item.isEmpty()) items.add(item);
                item = new LinkedHashMap<>();
                group = 0;
                continue;
            }
            if (line.startsWith("#")) continue;
            int colon = line.indexOf(": ");
            if (colon <= 0) {
                throw new IOException(file + ":" + lineNo + ": not a \"key: value\" line");
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 2).trim();
            if (key.equals("pubDate")) value = date(value);
            if (key.startsWith("ht:news_item_")) {
                if (key.equals("ht:news_item_title") || group == 0) group++;
                key = key + "#" + group;
            }
            item.put(key, value);
        }
        if (!item.isEmpty()) items.add(item);
        return items;
    }

    /** "-N" with m, h or d: now less N minutes, hours or days, as RSS writes dates; else the value itself. */
    private static String date(String value) {
        Matcher m = Pattern.compile("-(\\d+)([mhd])").matcher(value);
        if (!m.matches()) return value;
        ChronoUnit unit = m.group(2).equals("m") ? ChronoUnit.MINUTES
                : m.group(2).equals("h") ? ChronoUnit.HOURS : ChronoUnit.DAYS;
        ZonedDateTime when = ZonedDateTime.now(ZoneOffset.ofHours(9)).minus(Long.parseLong(m.group(1)), unit);
        return DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(when);
    }

    private static void channel(StringBuilder rss, String title, String link) {
        element(rss, "title", title);
        element(rss, "link", link);
        element(rss, "description", "NewsMore feed stand-in");
    }

    private static void item(StringBuilder rss, Map<String, String> item) {
        rss.append("<item>\n");
        int open = 0;
        for (Map.Entry<String, String> e : item.entrySet()) {
            String key = e.getKey();
            int hash = key.indexOf('#');
            if (hash > 0) {
                int group = Integer.parseInt(key.substring(hash + 1));
                if (group != open) {
                    if (open != 0) rss.append("</ht:news_item>\n");
                    rss.append("<ht:news_item>\n");
                    open = group;
                }
                key = key.substring(0, hash);
            } else if (open != 0) {
                rss.append("</ht:news_item>\n");
                open = 0;
            }
            element(rss, key, e.getValue());
        }
        if (open != 0) rss.append("</ht:news_item>\n");
        rss.append("</item>\n");
    }

    private static void element(StringBuilder rss, String name, String text) {
        rss.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append(">\n");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String bold(Pattern mark, String s) {
        return mark.matcher(s).replaceAll(m -> "<b>" + Matcher.quoteReplacement(m.group()) + "</b>");
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
