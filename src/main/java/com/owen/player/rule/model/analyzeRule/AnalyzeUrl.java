package com.owen.player.rule.model.analyzeRule;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of a rule, built from a rule URL:
 * <pre>
 *   url[@body][|char=charset]
 * </pre>
 * "{{key}}" and "{{page}}" in the URL or body are replaced by the search word (URL-encoded in
 * the charset, UTF-8 by default) and the page number. A relative URL is resolved against the
 * base URL. With a body the request is a POST: a JSON body when it starts with "{" or "[",
 * otherwise form fields "a=b&c=d" (values already URL-encoded). Without a body it is a GET,
 * whose query string goes out through the query map.
 */
public class AnalyzeUrl {

    public enum UrlMode {
        GET, POST, JSON, DEFAULT
    }

    private String host;
    private String path;
    private String charCode;
    private String queryJson;
    private UrlMode urlMode = UrlMode.DEFAULT;
    private final Map<String, String> queryMap = new LinkedHashMap<>();
    private final Map<String, String> headerMap = new HashMap<>();

    public AnalyzeUrl(String url, Map<String, String> headerMap, String baseUrl) throws MalformedURLException {
        this(url, null, 1, headerMap, baseUrl);
    }

    public AnalyzeUrl(String ruleUrl, String key, int page, Map<String, String> headerMap, String baseUrl) throws MalformedURLException {
        if (TextUtils.isEmpty(ruleUrl)) {
            throw new MalformedURLException("empty url");
        }
        if (headerMap != null) {
            this.headerMap.putAll(headerMap);
        }
        String rule = ruleUrl.trim();
        int charAt = rule.lastIndexOf("|char=");
        if (charAt >= 0) {
            charCode = rule.substring(charAt + 6).trim();
            rule = rule.substring(0, charAt);
        }
        rule = rule.replace("{{page}}", String.valueOf(page));
        if (key != null) {
            try {
                rule = rule.replace("{{key}}", URLEncoder.encode(key, TextUtils.isEmpty(charCode) ? "UTF-8" : charCode));
            } catch (UnsupportedEncodingException e) {
                throw new MalformedURLException("charset " + charCode);
            }
        }
        String body = null;
        int bodyAt = rule.indexOf('@');
        if (bodyAt >= 0) {
            body = rule.substring(bodyAt + 1);
            rule = rule.substring(0, bodyAt);
        }
        URL url = TextUtils.isEmpty(baseUrl) ? new URL(rule) : new URL(new URL(baseUrl), rule);
        host = url.getProtocol() + "://" + url.getAuthority() + "/";
        String file = url.getPath().isEmpty() ? "/" : url.getPath();
        String absolute = url.getProtocol() + "://" + url.getAuthority() + file;
        if (body != null) {
            if (body.trim().startsWith("{") || body.trim().startsWith("[")) {
                urlMode = UrlMode.JSON;
                queryJson = body;
            } else {
                urlMode = UrlMode.POST;
                putFields(body);
            }
            path = url.getQuery() == null ? absolute : absolute + "?" + url.getQuery();
        } else if (!TextUtils.isEmpty(url.getQuery())) {
            urlMode = UrlMode.GET;
            putFields(url.getQuery());
            path = absolute;
        } else {
            path = absolute;
        }
    }

    private void putFields(String fields) {
        for (String pair : fields.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                queryMap.put(pair, "");
            } else {
                queryMap.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    public UrlMode getUrlMode() {
        return urlMode;
    }

    /**
     * Scheme, host and port, ending in "/" as Retrofit's base URL must.
     */
    public String getHost() {
        return host;
    }

    /**
     * The absolute URL without the fields that go out through the query map.
     */
    public String getPath() {
        return path;
    }

    public String getCharCode() {
        return charCode;
    }

    public Map<String, String> getQueryMap() {
        return queryMap;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public String getQueryJson() {
        return queryJson;
    }
}
