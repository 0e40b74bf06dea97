package com.owen.player.model.nangua;

/**
 * Progress line of a running parse, posted under "vod_parse_event" and shown by the detail
 * screen.
 */
public class ParseEvent {
    private String consoleLog;

    public ParseEvent(String consoleLog) {
        this.consoleLog = consoleLog;
    }

    public String getConsoleLog() {
        return consoleLog;
    }

    public void setConsoleLog(String consoleLog) {
        this.consoleLog = consoleLog;
    }
}
