package com.owen.player.rule.model.analyzeRule;

import android.text.TextUtils;

import com.owen.player.rule.bean.RuleSourceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers of a rule's site requests.
 */
public class AnalyzeHeaders {
    private static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.105 Mobile Safari/537.36";

    /**
     * The rule's User-Agent, or a mobile browser one when the rule names none.
     */
    public static Map<String, String> getHeaderMap(RuleSourceBean bean) {
        Map<String, String> headers = new HashMap<>();
        String ua = bean.getHttpUserAgent();
        headers.put("User-Agent", TextUtils.isEmpty(ua) ? DEFAULT_USER_AGENT : ua);
        return headers;
    }
}
