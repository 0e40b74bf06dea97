/*
 * Static registry. dispatch hands a video to the first registered parser whose canParse accepts
 * its tag and parse type. HashSet iteration order is not fixed, so when several parsers accept,
 * which one runs is not defined.
 */
package com.owen.player.parse;

import com.owen.player.info.VideoVo;

import java.util.HashSet;

public class ParserRegistry {
    private static final HashSet<Parser> parsers = new HashSet<>();

    public static void registerDefaults() {
        register(new ParseController());
        register(new RuleParser());
        register(new Kan360Parser());
        register(new GenericParser());
    }

    public static void register(Parser parser) {
        parsers.add(parser);
    }

    public static void dispatch(VideoVo vo, Parser.Callback callback) {
        // The loop stops after the first match; if nothing matches, the callback is never called.
        for (Parser p : parsers){
            if (p != null && p.canParse(vo.getTag(), vo.getParseType())){
                p.parse(vo, callback);
                break;
            }
        }
    }

    public static void disposeRuleParsers() {
        for (Parser parser : parsers) {
            if (parser instanceof RuleParser) ((RuleParser) parser).dispose();
        }
    }
}
