/*
 * Holds device, app and network details as public static fields that other code fills in, and
 * builds from them one shared map of request parameters. The first call to getCommonParams copies
 * the current field values into the map and caches it, so the order matters: every field must be
 * set before that call, because later changes never reach the cached map. The class also keeps a
 * process-wide list of DataBean entries.
 */
package com.selrarel.media.Bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Common {

    static final String TAG = "Common";

    /**
     * Synchronized on the class so two threads cannot both see null and build two maps. Null or
     * empty strings become "" so every key is present; the two int fields go in boxed and read 0
     * if never set. Example: if model is null when this first runs, "model" maps to "" for the
     * life of the process, even if model is set afterwards. Fields such as ip, city, province,
     * location, ua and userAgent are not put into the map.
     */
    public static synchronized Map<String, Object> getCommonParams() {
        if (commonParams == null) {
            commonParams = new HashMap<String, Object>();

            commonParams.put("appId", TextUtils.isEmpty(appId) ? "" : appId);
            // Unlike the other strings, appType is not checked with isEmpty; concatenation turns
            // the field into a string value directly.
            commonParams.put("appType", "" + appType);
            commonParams.put("appVersion", TextUtils.isEmpty(appVersion) ? "" : appVersion);
            commonParams.put("appVersionInt", appVersionInt);
            commonParams.put("appName", TextUtils.isEmpty(appName) ? "" : appName);
            commonParams.put("appSys", TextUtils.isEmpty(appSys) ? "" : appSys);
            commonParams.put("country", TextUtils.isEmpty(country) ? "" : country);
            commonParams.put("lang", TextUtils.isEmpty(lang) ? "" : lang);
            commonParams.put("udid", TextUtils.isEmpty(udid) ? "" : udid);
            commonParams.put("imsi", TextUtils.isEmpty(imsi) ? "" : imsi);
            commonParams.put("sim", TextUtils.isEmpty(sim) ? "" : sim);
            commonParams.put("carrier", TextUtils.isEmpty(carrier) ? "" : carrier);
            commonParams.put("manufacturer", TextUtils.isEmpty(manufacturer) ? "" : manufacturer);
            commonParams.put("model", TextUtils.isEmpty(model) ? "" : model);
            commonParams.put("net", TextUtils.isEmpty(net) ? "" : net);
            commonParams.put("networkOperator", TextUtils.isEmpty(networkOperator) ? "" : networkOperator);
            commonParams.put("osVersion", TextUtils.isEmpty(osVersion) ? "" : osVersion);
            commonParams.put("osVersionInt", osVersionInt);
            commonParams.put("packageName", TextUtils.isEmpty(packageName) ? "" : packageName);
            commonParams.put("screen", TextUtils.isEmpty(screen) ? "" : screen);
            commonParams.put("sdkVersion", TextUtils.isEmpty(sdkVersion) ? "" : sdkVersion);
            commonParams.put("sign", TextUtils.isEmpty(sign) ? "" : sign);
            commonParams.put("channelId", TextUtils.isEmpty(channelId) ? "" : channelId);
        }
        return commonParams;
    }

    public static String address;

    public static String appId;

    public static String appName;

    public static String appSys;
    /**
     * Defaults to "1", so the "appType" entry is "1" unless changed before the first
     * getCommonParams call.
     */
    public static String appType = "1";
    /**
     * app version
     */
    public static String appVersion;
    /**
     * app version int
     */
    public static int appVersionInt;

    /**
     * ip地址
     */
    public static String ip;
    public static String carrier;
    public static String city;
    public static String cn;
    public static String country;

    public static String imsi;
    public static String province;
    public static String networkOperator;
    /**
     * os version
     */
    public static String osVersion;
    /**
     * os version int
     */
    public static int osVersionInt;
    public static String packageName;
    public static String sim;
    public static int flag;
    public static String location;

    public static String udid;
    public static String ua;
    public static String net;

    public static String lang;
    public static String manufacturer;
    public static String screen;
    public static String sdkVersion;
    public static String model;
    public static String sign;

    public static String userAgent;

    public static String channelId;

    /**
     * Shared static list, created once at class load and never rebuilt here; callers share the
     * same instance and its contents.
     */
    public static List<DataBean> mgModelList = new ArrayList<>();

    /**
     * Lazily built cache read and written only inside the synchronized getCommonParams; it stays
     * null until that first call.
     */
    private static Map<String, Object> commonParams;
}
