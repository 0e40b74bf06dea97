/*
 * Each instance holds one current content, set by setContent, and answers rules against it. After
 * setContent at most one of element and json is set, and that choice decides whether each rule
 * part is read as a CSS selector or a JSON path. getString tries the alternatives, evalString
 * handles placeholders, "&&" joins and regex, and htmlString or jsonString reads the values.
 * getElements returns raw nodes that can be passed to setContent again. Before any setContent call
 * every rule gives "" or an empty list.
 */
package com.owen.player.rule.model.analyzeRule;

import android.text.TextUtils;

import com.owen.player.rule.bean.BaseVideoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Applies rule expressions to one piece of content: an HTML page or element (jsoup) or a JSON
 * value (org.json). A JSON text (starting with "{" or "[") is read as JSON, any other text as
 * HTML.
 * <pre>
 * HTML:   css selector[@attr]   attr: text (default), ownText, html, or an attribute name;
 *                               href and src come back as absolute URLs. An empty selector
 *                               ("@href") means the current element itself.
 * JSON:   $.a.b[0].c, $.list[*].name; "$" alone is the value itself. A path ending on an array
 *         gives its items as elements.
 * Both:   r1||r2     the first rule that gives a non-empty result
 *         r1&&r2     both results (strings joined by a line break, element lists appended)
 *         rule##regex##replacement   the string result with every match replaced (no
 *                    replacement: removed); "$1" names a group
 *         text{{rule}}text   the literal text with each {{rule}} replaced by its result, such
 *                    as "@jx{{@href}}" for a flagged play URL
 * </pre>
 * Several values of one string rule are joined by line breaks.
 */
public class AnalyzeRule {
    /**
     * Group 1 is a key name, with an optional leading dot. Group 2 is an index or "*" in brackets.
     * For example, ".list[*].name" yields the tokens list, *, name.
     */
    private static final Pattern JSON_TOKEN = Pattern.compile("\\.?([^.\\[\\]]+)|\\[(\\*|-?\\d+)\\]");

    private final BaseVideoBean videoBean;
    private Element element;
    private Object json;
    private String baseUrl;

    public AnalyzeRule(BaseVideoBean videoBean) {
        this.videoBean = videoBean;
    }

