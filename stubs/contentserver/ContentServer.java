// Stand-in content server: stands in for the remote services the app calls, which can't be had
// here (the 360kan APIs, Douban's list pages, the rules server, the parse-line file on gitee, the
// API host, the collect sites, the two sites the stored rules scrape (one HTML, one JSON), the
// parse API and a web parse line's player page, the covers and media, the test screen's host).
// It listens on 127.0.0.1 ports 80, 443 (TLS, key and certificate from
// build-tools/content-server-cert.sh) and 6603, and computes every answer from the request and the
// catalogue (Catalogue, catalogue.json), in the JSON, XML or HTML shape the app's code reads.
// Runs and tests reach it through the hosts file beside this file (-Djdk.net.hosts.file) and
// trust its certificate (-Djavax.net.ssl.trustStore); URLs the code names by IP address are read
// from com.owen.player.network.ServerConfig, which runs point here. Answers go out encrypted the
// way com.owen.player.parse.AesUtil decrypts them, under the two key pairs this server is given:
// the URL check's under the app's primary pair (AppSettings.aesKey / aesIv), the rules and parse
// lines under its backup pair (AppSettings.backupAesKey / backupAesIv).
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {

    public static final String CATALOGUE = "stubs/contentserver/catalogue.json";
    public static final String KEYSTORE = "target/content-server.p12";
    public static final String KEYSTORE_PASSWORD = "stand-in";
    public static final int HTTP_PORT = 80, HTTPS_PORT = 443, TEST_PORT = 6603;
    /** The path the rules server answers on; ServerConfig.ruleUrl = "http://127.0.0.1" + RULES_PATH. */
    public static final String RULES_PATH = "/zxapi/public/?service=App.MovFest.GetTvRes118";
    private static final Pattern PLAY_PAGE = Pattern.compile("/play/(\\d+)-(\\d+)\\.html");
    private static final Pattern DETAIL_PAGE = Pattern.compile("/detail/(\\d+)\\.html");
    private static final Pattern SEGMENT = Pattern.compile("/media/(\\d+)/(\\d+)/(\\d+)\\.ts");
    private static final Pattern MEDIA = Pattern.compile("/media/(\\d+)/(\\d+)\\.(\\w+)");
    private static final Pattern TYPE_PAGE = Pattern.compile("/type/(\\d+)-(\\d+)\\.html");
    private static final Pattern VOD_PAGE = Pattern.compile("/vod/(\\d+)\\.html");
    private static final Pattern WATCH_PAGE = Pattern.compile("/watch/(\\d+)-(\\d+)");

    private final Catalogue catalogue;
    private final String aesKey;
    private final String aesIv;
    private final String backupAesKey;
    private final String backupAesIv;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;

    public ContentServer(Catalogue catalogue, String aesKey, String aesIv, String backupAesKey, String backupAesIv) {
        this.catalogue = catalogue;
        this.aesKey = aesKey;
        this.aesIv = aesIv;
        this.backupAesKey = backupAesKey;
        this.backupAesIv = backupAesIv;
    }

    /** Loads the catalogue (system property contentserver.catalogue, else CATALOGUE) and starts. */
    public static ContentServer start(String aesKey, String aesIv, String backupAesKey, String backupAesIv) throws Exception {
        ContentServer server = new ContentServer(Catalogue.load(System.getProperty("contentserver.catalogue", CATALOGUE)),
                aesKey, aesIv, backupAesKey, backupAesIv);
        server.start();
        return server;
    }

    /** java contentserver.ContentServer AES_KEY AES_IV BACKUP_AES_KEY BACKUP_AES_IV: serves until the process ends. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "", args.length > 1 ? args[1] : "",
                args.length > 2 ? args[2] : "", args.length > 3 ? args[3] : "");
    }

    public void start() throws Exception {
        executor = Executors.newCachedThreadPool();
        InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        servers.add(HttpServer.create(new InetSocketAddress(local, HTTP_PORT), 0));
        servers.add(HttpServer.create(new InetSocketAddress(local, TEST_PORT), 0));
        File keystore = new File(System.getProperty("contentserver.keystore", KEYSTORE));
        if (keystore.isFile()) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
            servers.add(https);
        }
        for (HttpServer server : servers) {
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
        }
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
        servers.clear();
        if (executor != null) executor.shutdownNow();
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---- routing -------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> q = params(uri.getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            Matcher m;
            if (catalogue.ruleSite(host) != null) {
                ruleSite(exchange, catalogue.ruleSite(host), path, q);
            } else if (path.equals("/tj")) {
                json(exchange, kan(home(q)));
            } else if (path.equals("/ranking")) {
                json(exchange, kan(ranking(q)));
            } else if (path.equals("/coverpage")) {
                json(exchange, kan(coverPage(q)));
            } else if (path.equals("/episode")) {
                json(exchange, kan("episode.multi".equals(q.get("method")) ? episodes(q) : episode(q)));
            } else if (path.equals("/search") && "search.hotword".equals(q.get("method"))) {
                json(exchange, kan(hotWords()));
            } else if (path.equals("/suggest.php")) {
                json(exchange, obj("error", 0, "data", obj("suglist", suggestions(q.get("kw")))));
            } else if (path.equals("/j/new_search_subjects")) {
                json(exchange, obj("data", doubanSearch(q)));
            } else if (path.equals("/j/search_subjects")) {
                json(exchange, obj("subjects", doubanSubjects(q)));
            } else if (path.equals("/api.php/provide/searchVideo")) {
                json(exchange, apiSearch(q));
            } else if (path.equals("/api.php/provide/videoPlaylist")) {
                json(exchange, apiPlaylist(q));
            } else if (path.equals("/api.php/provide/vod/at/xml") && catalogue.site(host) != null) {
                send(exchange, 200, "text/html; charset=utf-8", collect(catalogue.site(host), q));
            } else if (path.equals("/zxapi/public") && "App.MovFest.GetTvRes118".equals(q.get("service"))) {
                json(exchange, rules());
            } else if (path.equals("/zxapi/public") && "App.PK.CheckUrl".equals(q.get("service"))) {
                json(exchange, checkUrl(q.get("v_k")));
            } else if (path.endsWith("/enc.json")) {
                json(exchange, obj("ver", catalogue.parseVersion, "data", encrypt(gson.toJson(obj("obj", catalogue.parsers)), backupAesKey, backupAesIv)));
            } else if (path.equals("/api")) {
                String media = resolvePage(q.get("url"));
                json(exchange, media == null ? obj("code", 404, "msg", "not found") : obj("code", 200, "url", media));
            } else if (path.equals("/jx") && resolvePage(q.get("url")) != null) {
                playerPage(exchange, resolvePage(q.get("url")));
            } else if (path.startsWith("/jsonc/") && resolvePage(q.get("url")) != null) {
                exchange.getResponseHeaders().set("Location", resolvePage(q.get("url")));
                send(exchange, 302, "text/plain", "");
            } else if ((m = DETAIL_PAGE.matcher(path)).matches() && catalogue.site(host) != null) {
                detailPage(exchange, catalogue.site(host), m);
            } else if ((m = PLAY_PAGE.matcher(path)).matches() && catalogue.site(host) != null) {
                playPage(exchange, catalogue.site(host), m);
            } else if (path.startsWith("/cover/") && catalogue.byId(path.replaceAll("\\D", "")) != null) {
                cover(exchange, catalogue.byId(path.replaceAll("\\D", "")));
            } else if ((m = MEDIA.matcher(path)).matches() && catalogue.byId(m.group(1)) != null
                    && "m3u8".equals(m.group(3))) {
                send(exchange, 200, "application/vnd.apple.mpegurl", playlist(catalogue.byId(m.group(1)), m.group(2)));
            } else if ((m = MEDIA.matcher(path)).matches() && catalogue.byId(m.group(1)) != null
                    && "mp4".equals(m.group(3))) {
                send(exchange, 200, "video/mp4", mp4(Integer.parseInt(m.group(2))));
            } else if ((m = SEGMENT.matcher(path)).matches() && catalogue.byId(m.group(1)) != null) {
                send(exchange, 200, "video/mp2t", segment(Integer.parseInt(m.group(3))));
            } else {
                send(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "bad request: " + e);
        }
    }

    // ---- 360kan: android.api.360kan.com, video.360kan.com ----------------------------------------

    /** The 360kan answer shape: the callers' converters read data (DataConverter) or data.data. */
    private Map<String, Object> kan(Object data) {
        return data == null ? obj("errno", 404, "data", obj("error", 404))
                : obj("errno", 0, "data", obj("error", 0, "data", data));
    }

    /** tj.datas: the tab's top five as the carousel, then each block of the catalogue's page. */
    private Object home(Map<String, String> q) {
        int cat = Integer.parseInt(q.get("tid"));
        List<Catalogue.Block> blocks = catalogue.home.get(String.valueOf(cat));
        if (blocks == null) return null;
        List<Object> focus = new ArrayList<>();
        for (Catalogue.Video v : Catalogue.page(catalogue.find(v -> v.cat == cat, Catalogue.order("hot")), 0, 5)) {
            focus.add(obj("title", v.title, "cover", catalogue.cover(v), "uri", detailUri(v), "rpt", rpt(v)));
        }
        List<Object> list = new ArrayList<>();
        for (Catalogue.Block b : blocks) {
            Predicate<Catalogue.Video> f = v -> v.cat == cat && (b.genre == null || v.genres.contains(b.genre))
                    && (b.region == null || b.region.equals(v.region)) && (b.tag == null || v.tags.contains(b.tag));
            List<Object> items = new ArrayList<>();
            for (Catalogue.Video v : Catalogue.page(catalogue.find(f, Catalogue.order(b.sort)), 0, b.size)) {
                items.add(obj("title", v.title, "cover", catalogue.cover(v), "word", v.desc, "uri", detailUri(v),
                        "label", obj("content", v.cat == 1 ? v.rate : Catalogue.remark(v), "type", "1"), "rpt", rpt(v)));
            }
            list.add(obj("blockName", b.name, "blockType", "1", "blockItems", List.of(obj("smallItems", items))));
        }
        return obj("focus", focus, "blocks", list);
    }

    private static String detailUri(Catalogue.Video v) {
        return "360kan://detail?id=" + v.id + "&cat=" + v.cat;
    }

    private static Map<String, Object> rpt(Catalogue.Video v) {
        return obj("item_detailpage_video_id", String.valueOf(v.id), "item_detailpage_category", String.valueOf(v.cat),
                "title", v.title);
    }

    /** ranking.list: c = type, p = page (from 1), 20 a page, most popular first. */
    private Object ranking(Map<String, String> q) {
        int cat = Integer.parseInt(q.getOrDefault("c", "1"));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("p", "1")));
        List<Catalogue.Video> all = catalogue.find(v -> v.cat == cat, Catalogue.order("hot"));
        List<Object> data = new ArrayList<>();
        for (Catalogue.Video v : Catalogue.page(all, (page - 1) * 20, 20)) {
            data.add(obj("id", String.valueOf(v.id), "title", v.title, "cover", catalogue.cover(v), "score", v.rate,
                    "cat", v.cat, "year", v.year, "upinfo", String.valueOf(v.episodes), "area", List.of(v.region),
                    "actor", v.actors, "moviecat", v.genres, "epiname", v.cat == 1 ? "" : Catalogue.remark(v),
                    "word", v.desc, "finish", 1));
        }
        return obj("total", String.valueOf(all.size()), "curPage", String.valueOf(page),
                "totalPage", String.valueOf((all.size() + 19) / 20), "data", data);
    }

    /** coverpage.data: the video's details and one entry per site with its episode count. */
    private Object coverPage(Map<String, String> q) {
        Catalogue.Video v = catalogue.byId(q.get("id"));
        if (v == null) return null;
        List<Object> sites = new ArrayList<>();
        for (Catalogue.Site s : catalogue.sitesOf(v)) {
            sites.add(obj("site", s.key, "name", s.name, "upinfo", String.valueOf(v.episodes),
                    "defaultPlaylink", catalogue.page(v, 1, s)));
        }
        return obj("id", String.valueOf(v.id), "cat", v.cat, "title", v.title, "cover", catalogue.cover(v),
                "desc", v.desc, "year", v.year, "score", v.rate, "actor", v.actors, "area", List.of(v.region),
                "director", List.of(v.director), "type", v.genres, "upinfo", String.valueOf(v.episodes),
                "total", String.valueOf(v.episodes), "sites", sites);
    }

    /** episode.multi: the first count episodes of the video on the site, each with its play page. */
    private Object episodes(Map<String, String> q) {
        Catalogue.Video v = catalogue.byId(q.get("id"));
        Catalogue.Site s = catalogue.site(q.getOrDefault("site", ""));
        if (v == null || s == null) return null;
        int count = Math.min(v.episodes, Integer.parseInt(q.getOrDefault("count", String.valueOf(v.episodes))));
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(obj("url", catalogue.page(v, i, s), "name", Catalogue.episodeName(v, i)));
        }
        return obj("allepisode", list);
    }

    /** episode.single: the play page of episode index on the site. */
    private Object episode(Map<String, String> q) {
        Catalogue.Video v = catalogue.byId(q.get("id"));
        Catalogue.Site s = catalogue.site(q.getOrDefault("site", ""));
        int index = Integer.parseInt(q.getOrDefault("index", "0"));
        if (v == null || s == null || index < 1 || index > v.episodes) return null;
        return obj("episode", catalogue.page(v, index, s) + "?from=360", "cat", v.cat, "from", s.key,
                "title", v.title + " " + Catalogue.episodeName(v, index), "xstm", "", "startSkiptime", "0",
                "endSkiptime", "0");
    }

    private Object hotWords() {
        List<Object> words = new ArrayList<>();
        for (Catalogue.Video v : Catalogue.page(catalogue.find(v -> true, Catalogue.order("hot")), 0, 10)) {
            words.add(obj("keyword", v.title));
        }
        return obj("word", words);
    }

    /** Titles that contain the keyword, or whose cast does, most popular first. */
    private List<Object> suggestions(String kw) {
        List<Object> list = new ArrayList<>();
        for (Catalogue.Video v : Catalogue.page(catalogue.find(matches(kw), Catalogue.order("hot")), 0, 10)) {
            list.add(obj("word", v.title, "cat", v.cat));
        }
        return list;
    }

    private static Predicate<Catalogue.Video> matches(String kw) {
        return v -> kw != null && !kw.isEmpty() && (v.title.contains(kw) || v.actors.contains(kw));
    }

    // ---- Douban: movie.douban.com ----------------------------------------------------------------

    /**
     * j/new_search_subjects: sort U/T popular, S rating, R date; tags (豆瓣高分: every title, by
     * rating, as j/search_subjects), genres, countries, year_range, range.
     */
    private List<Object> doubanSearch(Map<String, String> q) {
        List<String> tags = split(q.get("tags"));
        List<String> genres = split(q.get("genres"));
        List<String> countries = split(q.get("countries"));
        List<String> years = split(q.get("year_range"));
        List<String> range = split(q.get("range"));
        Predicate<Catalogue.Video> f = v -> {
            for (String t : tags) if (!t.equals("豆瓣高分") && !t.equals(Catalogue.typeName(v.cat)) && !v.tags.contains(t)) return false;
            if (!v.genres.containsAll(genres)) return false;
            if (!countries.isEmpty() && !countries.contains(v.region)) return false;
            int year = Integer.parseInt(v.year);
            if (years.size() == 2 && (year < Integer.parseInt(years.get(0)) || year > Integer.parseInt(years.get(1)))) return false;
            double rate = Double.parseDouble(v.rate);
            return range.size() != 2 || (rate >= Double.parseDouble(range.get(0)) && rate <= Double.parseDouble(range.get(1)));
        };
        String sort = tags.contains("豆瓣高分") ? "S" : q.getOrDefault("sort", "U");
        List<Catalogue.Video> found = catalogue.find(f,
                Catalogue.order(sort.equals("S") ? "rate" : sort.equals("R") ? "year" : "hot"));
        int start = Integer.parseInt(q.getOrDefault("start", "0"));
        List<Object> data = new ArrayList<>();
        for (Catalogue.Video v : Catalogue.page(found, start, Integer.parseInt(q.getOrDefault("limit", "20")))) {
            data.add(obj("id", String.valueOf(v.id), "title", v.title, "rate", v.rate, "cover", catalogue.cover(v),
                    "url", "https://movie.douban.com/subject/" + v.id + "/", "directors", List.of(v.director),
                    "casts", v.actors));
        }
        return data;
    }

    /** j/search_subjects: type movie or tv, tag 热门/最新/豆瓣高分 or a genre, theme or region; sort; paging. */
    private List<Object> doubanSubjects(Map<String, String> q) {
        boolean movie = !"tv".equals(q.get("type"));
        String tag = q.getOrDefault("tag", "热门");
        boolean all = tag.isEmpty() || tag.equals("热门") || tag.equals("最新") || tag.equals("豆瓣高分");
        Predicate<Catalogue.Video> f = v -> (v.cat == 1) == movie
                && (all || v.genres.contains(tag) || v.tags.contains(tag) || tag.equals(v.region));
        String sort = tag.equals("最新") ? "year" : tag.equals("豆瓣高分") ? "rate" : q.getOrDefault("sort", "recommend");
        List<Catalogue.Video> found = catalogue.find(f,
                Catalogue.order(sort.equals("rank") ? "rate" : sort.equals("time") ? "year" : sort));
        List<Object> subjects = new ArrayList<>();
        for (Catalogue.Video v : Catalogue.page(found, Integer.parseInt(q.getOrDefault("page_start", "0")),
                Integer.parseInt(q.getOrDefault("page_limit", "20")))) {
            subjects.add(obj("id", String.valueOf(v.id), "title", v.title, "rate", v.rate, "cover", catalogue.cover(v),
                    "url", "https://movie.douban.com/subject/" + v.id + "/", "playable", true, "is_new", false));
        }
        return subjects;
    }

    // ---- API host (ServerConfig.apiHost, api.kunyu77.com) -----------------------------------------

    /** searchVideo: searchName, pg (from 1), 10 a page. */
    private Object apiSearch(Map<String, String> q) {
        List<Catalogue.Video> found = catalogue.find(matches(q.get("searchName")), Catalogue.order("hot"));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("pg", "1")));
        List<Object> data = new ArrayList<>();
        for (Catalogue.Video v : Catalogue.page(found, (page - 1) * 10, 10)) {
            data.add(obj("id", v.id, "videoName", v.title, "videoCover", catalogue.cover(v), "briefContext", v.desc,
                    "starName", String.join(",", v.actors), "subCategory", Catalogue.typeName(v.cat),
                    "msg", Catalogue.remark(v), "year", v.year, "score", v.rate, "type_id", v.cat,
                    "tags", String.join(",", v.genres)));
        }
        return obj("code", 0, "msg", "ok", "pages", (found.size() + 9) / 10, "data", data);
    }

    /** videoPlaylist: ids; per episode the direct media ("ppayun") and each site's play page. */
    private Object apiPlaylist(Map<String, String> q) {
        Catalogue.Video v = catalogue.byId(q.get("ids"));
        if (v == null) return obj("code", 404, "msg", "not found");
        List<Catalogue.Site> sites = catalogue.sitesOf(v);
        List<Object> episodes = new ArrayList<>();
        for (int i = 1; i <= v.episodes; i++) {
            List<Object> urls = new ArrayList<>();
            urls.add(obj("playfrom", "ppayun", "playurl", catalogue.media(v, i, sites.get(0)), "title", Catalogue.episodeName(v, i)));
            for (Catalogue.Site s : sites) {
                urls.add(obj("playfrom", s.name, "playurl", catalogue.page(v, i, s), "title", Catalogue.episodeName(v, i)));
            }
            episodes.add(obj("playurls", urls));
        }
        return obj("code", 0, "msg", "ok", "data", obj("id", v.id, "episodes", episodes));
    }

    // ---- collect sites (the rules answer's resUrl) ------------------------------------------------

    /**
     * The collect API (?ac=videolist|list|detail, wd keyword, ids, t type, pg page of 20) of one site,
     * over the videos that site carries. Sent as text/html without CDATA: the app parses it with
     * jsoup's HTML parser and reads the body.
     */
    private String collect(Catalogue.Site site, Map<String, String> q) {
        List<String> ids = split(q.get("ids"));
        String wd = q.get("wd");
        String t = q.get("t");
        List<Catalogue.Video> found = catalogue.find(v -> v.sites.contains(site.key)
                && (ids.isEmpty() || ids.contains(String.valueOf(v.id))) && (wd == null || v.title.contains(wd))
                && (t == null || t.isEmpty() || t.equals(String.valueOf(v.cat))), Catalogue.order("hot"));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("pg", "1")));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"5.1\">");
        xml.append("<list page=\"").append(page).append("\" pagecount=\"").append((found.size() + 19) / 20)
                .append("\" pagesize=\"20\" recordcount=\"").append(found.size()).append("\">");
        for (Catalogue.Video v : Catalogue.page(found, (page - 1) * 20, 20)) {
            List<String> eps = new ArrayList<>();
            for (int i = 1; i <= v.episodes; i++) eps.add(Catalogue.episodeName(v, i) + "$" + catalogue.media(v, i, site));
            xml.append("<video><last>").append(v.year).append("-01-01 00:00:00</last><id>").append(v.id)
                    .append("</id><tid>").append(v.cat).append("</tid><name>").append(esc(v.title))
                    .append("</name><type>").append(Catalogue.typeName(v.cat)).append("</type><pic>")
                    .append(catalogue.cover(v)).append("</pic><lang>国语</lang><area>").append(esc(v.region))
                    .append("</area><year>").append(v.year).append("</year><note>").append(Catalogue.remark(v))
                    .append("</note><actor>").append(esc(String.join(",", v.actors))).append("</actor><director>")
                    .append(esc(v.director)).append("</director><dl><dd flag=\"").append(site.flag).append("\">")
                    .append(esc(String.join("#", eps))).append("</dd></dl><des>").append(esc(v.desc))
                    .append("</des></video>");
        }
        xml.append("</list><class>");
        for (int cat = 1; cat <= 4; cat++) xml.append("<ty id=\"").append(cat).append("\">").append(Catalogue.typeName(cat)).append("</ty>");
        return xml.append("</class></rss>").toString();
    }

    /** A site's page of one video: title, cast, the site's route name and its episodes' play pages. */
    private void detailPage(HttpExchange exchange, Catalogue.Site site, Matcher m) throws IOException {
        Catalogue.Video v = catalogue.byId(m.group(1));
        if (v == null || !v.sites.contains(site.key)) {
            send(exchange, 404, "text/plain", "no such video");
            return;
        }
        StringBuilder html = new StringBuilder("<html><body><h1>").append(esc(v.title)).append("</h1><p class=\"actor\">")
                .append(esc(String.join(",", v.actors))).append("</p><p class=\"desc\">").append(esc(v.desc))
                .append("</p><div class=\"src\"><h3>").append(esc(site.name)).append("</h3></div><div class=\"lists\"><ul>");
        for (int i = 1; i <= v.episodes; i++) {
            html.append("<li><a href=\"/play/").append(v.id).append("-").append(i).append(".html\">")
                    .append(Catalogue.episodeName(v, i)).append("</a></li>");
        }
        send(exchange, 200, "text/html; charset=utf-8", html.append("</ul></div></body></html>").toString());
    }

    private void playPage(HttpExchange exchange, Catalogue.Site site, Matcher m) throws IOException {
        Catalogue.Video v = catalogue.byId(m.group(1));
        int ep = Integer.parseInt(m.group(2));
        if (v == null || !v.sites.contains(site.key) || ep < 1 || ep > v.episodes) {
            send(exchange, 404, "text/plain", "no such episode");
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", "<html><head><title>" + esc(v.title) + " "
                + Catalogue.episodeName(v, ep) + "</title></head><body><video controls src=\""
                + catalogue.media(v, ep, site) + "\"></video></body></html>");
    }

    /** A web parse line's player page (/jx?url=page): its script sets the page's stream on the video tag. */
    private void playerPage(HttpExchange exchange, String media) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body>"
                + "<video id=\"player\" controls autoplay></video><script>var url = \"" + media + "\";\n"
                + "document.getElementById(\"player\").src = url;</script></body></html>");
    }

    /** The media URL of one of the sites' play pages (parse API, test player host), else null. */
    private String resolvePage(String url) {
        if (url == null) return null;
        if (catalogue.pages != null) url = catalogue.pages.getOrDefault(url, url);
        URI uri = URI.create(url);
        Matcher m = PLAY_PAGE.matcher(uri.getPath() == null ? "" : uri.getPath());
        Catalogue.Site site = uri.getHost() == null ? null : catalogue.site(uri.getHost());
        if (!m.matches() || site == null) return null;
        Catalogue.Video v = catalogue.byId(m.group(1));
        int ep = Integer.parseInt(m.group(2));
        if (v == null || !v.sites.contains(site.key) || ep < 1 || ep > v.episodes) return null;
        return catalogue.media(v, ep, site);
    }

    // ---- rule sites (the stored rules' sourceUrl): one in HTML, one in JSON -----------------------

    /**
     * A site the stored rules scrape, over the videos of the collect site it mirrors (site.of):
     * search (wd) and category (type) lists in pages of 10, the detail page with its episodes and,
     * on the HTML site, the watch page that holds the media URL. The JSON site's episodes are the
     * media URLs themselves.
     */
    private void ruleSite(HttpExchange exchange, Catalogue.Site site, String path, Map<String, String> q) throws IOException {
        boolean html = "html".equals(site.kind);
        Matcher type = TYPE_PAGE.matcher(path);
        List<Catalogue.Video> found = null;
        String page = q.getOrDefault(html ? "page" : "pg", "1");
        if (path.equals(html ? "/search" : "/api/search")) {
            String wd = q.getOrDefault("wd", "");
            found = catalogue.find(v -> v.sites.contains(site.of) && v.title.contains(wd), Catalogue.order("hot"));
        } else if (html ? type.matches() : path.equals("/api/list")) {
            String cat = html ? type.group(1) : q.getOrDefault("t", "1");
            page = html ? type.group(2) : page;
            found = catalogue.find(v -> v.sites.contains(site.of) && cat.equals(String.valueOf(v.cat)), Catalogue.order("hot"));
        }
        if (found != null) {
            int p = Math.max(1, Integer.parseInt(page));
            List<Object> items = new ArrayList<>();
            StringBuilder list = new StringBuilder("<html><body><ul class=\"vod-list\">");
            for (Catalogue.Video v : Catalogue.page(found, (p - 1) * 10, 10)) {
                items.add(obj("id", v.id, "name", v.title, "pic", catalogue.cover(v), "note", Catalogue.remark(v)));
                list.append("<li><a class=\"title\" href=\"/vod/").append(v.id).append(".html\">").append(esc(v.title))
                        .append("</a><img src=\"").append(catalogue.cover(v)).append("\"><span class=\"note\">")
                        .append(Catalogue.remark(v)).append("</span></li>");
            }
            if (html) send(exchange, 200, "text/html; charset=utf-8", list.append("</ul></body></html>").toString());
            else json(exchange, obj("page", p, "total", found.size(), "list", items));
            return;
        }
        Matcher vod = VOD_PAGE.matcher(path);
        Matcher watch = WATCH_PAGE.matcher(path);
        String id = html && vod.matches() ? vod.group(1) : html && watch.matches() ? watch.group(1)
                : !html && path.equals("/api/detail") ? q.get("id") : null;
        Catalogue.Video v = id == null ? null : catalogue.byId(id);
        int ep = html && watch.matches() ? Integer.parseInt(watch.group(2)) : 1;
        if (v == null || !v.sites.contains(site.of) || ep < 1 || ep > v.episodes) {
            send(exchange, 404, "text/plain", "not found: " + path);
        } else if (watch.matches()) {
            send(exchange, 200, "text/html; charset=utf-8", "<html><body><video controls src=\""
                    + catalogue.media(v, ep, site) + "\"></video></body></html>");
        } else if (html) {
            StringBuilder doc = new StringBuilder("<html><head><title>").append(esc(v.title)).append("</title></head><body><h1>")
                    .append(esc(v.title)).append("</h1><p class=\"director\">").append(esc(v.director))
                    .append("</p><p class=\"year\">").append(v.year).append("</p><p class=\"actor\">")
                    .append(esc(String.join(",", v.actors))).append("</p><p class=\"area\">").append(esc(v.region))
                    .append("</p><p class=\"note\">").append(Catalogue.remark(v)).append("</p><div class=\"desc\">")
                    .append(esc(v.desc)).append("</div><div class=\"routes\"><h3>").append(esc(site.name))
                    .append("</h3></div><div class=\"playlists\"><ul>");
            for (int i = 1; i <= v.episodes; i++) {
                doc.append("<li><a href=\"/watch/").append(v.id).append("-").append(i).append("\">")
                        .append(Catalogue.episodeName(v, i)).append("</a></li>");
            }
            send(exchange, 200, "text/html; charset=utf-8", doc.append("</ul></div></body></html>").toString());
        } else {
            List<Object> episodes = new ArrayList<>();
            for (int i = 1; i <= v.episodes; i++) episodes.add(obj("name", Catalogue.episodeName(v, i), "url", catalogue.media(v, i, site)));
            json(exchange, obj("data", obj("id", v.id, "name", v.title, "director", v.director, "year", v.year,
                    "actor", String.join(",", v.actors), "area", v.region, "note", Catalogue.remark(v), "desc", v.desc,
                    "episodes", episodes)));
        }
    }

    // ---- rules server and parse-line file ----------------------------------------------------------

    /** The rules answer (ResNewDto): each rule encrypted; the collect sites as resUrl; no ad. */
    private Object rules() {
        List<Object> rules = new ArrayList<>();
        for (JsonObject rule : catalogue.rules) {
            rules.add(obj("name", rule.get("sourceName").getAsString(), "level", 1, "open", true, "enable", true,
                    "rule_str", encrypt(gson.toJson(rule), backupAesKey, backupAesIv)));
        }
        List<Object> resUrl = new ArrayList<>();
        for (Catalogue.Site s : catalogue.sites) {
            resUrl.add(obj("name", s.name, "url", "http://" + s.host + "/api.php/provide/vod/at/xml/", "desc", s.flag));
        }
        return obj("Code", 200, "Msg", "ok", "Data", obj("ad_config", obj("show_pol", 0, "adimg", List.of()),
                "ruleObj", obj("version", catalogue.ruleVersion, "rule", rules), "resUrl", resUrl,
                "filter", catalogue.filter));
    }

    /**
     * The URL check (ServerConfig.baseUrl): v_k is the MD5 (lower-case hex) of a play page's URL;
     * the answer lists that page's media as "site name##media URL", encrypted under the primary
     * pair (the app decrypts it with AppSettings.aesKey / aesIv).
     */
    private Object checkUrl(String key) {
        java.security.MessageDigest md5;
        try {
            md5 = java.security.MessageDigest.getInstance("MD5");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        List<Object> result = new ArrayList<>();
        for (Catalogue.Video v : catalogue.videos) {
            for (Catalogue.Site s : catalogue.sitesOf(v)) {
                for (int i = 1; i <= v.episodes; i++) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : md5.digest(catalogue.page(v, i, s).getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
                    if (hex.toString().equals(key)) result.add(encrypt(s.name + "##" + catalogue.media(v, i, s), aesKey, aesIv));
                }
            }
        }
        return obj("ret", 200, "msg", "ok", "data", obj("result", result));
    }

    /** AES/CBC/PKCS5 as hex, key and IV padded with '0' or cut to 16 characters: AesUtil's scheme. */
    private static String encrypt(String text, String aesKey, String aesIv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pad16(aesKey), "AES"), new IvParameterSpec(pad16(aesIv)));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] pad16(String s) {
        StringBuilder b = new StringBuilder(s == null ? "" : s);
        while (b.length() < 16) b.append('0');
        b.setLength(16);
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- covers and media -----------------------------------------------------------------------

    private void cover(HttpExchange exchange, Catalogue.Video v) throws IOException {
        // Real cover hosts serve poster artwork, but every cover here is a generated 90 by 120
        // PNG. It is one flat colour whose hue comes from the video's id modulo 97, with a dark
        // band over the bottom 20 rows. Two ids that differ by a multiple of 97 get the same
        // cover.
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((v.id % 97) / 97f, 0.5f, 0.8f);
        for (int x = 0; x < 90; x++) for (int y = 0; y < 120; y++) image.setRGB(x, y, y < 100 ? rgb : 0x202020);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(exchange, 200, "image/png", out.toByteArray());
    }

    /** An HLS playlist for the episode: three 10-second segments, served by segment(). */
    private static String playlist(Catalogue.Video v, String episode) {
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        // Real streams run as long as the episode, but every episode here gets the same three
        // 10-second segments, 30 seconds in all, whatever the video. The segment paths are
        // relative, so for /media/7/2.m3u8 the entry "2/0.ts" resolves to /media/7/2/0.ts, which
        // SEGMENT matches.
        for (int i = 0; i < 3; i++) b.append("#EXTINF:10.0,\n").append(episode).append("/").append(i).append(".ts\n");
        return b.append("#EXT-X-ENDLIST\n").toString();
    }

    /**
     * One HLS segment: an MPEG transport stream of the program tables (PAT, PMT naming one H.264
     * stream on PID 0x100) followed by null packets, 188 bytes each; the continuity counters follow
     * the segment number. It holds no frames: a player opens it and finds nothing to draw.
     */
    private static byte[] segment(int number) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(tsPacket(0x0000, number, new int[]{0x00, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00}));
        out.writeBytes(tsPacket(0x1000, number, new int[]{0x02, 0xB0, 0x12, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xE1, 0x00, 0xF0, 0x00,
                0x1B, 0xE1, 0x00, 0xF0, 0x00}));
        for (int i = 0; i < 6; i++) out.writeBytes(tsPacket(0x1FFF, i, new int[0]));
        return out.toByteArray();
    }

    /** A 188-byte TS packet; a table section (non-empty) gets a pointer field and its CRC-32/MPEG. */
    private static byte[] tsPacket(int pid, int counter, int[] section) {
        byte[] p = new byte[188];
        Arrays.fill(p, (byte) 0xFF);
        p[0] = 0x47;
        p[1] = (byte) ((section.length > 0 ? 0x40 : 0) | (pid >> 8));
        p[2] = (byte) pid;
        p[3] = (byte) (0x10 | (counter & 0x0F));
        if (section.length > 0) {
            p[4] = 0;
            int crc = 0xFFFFFFFF;
            for (int i = 0; i < section.length; i++) {
                p[5 + i] = (byte) section[i];
                crc ^= section[i] << 24;
                for (int b = 0; b < 8; b++) crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
            for (int i = 0; i < 4; i++) p[5 + section.length + i] = (byte) (crc >>> (24 - 8 * i));
        }
        return p;
    }

    /**
     * An MP4 file of the episode: ftyp and a moov whose mvhd gives 1000 time units a second and a
     * length of ten minutes plus the episode number in seconds. It has no tracks and no media data.
     */
    private static byte[] mp4(int episode) {
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(100);
        // Real MP4 files carry their true length, but this length is fixed at 600 plus the episode
        // number in seconds, counted in 1000 units a second. For example, episode 3 gives 603000
        // units, which is 10 minutes 3 seconds.
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt((600 + episode) * 1000).putInt(0x10000).putShort((short) 0x100)
                .put(new byte[10]);
        for (int v : matrix) b.putInt(v);
        b.put(new byte[24]).putInt(1);
        mvhd.writeBytes(box("mvhd", b.array()));
        byte[] ftyp = box("ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ftyp);
        out.writeBytes(box("moov", mvhd.toByteArray()));
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[] body) {
        return java.nio.ByteBuffer.allocate(8 + body.length).putInt(8 + body.length)
                .put(type.getBytes(StandardCharsets.ISO_8859_1)).put(body).array();
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static List<String> split(String value) {
        if (value == null || value.trim().isEmpty()) return new ArrayList<>();
        return Arrays.stream(value.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, body.length == 0 || head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(body);
        }
    }
}
