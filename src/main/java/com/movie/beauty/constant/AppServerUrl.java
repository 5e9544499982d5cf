/*
 * Static server addresses, all derived from one base server string when the class loads and again
 * on each setServer call.
 */
package com.movie.beauty.constant;

/**
 * 影视服务器的地址，都由一个设置拼出：系统属性 "movie.server"，默认本机 http://127.0.0.1:8090
 */
public class AppServerUrl {

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8090";

    /** 发现页分组，后面接 "&os=1" */
    public static String MOVIE_FOUND_URL;
    /** 影片分类（含 "dianshiju" 及其子分类） */
    public static String MOVIE_TYPE;
    /** 影片列表，后面可接 "&cid=" 分类和 "&page=" 页码（每页 20 部） */
    public static String MOVIE_LIST;
    /** 影片详情，后面接 "&id=" */
    public static String MOVIE_DETAIL;
    /** 播放页要求的 Referer */
    public static String MOVIE_REFERER;
    /** 网页搜索，后面接编码后的关键字 */
    public static String MOVIE_SEARCH;
    /** 美女、动图两个栏目的页面 */
    public static String MEINV_PAGE;
    public static String DONGTU_PAGE;

    static {
        setServer(System.getProperty("movie.server", DEFAULT_SERVER));
    }

    /**
     * Rebuilds every address from the given base, which should carry no trailing slash; for a base
     * S, MOVIE_LIST becomes S followed by /api/movies?size=20. Code that copied an address earlier
     * keeps the old value.
     */
    public static void setServer(String server) {
        MOVIE_FOUND_URL = server + "/api/found?v=1";
        MOVIE_TYPE = server + "/api/types";
        MOVIE_LIST = server + "/api/movies?size=20";
        MOVIE_DETAIL = server + "/api/detail?v=1";
        MOVIE_REFERER = server + "/";
        MOVIE_SEARCH = server + "/search?wd=";
        MEINV_PAGE = server + "/page/meinv";
        DONGTU_PAGE = server + "/page/dongtu";
    }
}
