/*
 * Plain holder for one film in a list page; MovieAdapter shows d_name as the title and loads d_pic
 * into a rounded poster image.
 */
package com.movie.beauty.bean;

/**
 * 影片列表项（MOVIE_LIST 接口）
 */
public class MovieInfo {
    private String d_id;
    private String d_name;
    private String d_pic;

    public String getD_id() {
        return d_id;
    }

    public void setD_id(String d_id) {
        this.d_id = d_id;
    }

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public String getD_pic() {
        return d_pic;
    }

    public void setD_pic(String d_pic) {
        this.d_pic = d_pic;
    }
}
