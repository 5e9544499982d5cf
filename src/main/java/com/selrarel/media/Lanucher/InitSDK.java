/*
 * Requests ads of one type from the ad server, parses the data object of the reply into ad items,
 * and routes them by type. Interstitial and splash ads open their activities. Push ads become
 * notifications, each reported once as shown. Banner and feed ads go to the listeners registered
 * on StartSDK. A separate receiver deletes the download records of a package once it is installed.
 */
package com.selrarel.media.Lanucher;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.Bean.TokenBean;
import com.selrarel.media.StartSDK;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.activity.SplashActivity;
import com.selrarel.media.activity.WindowActivity;
import com.selrarel.media.control.DownBeanMan;
import com.selrarel.media.control.RequestHelper;
import com.selrarel.media.utils.JSON;
import com.selrarel.media.utils.network.NetWorkAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 向广告服务器请求某一类型的广告并交给对应的展示方式
 */
public class InitSDK {
    private static final String TAG = "InitSDK";
    private static final String PUSH_CHANNEL = "selrarel_push";

    /**
     * 监听应用安装：安装包被装上后删除它的下载记录，不再续传
     */
    public static void addApkReceiver(Context context) {
        // Package broadcasts match only with the "package" data scheme; without it the filter
        // receives none of them.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // Registering on the application context ties the receiver to the app, not to whichever
        // context was passed in.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getData() != null) {
                    // The scheme-specific part of package:x.y is the package name x.y, which is
                    // the key deleteDownInfo matches.
                    new DownBeanMan(ctx).deleteDownInfo(intent.getData().getSchemeSpecificPart());
                }
            }
        }, filter);
    }

    /**
     * type："0" 应用内插屏，"1" 应用外插屏，"2" banner，"3" push，"7" 开屏，"8" 信息流，"9" 信息流 banner
     */
    public static void init(final Context context, String appKey, final String type) {
        RequestHelper.getADData(appKey, type, new NetWorkAPI() {
            @Override
            public <T> void onNetSuccess(T object) {
                // Parse errors leave this list empty rather than null, so show treats a bad reply
                // like a reply with no ads, not like a failed request.
                ArrayList<DataBean> dataList = new ArrayList<>();
                try {
                    JSONObject data = new JSONObject(object.toString()).getJSONObject("data");
                    TokenBean tokenBean = JSON.toObject(data.toString(), TokenBean.class);
                    // A null mats list also leaves the list empty.
                    if (tokenBean.getMats() != null) {
                        dataList.addAll(tokenBean.getMats());
                    }
                } catch (JSONException | RuntimeException e) {
                    Log.e(TAG, "bad ad data", e);
                }
                show(context, type, dataList);
            }

            @Override
            public <T> void onNetFailed(T object) {
                Log.w(TAG, "ad request failed: " + object);
                // Null marks a failed request; show tells it apart from an empty list for the
                // banner and feed types.
                show(context, type, null);
            }

            // Left empty; only the single-object overload above handles ad data here.
            @Override
            public <T> void onNetSuccess(List<T> objects) {
            }
        });
    }

    /**
     * dataList 为 null 表示请求失败；开屏广告没有可展示的广告时直接结束
     */
    private static void show(Context context, String type, ArrayList<DataBean> dataList) {
        boolean empty = dataList == null || dataList.isEmpty();
        // Types 0 and 1 open WindowActivity with the items, the type and the opacity; with no
        // items nothing is shown.
        if ("0".equals(type) || "1".equals(type)) {
            if (!empty) {
                Intent intent = new Intent(context, WindowActivity.class);
                intent.putExtra("dataList", dataList);
                intent.putExtra("showType", type);
                intent.putExtra("alpha", TokenBean.getOpacity());
                start(context, intent);
            }
        } else if ("3".equals(type)) {
            // Each item becomes its own notification, with its list index as the id.
            for (int i = 0; !empty && i < dataList.size(); i++) {
                showPush(context, dataList.get(i), i);
            }
        } else if ("7".equals(type)) {
            if (empty) {
                // A splash request that fails or has no ads finishes at once, so the host isn't
                // left waiting.
                StartSDK.mSplashListener.Finish();
            } else {
                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra("dataList", dataList);
                start(context, intent);
            }
        } else if (dataList != null) {
            if ("2".equals(type) && StartSDK.mBannerDataListener != null) {
                StartSDK.mBannerDataListener.onBannerData(dataList);
            } else if ("9".equals(type) && StartSDK.ifBannerDataListener != null) {
                StartSDK.ifBannerDataListener.onIFBannerData(dataList);
            } else if ("8".equals(type) && StartSDK.ifStreamDataListener != null) {
                StartSDK.ifStreamDataListener.onIFStreamData(dataList);
            }
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 推送通知，点击后打开 H5WebViewClient（type "3"），它按广告点击处理
     */
    private static void showPush(Context context, DataBean dataBean, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, PUSH_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, H5WebViewClient.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("adBean", dataBean);
        intent.putExtra("type", "3");
        // The notification id doubles as the request code, so each notification keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when a matching one exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(dataBean.getTitle())
                .setContentText(dataBean.getDesc())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Tag plus index identify the notification, so a later push with the same index replaces
        // the earlier one.
        manager.notify(PUSH_CHANNEL, id, builder.build());
        // One show event is reported for each notification posted.
        RequestHelper.upADStatistical(context, dataBean, "3", "show");
    }
}
