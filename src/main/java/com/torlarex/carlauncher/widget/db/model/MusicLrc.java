/*
 * Holds one lyric entry, a key and its lyric text, as read and written by MusicLrcDao; both
 * setters return the object so calls can be chained.
 */
package com.torlarex.carlauncher.widget.db.model;

public class MusicLrc {
    private String key;
    private String lrc;

    public MusicLrc(String key, String lrc) {
        this.key = key;
        this.lrc = lrc;
    }

    public MusicLrc() {
    }

    public String getKey() {
        return this.key;
    }

    public MusicLrc setKey(String key) {
        this.key = key;
        return this;
    }

    public String getLrc() {
        return this.lrc;
    }

    public MusicLrc setLrc(String lrc) {
        this.lrc = lrc;
        return this;
    }
}