    /**
     * baseUrl resolves relative links; without one the video's tag URL is used.
     */
    public void setContent(Object content, String baseUrl) {
        // The base is fixed before parsing so jsoup can resolve href and src against it. With
        // neither a base nor a video bean it stays null, and jsoup gets "".
        this.baseUrl = baseUrl != null ? baseUrl : (videoBean != null ? videoBean.getTagurl() : null);
        // Both are cleared so content from an earlier call never mixes into the next one. This
        // lets one instance be reused for each list item.
        this.element = null;
        this.json = null;
        if (content instanceof Element) {
            element = (Element) content;
        } else if (content instanceof JSONObject || content instanceof JSONArray || content instanceof Number || content instanceof Boolean) {
            json = content;
        } else {
            String text = content == null ? "" : content.toString();
            String trimmed = text.trim();
            // Text that looks like JSON but fails to parse falls through to the HTML branch. A
            // broken JSON answer is therefore read as an HTML page instead of raising an error.
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                try {
                    json = new JSONTokener(trimmed).nextValue();
                    return;
                } catch (JSONException e) {
                    json = null;
                }
            }
            element = Jsoup.parse(text, this.baseUrl == null ? "" : this.baseUrl);
        }
    }

    public String getString(String rule) {
        if (rule == null || rule.trim().isEmpty()) {
            return "";
        }
        // Alternatives are tried left to right, and the first non-empty result wins. For example,
        // "h1@text||title@text" falls back to the title when there is no h1. The split happens
        // before braces or regex are read, so "||" anywhere in the rule separates alternatives.
        for (String alternative : rule.split("\\|\\|")) {
            String value = evalString(alternative.trim());
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    public List<Object> getElements(String rule) {
        List<Object> result = new ArrayList<>();
        if (rule == null || rule.trim().isEmpty()) {
            return result;
        }
        // Here the "&&" parts of one alternative are appended in order. The next alternative is
        // tried only when the whole list is still empty. No regex or placeholder step applies.
        for (String alternative : rule.split("\\|\\|")) {
            for (String part : alternative.split("&&")) {
                String selector = part.trim();
                if (json != null) {
                    List<Object> nodes = jsonPath(selector);
                    // A path ending on a single array is unpacked, so "$.list" gives the array's
                    // items rather than the array itself.
                    if (nodes.size() == 1 && nodes.get(0) instanceof JSONArray) {
                        JSONArray array = (JSONArray) nodes.get(0);
                        nodes = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            nodes.add(array.opt(i));
                        }
                    }
                    result.addAll(nodes);
                } else if (element != null) {
                    result.addAll(element.select(selector));
                }
            }
            if (!result.isEmpty()) {
                break;
            }
        }
        return result;
    }

    private String evalString(String rule) {
        // A rule containing "{{" is handled only as a template. The outside text is copied as it
        // is, and each inner rule goes through getString, so it may use "||", "&&" and "##". The
        // result gets no regex and no trim. For example, with {"id":7}, "/play/{{$.id}}.html"
        // gives "/play/7.html".
        if (rule.contains("{{")) {
            StringBuilder sb = new StringBuilder();
            int from = 0;
            while (true) {
                int open = rule.indexOf("{{", from);
                int close = open < 0 ? -1 : rule.indexOf("}}", open);
                // An unmatched "{{" and everything after it are kept as literal text.
                if (close < 0) {
                    sb.append(rule.substring(from));
                    break;
                }
                sb.append(rule, from, open).append(getString(rule.substring(open + 2, close)));
                from = close + 2;
            }
            return sb.toString();
        }
        String pattern = null;
        String replacement = "";
        // Only the first "##" starts the regex, and the rest splits once into pattern and
        // replacement. For example, "span@text##Ep(\d+)##$1" turns "Ep12" into "12".
        int regexAt = rule.indexOf("##");
        if (regexAt >= 0) {
            String[] parts = rule.substring(regexAt + 2).split("##", 2);
            pattern = parts[0];
            replacement = parts.length > 1 ? parts[1] : "";
            rule = rule.substring(0, regexAt);
        }
        List<String> values = new ArrayList<>();
        for (String part : rule.split("&&")) {
            String value = json != null ? jsonString(part.trim()) : htmlString(part.trim());
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        // The "&&" values are joined before the regex runs, so the pattern sees them as one text
        // with line breaks between them.
        String value = TextUtils.join("\n", values);
        if (pattern != null && !pattern.isEmpty()) {
            value = Pattern.compile(pattern).matcher(value).replaceAll(replacement);
        }
        return value.trim();
    }

    private String htmlString(String rule) {
        if (element == null) {
            return "";
        }
        String selector = rule;
        String attr = "text";
        // The last "@" separates the selector from the attribute. A rule without "@" reads text.
        int at = rule.lastIndexOf('@');
        if (at >= 0) {
            selector = rule.substring(0, at).trim();
            attr = rule.substring(at + 1).trim();
        }
        List<Element> elements = new ArrayList<>();
        if (selector.isEmpty()) {
            elements.add(element);
        } else {
            elements.addAll(element.select(selector));
        }
        List<String> values = new ArrayList<>();
        for (Element el : elements) {
            String value;
            switch (attr) {
                case "text":
                    value = el.text();
                    break;
                case "ownText":
                    value = el.ownText();
                    break;
                case "html":
                    value = el.html();
                    break;
                default:
                    value = el.attr(attr);
                    // absUrl is empty when the link cannot be resolved, for example with no base,
                    // and then the raw attribute value is kept.
                    if (("href".equals(attr) || "src".equals(attr)) && !el.absUrl(attr).isEmpty()) {
                        value = el.absUrl(attr);
                    }
            }
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return TextUtils.join("\n", values);
    }

    private String jsonString(String rule) {
        List<String> values = new ArrayList<>();
        for (Object node : jsonPath(rule)) {
            // String.valueOf prints objects and arrays as JSON text and numbers in their plain
            // form.
            values.add(String.valueOf(node));
        }
        return TextUtils.join("\n", values);
    }

    private List<Object> jsonPath(String path) {
        List<Object> nodes = new ArrayList<>();
        nodes.add(json);
        // "$" only names the root. Used alone it matches no token, so the root itself is returned,
        // and a path without "$" is read the same way.
        String p = path.startsWith("$") ? path.substring(1) : path;
        Matcher m = JSON_TOKEN.matcher(p);
        // Each token maps every current node to its children. Once the list is empty the loop
        // stops, and the result is empty.
        while (m.find() && !nodes.isEmpty()) {
            List<Object> next = new ArrayList<>();
            for (Object node : nodes) {
                if (m.group(1) != null) {
                    addChild(next, node, m.group(1));
                } else if ("*".equals(m.group(2))) {
                    if (node instanceof JSONArray) {
                        JSONArray array = (JSONArray) node;
                        for (int i = 0; i < array.length(); i++) {
                            addNode(next, array.opt(i));
                        }
                    } else if (node instanceof JSONObject) {
                        JSONObject object = (JSONObject) node;
                        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                            addNode(next, object.opt(keys.next()));
                        }
                    }
                } else if (node instanceof JSONArray) {
                    JSONArray array = (JSONArray) node;
                    // A negative index counts from the end: [-1] on three items reads index 2. Out
                    // of range, opt gives null and nothing is added. On an object an index matches
                    // nothing.
                    int index = Integer.parseInt(m.group(2));
                    addNode(next, array.opt(index < 0 ? array.length() + index : index));
                }
            }
            nodes = next;
        }
        return nodes;
    }

    /**
     * A name applied to an array applies to each of its items.
     */
    private void addChild(List<Object> out, Object node, String name) {
        if (node instanceof JSONObject) {
            addNode(out, ((JSONObject) node).opt(name));
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                addChild(out, array.opt(i), name);
            }
        }
    }

    private void addNode(List<Object> out, Object node) {
        // Paths drop JSON nulls and missing keys here, so they add no "null" line to a string
        // result.
        if (node != null && node != JSONObject.NULL) {
            out.add(node);
        }
    }
}
