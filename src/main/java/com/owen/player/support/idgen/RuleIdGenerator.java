package com.owen.player.support.idgen;

import com.owen.player.StringEncoder;

/**
 * Id of a stored rule (t_rule_manage.rule_id): the digest of its rule text, so the same rule
 * always gets the same id.
 */
public class RuleIdGenerator {
    public static String generate(String ruleStr) {
        return StringEncoder.encode(ruleStr);
    }
}
