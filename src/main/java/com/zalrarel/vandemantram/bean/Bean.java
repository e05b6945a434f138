/*
 * Plain holder for one list row's strings with a getter and setter for each field. A field that is
 * never set reads null, so a wiki row leaves both video fields null.
 */
package com.zalrarel.vandemantram.bean;

/**
 * One row of a list: a wiki section title, or a video's id and name.
 */
public class Bean {
    private String wikiName;
    private String videoId;
    private String videoName;

    public String getWikiName() {
        return wikiName;
    }

    public void setWikiName(String wikiName) {
        this.wikiName = wikiName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
