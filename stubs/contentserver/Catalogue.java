// Stand-in content server (see ContentServer): the small catalogue it answers from, read from
// catalogue.json beside this file (videos with their type, genres, themes, year, region, rating,
// popularity, actors and episode count; the sites that carry them and the sites the rules scrape;
// the home-page blocks; the rules and parse lines that the rules server and the parse-line file
// hand out), and the queries over it.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Catalogue {

    public static class Video {
        public int id;
        public int cat;
        public String title;
        public List<String> genres;
        public List<String> tags;
        public String year;
        public String region;
        public String rate;
        public int hot;
        public List<String> actors;
        public String director;
        public String desc;
        public int episodes;
        public List<String> sites;
    }

    public static class Site {
        public String key;
        public String name;
        public String host;
        public String flag;
        /** Rule sites only: "html" or "json", and the key of the collect site whose videos it carries. */
        public String kind;
        public String of;
    }

    /** One home-page block: the videos of the tab's type that match, in this order, at most size. */
    public static class Block {
        public String name;
        public String sort;
        public String genre;
        public String region;
        public String tag;
        public int size;
    }

    public List<Site> sites;
    /** The sites the stored rules scrape (RuleSourceBean), apart from the collect sites. */
    public List<Site> ruleSites;
    public String mediaHost;
    public int ruleVersion;
    public int parseVersion;
    public List<String> filter;
    public List<JsonObject> rules;
    public List<JsonObject> parsers;
    public Map<String, List<Block>> home;
    public List<Video> videos;
    /** Outside play pages (as the app names them) and the catalogue play page each stands for. */
    public Map<String, String> pages;

    public static Catalogue load(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Catalogue.class);
        }
    }

    /** 1 film, 2 series, 3 variety, 4 animation: the numbers the 360kan API and its callers use. */
    public static String typeName(int cat) {
        switch (cat) {
            case 1: return "电影";
            case 2: return "电视剧";
            case 3: return "综艺";
            default: return "动漫";
        }
    }

    public static Comparator<Video> order(String sort) {
        Comparator<Video> c;
        if ("rate".equals(sort)) {
            c = Comparator.comparingDouble(v -> Double.parseDouble(v.rate));
        } else if ("year".equals(sort)) {
            c = Comparator.comparingInt(v -> Integer.parseInt(v.year));
        } else {
            c = Comparator.comparingInt(v -> v.hot);
        }
        return c.reversed().thenComparingInt(v -> v.id);
    }

    public List<Video> find(Predicate<Video> filter, Comparator<Video> order) {
        return videos.stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    public Video byId(String id) {
        for (Video v : videos) {
            if (String.valueOf(v.id).equals(id)) return v;
        }
        return null;
    }

    public Site site(String keyOrHost) {
        for (Site s : sites) {
            if (s.key.equals(keyOrHost) || s.host.equalsIgnoreCase(keyOrHost)) return s;
        }
        return null;
    }

    public Site ruleSite(String host) {
        for (Site s : ruleSites) {
            if (s.host.equalsIgnoreCase(host)) return s;
        }
        return null;
    }

    public List<Site> sitesOf(Video v) {
        List<Site> list = new ArrayList<>();
        for (String key : v.sites) list.add(site(key));
        return list;
    }

    public String cover(Video v) {
        return "http://" + mediaHost + "/cover/" + v.id + ".png";
    }

    public String media(Video v, int episode, Site site) {
        return "http://" + mediaHost + "/media/" + v.id + "/" + episode + "." + site.flag;
    }

    /** The episode's play page on a site; the parse API and the test player resolve it to media. */
    public String page(Video v, int episode, Site site) {
        return "http://" + site.host + "/play/" + v.id + "-" + episode + ".html";
    }

    public static String episodeName(Video v, int episode) {
        if (v.cat == 1) return "正片";
        return "第" + episode + (v.cat == 3 ? "期" : "集");
    }

    public static String remark(Video v) {
        return v.cat == 1 ? "HD" : "更新至" + v.episodes + (v.cat == 3 ? "期" : "集");
    }

    public static <T> List<T> page(List<T> list, int start, int size) {
        if (start >= list.size() || start < 0) return new ArrayList<>();
        return list.subList(start, Math.min(list.size(), start + size));
    }
}
