/*
 * Plain holder for one discovery entry; FoundItemVerticalAdapter shows its name and passes the
 * whole object on a tap, so the listener sees every field.
 */
package com.movie.beauty.bean;

/**
 * 发现页的一个入口。url_open_type："1" 网页，"2" 应用内栏目（按 id），"3" 游戏网页
 */
public class FoundInfo {

    private String id;
    private String name;
    private String url_open_type;
    private String android_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl_open_type() {
        return url_open_type;
    }

    public void setUrl_open_type(String url_open_type) {
        this.url_open_type = url_open_type;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }
}
