/*
 * Defines a plain serializable data holder with one private field per attribute and a matching
 * public getter and setter for each. No setter validates or converts its input, so each getter
 * returns exactly what was last set, or the Java default (null, 0, false) if nothing was. The
 * toString method prints every field, including the download counters declared further down.
 */
package com.selrarel.media.Bean;

import java.io.Serializable;

/**
 * Every field is a String or a primitive, so default Java serialization writes the whole object
 * with no custom handling.
 */
public class DataBean implements Serializable {

    /**
     * Output starts with the label "ADBean" rather than the class name. Strings are wrapped in
     * single quotes and numbers are not, so a null title prints as title='null' while an unset
     * gappid prints as gappid=0.
     */
    @Override
    public String toString() {
        return "ADBean{" +
                "ads_title='" + ads_title + '\'' +
                ", title='" + title + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", gappid=" + gappid +
                ", downFlag=" + downFlag +
                ", imgUrl='" + imgUrl + '\'' +
                ", logo='" + logo + '\'' +
                ", gcodeid=" + gcodeid +
                ", openType='" + openType + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", positionFlag=" + positionFlag +
                ", token='" + token + '\'' +
                ", packName='" + packName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", install=" + install +
                ", appName='" + appName + '\'' +
                ", gType='" + gType + '\'' +
                ", iconColor=" + iconColor +
                ", gUrl='" + gUrl + '\'' +
                ", biz_id='" + biz_id + '\'' +
                ", pop_id='" + pop_id + '\'' +
                ", pool_id='" + pool_id + '\'' +
                ", id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", pop_type='" + pop_type + '\'' +
                ", platform='" + platform + '\'' +
                ", delayTime=" + delayTime +
                ", comefrom='" + comefrom + '\'' +
                ", isInstall='" + isInstall + '\'' +
                ", installTime='" + installTime + '\'' +
                ", threadNumber=" + threadNumber +
                ", downProgress1=" + downProgress1 +
                ", downProgress2=" + downProgress2 +
                ", downProgress3=" + downProgress3 +
                '}';
    }

    private String title;
    private String ads_title;
    private String clickUrl;
    private String desc;
    /**
     * Set through setGappid, whose parameter has a different name; the stored value is the same.
     */
    private int gappid;
    /**
     * A primitive boolean, so it reads false until set; its getter is named getDownFlag, not
     * isDownFlag.
     */
    private boolean downFlag;
    private String imgUrl;
    private String logo;
    private int gcodeid;
    private String openType;
    private String fileSize;
    private int positionFlag;
    private String token;
    private String packName;
    private String versionName;
    private int install;
    private String appName;
    private String gType;
    private int iconColor;
    /**
     * Reached through getGUrl and setGUrl, which capitalise the G; tools that derive property
     * names from accessors see that spelling, not the field name.
     */
    private String gUrl;
    private String biz_id;
    private String pop_id;
    private String pool_id;
    private String id;
    private String uid;
    private String pop_type;
    private String platform;
    /**
     * A long, so values beyond the int range are kept without truncation.
     */
    private long delayTime;
    private String comefrom;
    /**
     * Stored as a String, separate from the int install field; the two are never synced by this
     * class, so each must be set on its own.
     */
    private String isInstall;
    private String installTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAds_title() {
        return ads_title;
    }

    public void setAds_title(String ads_title) {
        this.ads_title = ads_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPop_type() {
        return pop_type;
    }

    public void setPop_type(String pop_type) {
        this.pop_type = pop_type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBiz_id() {
        return biz_id;
    }

    /**
     * The parameter name differs from the field, but it is assigned straight to biz_id.
     */
    public void setBiz_id(String bz_id) {
        this.biz_id = bz_id;
    }

    public String getPool_id() {
        return pool_id;
    }

    public void setPool_id(String pool_id) {
        this.pool_id = pool_id;
    }


    public String getPop_id() {
        return pop_id;
    }

    public void setPop_id(String pop_id) {
        this.pop_id = pop_id;
    }

    public String getGUrl() {
        return gUrl;
    }

    public void setGUrl(String adUrl) {
        this.gUrl = adUrl;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    /**
     * These four counters are declared apart from the other fields but are still included in
     * toString and serialization; all start at 0.
     */
    private int threadNumber;
    private int downProgress1;
    private int downProgress2;
    private int downProgress3;

    public int getThreadNumber() {
        return threadNumber;
    }

    public void setThreadNumber(int threadNumber) {
        this.threadNumber = threadNumber;
    }

    public int getDownProgress1() {
        return downProgress1;
    }

    public void setDownProgress1(int downProgress1) {
        this.downProgress1 = downProgress1;
    }

    public int getDownProgress2() {
        return downProgress2;
    }

    public void setDownProgress2(int downProgress2) {
        this.downProgress2 = downProgress2;
    }

    public int getDownProgress3() {
        return downProgress3;
    }

    public void setDownProgress3(int downProgress3) {
        this.downProgress3 = downProgress3;
    }

    public String getIsInstall() {
        return isInstall;
    }

    public void setIsInstall(String isInstall) {
        this.isInstall = isInstall;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getGappid() {
        return gappid;
    }

    public void setGappid(int adappid) {
        this.gappid = adappid;
    }

    /**
     * Returns the primitive field, so it is never null.
     */
    public boolean getDownFlag() {
        return downFlag;
    }

    public void setDownFlag(boolean downFlag) {
        this.downFlag = downFlag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getGcodeid() {
        return gcodeid;
    }

    /**
     * Stores the argument in gcodeid as given; nothing checks its range.
     */
    public void setGcodeid(int adcodeid) {
        this.gcodeid = adcodeid;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getPositionFlag() {
        return positionFlag;
    }

    public void setPositionFlag(int positionFlag) {
        this.positionFlag = positionFlag;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getInstall() {
        return install;
    }

    public void setInstall(int install) {
        this.install = install;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getGType() {
        return gType;
    }

    public void setGType(String gType) {
        this.gType = gType;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }
}
