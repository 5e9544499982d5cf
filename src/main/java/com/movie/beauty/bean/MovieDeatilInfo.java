/*
 * Plain holder for one film's detail: its name and its list of play addresses, each a
 * MoviePlayUrlInfo whose src holds the address.
 */
package com.movie.beauty.bean;

import java.util.List;

/**
 * 影片详情（MOVIE_DETAIL 接口），d_playurl 为播放地址列表
 */
public class MovieDeatilInfo {
    private String d_name;
    private List<MoviePlayUrlInfo> d_playurl;

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public List<MoviePlayUrlInfo> getD_playurl() {
        return d_playurl;
    }

    public void setD_playurl(List<MoviePlayUrlInfo> d_playurl) {
        this.d_playurl = d_playurl;
    }
}
