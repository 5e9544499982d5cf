/*
 * Plain holder for shared content: a title, a text in context, a link in url and an image link in
 * imgUrl, each set and read through accessors with no checks.
 */
package com.movie.beauty.bean;

/**
 * 分享的内容
 */
public class ShareInfo {

    private String title;
    private String context;
    private String url;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
