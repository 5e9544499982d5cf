/*
 * Pairs a per-instance list of DataBean entries with a set of process-wide strings kept in static
 * fields and reached through static getters and setters. Because those strings are static, every
 * caller shares one copy and a later set overwrites an earlier one. Java serialization of an
 * instance carries only mats, not these values.
 */
package com.selrarel.media.Bean;

import java.io.Serializable;
import java.util.List;

public class TokenBean implements Serializable {

    /**
     * Public as well as exposed through getMats and setMats, so callers may read or replace it
     * either way; it stays null until set.
     */
    public List<DataBean> mats;

    public static String opacity;//透明度
    public static String infoColumnToken;//信息栏参数

    public static String getOpacity() {
        return opacity;
    }

    public static void setOpacity(String opacity) {
        TokenBean.opacity = opacity;
    }

    public static String getInfoColumnToken() {
        return infoColumnToken;
    }

    public static void setInfoColumnToken(String infoColumnToken) {
        TokenBean.infoColumnToken = infoColumnToken;
    }

    public static String getInfoToken() {
        return infoToken;
    }

    public static void setInfoToken(String infoToken) {
        TokenBean.infoToken = infoToken;
    }

    public static String infoToken;

    public static String openToken;


    /**
     * Each static string starts as null until its static setter runs, so readers must allow for a
     * missing value.
     */
    public static String bannerToken;
    public static String inToken;
    public static String outToken;
    public static String pushToken;

    public static String getOpenToken() {
        return openToken;
    }

    public static void setOpenToken(String openToken) {
        TokenBean.openToken = openToken;
    }

    public static String getBannerToken() {
        return bannerToken;
    }

    public static void setBannerToken(String bannerToken) {
        TokenBean.bannerToken = bannerToken;
    }

    public static String getInToken() {
        return inToken;
    }

    public static void setInToken(String inToken) {
        TokenBean.inToken = inToken;
    }

    public static String getOutToken() {
        return outToken;
    }

    public static void setOutToken(String outToken) {
        TokenBean.outToken = outToken;
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static void setPushToken(String pushToken) {
        TokenBean.pushToken = pushToken;
    }


    public List<DataBean> getMats() {
        return mats;
    }

    public void setMats(List<DataBean> mats) {
        this.mats = mats;
    }
}
