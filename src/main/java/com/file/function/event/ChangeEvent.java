package com.file.function.event;

/**
 * Posted as "change_channel_event" when a live widget is clicked: the channel's url and name.
 */
public class ChangeEvent {
    public final String url;
    public final String name;

    public ChangeEvent(String url, String name) {
        this.url = url;
        this.name = name;
    }
}
