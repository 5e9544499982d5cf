/*
 * Public static entry point that sets up the SDK and asks for each kind of content. initSDK must
 * run first: it reads the app key from the manifest, empties the tracking sets, starts the network
 * helper, registers a package receiver and works out whether storage read permission is held. Each
 * request method then stores its listener in a static field and, only if permission is held and a
 * key was found, calls InitSDK.init with its own mode string. All state is static, so one
 * configuration is shared by the whole process.
 */
package com.selrarel.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.selrarel.media.InterFace.BannerDataListener;
import com.selrarel.media.InterFace.IFBannerDataListener;
import com.selrarel.media.InterFace.IFStreamDataListener;
import com.selrarel.media.InterFace.SplashListener;
import com.selrarel.media.Lanucher.InitSDK;
import com.selrarel.media.activity.GetPermissionsActivity;
import com.selrarel.media.imageloader.ImageCache;
import com.selrarel.media.utils.network.ReVolleryHelper;
import com.selrarel.media.view.BannerView;
import com.selrarel.media.view.SingleBannerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class StartSDK {
    public static IFStreamDataListener ifStreamDataListener;
    public static BannerDataListener mBannerDataListener;
    public static SingleBannerView mSingleBannerView;
    public static IFBannerDataListener ifBannerDataListener;
    public static BannerView mBannerView;
    public static SplashListener mSplashListener;
    /**
     * Stays false until initSDK finds the permission granted or runs on a release below M; every
     * request method checks it.
     */
    public static boolean hasPermission = false;

    public static String APPKEY;
    /**
     * Nine sets in three groups sharing the prefixes IB, IS and SB, each with hasShowImg, click
     * and downladingApk members; initSDK empties all of them.
     */
    public static Set<String> IBhasShowImg = new HashSet<>();
    public static Set<String> IBclick = new HashSet<>();
    public static Set<String> IBdownladingApk = new HashSet<>();
    public static Set<String> IShasShowImg = new HashSet<>();
    public static Set<String> ISclick = new HashSet<>();
    public static Set<String> ISdownladingApk = new HashSet<>();
    public static Set<String> SBhasShowImg = new HashSet<>();
    public static Set<String> SBclick = new HashSet<>();
    public static Set<String> SBdownladingApk = new HashSet<>();

    /**
     * Calling this again re-reads the key and empties the sets, but never resets hasPermission to
     * false once it has been set true.
     */
    public static void initSDK(Context context) {
        APPKEY = getAppKey(context);
        IBhasShowImg.clear();
        IBclick.clear();
        IBdownladingApk.clear();
        IShasShowImg.clear();
        ISclick.clear();
        ISdownladingApk.clear();
        SBhasShowImg.clear();
        SBclick.clear();
        SBdownladingApk.clear();

        ReVolleryHelper.init(context);

        InitSDK.addApkReceiver(context);

        // Runtime permissions only exist from API 23, so older releases are treated as already
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                hasPermission = true;
            }
            if (permissions.size() > 0) {
                Intent intent = new Intent(context, GetPermissionsActivity.class);
                // Needed because the given context may not be an Activity; starting an activity
                // from a non-Activity context without this flag throws. hasPermission is left
                // false on this path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            hasPermission = true;
        }
    }

    /**
     * In #AARRGGBB form; setWebTitleColor replaces it without any format check.
     */
    public static String titleColor = "#FF0000FF";

    public static void setWebTitleColor(String color) {
        titleColor = color;
    }

    /**
     * 展示激活的插屏广告
     */
    public static void showInApp(Context context) {
        if (hasPermission && APPKEY != null) InitSDK.init(context, APPKEY, "0");
    }

    /**
     * 展示cpa插屏广告
     */
    public static void showOutApp(Context context) {
        if (hasPermission && APPKEY != null) InitSDK.init(context, APPKEY, "1");
    }

    /**
     * 发送push推送消息
     */
    public static void showPush(Context context) {
        if (hasPermission && APPKEY != null) InitSDK.init(context, APPKEY, "3");
    }

    /**
     * 调用 getBannerData 用来初始化 bannerView
     *
     * @param context          Activity context
     */
    public static void getBannerData(Context context, BannerDataListener bannerDataListener) {
        // The listener is stored even when the guard below fails, in which case InitSDK.init is
        // never called for this request.
        mBannerDataListener = bannerDataListener;
        if (hasPermission && APPKEY != null) InitSDK.init(context, APPKEY, "2");
    }


    /**
     * 显示splash开屏广告
     *
     * @param context          Activity context
     */
    public static void ShowAplash(Activity context, SplashListener splashListener) {
        mSplashListener = splashListener;
        // Unlike the other request methods, this one also rejects an empty key. On any failed
        // check it calls Finish at once, so the caller is not left waiting; a null splashListener
        // would throw here.
        if (hasPermission && APPKEY != null && !APPKEY.equals("")) InitSDK.init(context, APPKEY, "7");
        else {
            mSplashListener.Finish();
        }
    }

    /**
     * 调用 getInformationBannerData 用来初始化 信息流 Ad
     *
     * @param context                Activity context
     */
    public static void getInformationBannerData(Context context, IFBannerDataListener mIFBannerDataListener) {
        ifBannerDataListener = mIFBannerDataListener;
        if (hasPermission && APPKEY != null) InitSDK.init(context, APPKEY, "9");
    }

    /**
     * 调用 getInformationStreamData 用来初始化 信息流Ad
     *
     * @param context                Activity context
     */
    public static void getInformationStreamData(Context context, IFStreamDataListener mIFStreamDataListener) {
        ifStreamDataListener = mIFStreamDataListener;
        if (hasPermission && APPKEY != null) InitSDK.init(context, APPKEY, "8");
    }

    public static void clearMemoryCache(Context context) {
        ImageCache.getInstance(context).clearMemoryCache();
    }

    private static String getAppKey(Context cxt) {
        ApplicationInfo info = null;
        try {
            // GET_META_DATA is required, otherwise metaData comes back null and the key cannot be
            // read.
            info = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null || info.metaData == null) return null;
        // Bundle.getString returns null when the key is missing or its value is not a String; a
        // purely numeric manifest value, for example 12345, is stored as an Integer and so also
        // yields null.
        return info.metaData.getString("9500MEDIA_APPKEY");
    }
}
