/*
 * Plain holder for one grid entry whose identity is its name and logo address only.
 */
package com.movie.beauty.bean;

import android.text.TextUtils;

/**
 * 网格里的一个条目（应用、节目或游戏）。两个条目名称和图标地址相同即视为同一个，
 * DELETE_* 消息靠 equals 在列表里找到它。
 */
public class DetailInfo {
    private String name;
    private String logo_url;
    private boolean is_exist;
    /** 固定的最后一格用本地图标的 drawable id */
    private int itemIconId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public boolean is_exist() {
        return is_exist;
    }

    public void setIs_exist(boolean is_exist) {
        this.is_exist = is_exist;
    }

    public int getItemIconId() {
        return itemIconId;
    }

    public void setItemIconId(int itemIconId) {
        this.itemIconId = itemIconId;
    }

    /**
     * is_exist and itemIconId are left out, so two entries with the same name and logo but
     * different flags or icons are equal; TextUtils.equals also treats two null names as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DetailInfo)) return false;
        DetailInfo other = (DetailInfo) o;
        return TextUtils.equals(name, other.name) && TextUtils.equals(logo_url, other.logo_url);
    }

    /**
     * Uses the same two fields as equals, with null counting as 0, so equal entries always hash
     * alike and HashSet or HashMap lookups agree with list lookups.
     */
    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (logo_url == null ? 0 : logo_url.hashCode());
    }
}
