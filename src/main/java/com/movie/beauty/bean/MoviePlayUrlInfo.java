/*
 * Holds one play address for a film in src.
 */
package com.movie.beauty.bean;

/**
 * 影片的一个播放地址
 */
public class MoviePlayUrlInfo {
    private String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
