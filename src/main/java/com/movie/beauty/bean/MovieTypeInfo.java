/*
 * Plain holder for one film category, with its subcategories nested through child, which stays
 * null if never set. SectionsPagerAdapter turns each subcategory into a tab titled by t_name,
 * whose film list is built from t_id.
 */
package com.movie.beauty.bean;

import java.util.List;

/**
 * 影片分类（MOVIE_TYPE 接口），child 为其子分类
 */
public class MovieTypeInfo {
    private String t_id;
    private String t_name;
    private String t_enname;
    private List<MovieTypeInfo> child;

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getT_enname() {
        return t_enname;
    }

    public void setT_enname(String t_enname) {
        this.t_enname = t_enname;
    }

    public List<MovieTypeInfo> getChild() {
        return child;
    }

    public void setChild(List<MovieTypeInfo> child) {
        this.child = child;
    }
}
