/*
 * Turns a packed play-URL string into a list of episode groups, with one inner list per group and
 * each episode a VideoVo tagged with the given video title. If a group's text contains html
 * anywhere, all its episodes get parse type 4; any other group gets parse type 1. Within a group,
 * episodes come from splitting on # when it is present; otherwise the whole group is read as a
 * single episode.
 */
package com.file.function.content;

import com.owen.player.info.VideoVo;

import java.util.ArrayList;

public class PlayUrlParser {
    // groups are separated by "$$$", episodes by "#", and each episode is "title$url"
    public static ArrayList<ArrayList<VideoVo>> parsePlayUrls(String playUrl, String videoTitle) {

        ArrayList<ArrayList<VideoVo>> videoVos = new ArrayList<>();
        // Dollar signs are regex anchors, hence the bracketed form. split drops trailing empty
        // pieces.
        String[] dollars = playUrl.split("[$][$][$]");
        for (int i = 0; i < dollars.length; i++) {
            ArrayList<VideoVo> videoGroup = new ArrayList<>();
            String d = dollars[i];
            VideoVo video;
            if (d.contains("html")) {
                if (d.contains("#")) {
                    String[] ds = d.split("#");
                    for (int m = 0; m < ds.length; m++) {
                        String mm = ds[m];
                        if (mm.contains("$")) {
                            String[] mmm = mm.split("[$]");
                            if (mmm.length == 2 || mmm.length == 3) {
                                video = new VideoVo();
                                video.setTag(videoTitle);
                                video.setPlayUrl(mmm[1]);
                                video.setParseType(4);
                                video.setTitle(mmm[0]);
                                videoGroup.add(video);
                            }
                        }
                    }
                } else {
                    // Without #, the whole group must itself be a single title$url entry, or the
                    // group stays empty.
                    if (d.contains("$")) {
                        String[] m = d.split("[$]");
                        if (m.length == 2 || m.length == 3) {
                            video = new VideoVo();
                            video.setPlayUrl(m[1]);
                            video.setTag(videoTitle);
                            video.setTitle(m[0]);
                            video.setParseType(4);
                            videoGroup.add(video);
                        }
                    }
                }
            } else {
                if (d.contains("#")) {
                    String[] ds = d.split("#");
                    for (int m = 0; m < ds.length; m++) {
                        String mm = ds[m];
                        if (mm.contains("$")) {
                            String[] mmm = mm.split("[$]");
                            if (mmm.length == 2 || mmm.length == 3) {
                                video = new VideoVo();
                                video.setPlayUrl(mmm[1]);
                                video.setTag(videoTitle);
                                video.setParseType(1);
                                video.setTitle(mmm[0]);
                                videoGroup.add(video);
                            }
                        }
                    }
                } else {
                    if (d.contains("$")) {
                        String[] m = d.split("[$]");
                        if (m.length == 2 || m.length == 3) {
                            video = new VideoVo();
                            video.setPlayUrl(m[1]);
                            video.setTag(videoTitle);
                            video.setParseType(1);
                            video.setTitle(m[0]);
                            videoGroup.add(video);
                        }
                    }
                }
            }
            videoVos.add(videoGroup);
        }
        return videoVos;
    }
}
