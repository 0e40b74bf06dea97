package com.file.function.event;

/**
 * Posted as "restart_player_event"; tag is the preference key that changed.
 */
public class StartEvent {
    public String tag;
}
