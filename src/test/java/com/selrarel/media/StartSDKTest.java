/*
 * Exercises the ad SDK's public calls under Robolectric against a local AdServer, started for each
 * test on a free port with RequestHelper pointed at it. Each test calls a StartSDK entry point and
 * follows what it starts: activities are popped from the application shadow and built, the
 * download service is run by hand, and views are built from the ad lists that the data listeners
 * return. Results are checked on screen and in the statistics the server collects, which reports
 * counts by type, action and ad id.
 */
package com.selrarel.media;

import static com.movie.beauty.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.InterFace.SplashListener;
import com.selrarel.media.activity.GetPermissionsActivity;
import com.selrarel.media.activity.H5WebViewClient;
import com.selrarel.media.activity.SplashActivity;
import com.selrarel.media.activity.WindowActivity;
import com.selrarel.media.control.DownBeanMan;
import com.selrarel.media.control.RequestHelper;
import com.selrarel.media.service.StarCraftService;
import com.selrarel.media.utils.DownloadResume;
import com.selrarel.media.utils.FileUtil;
import com.selrarel.media.view.BannerView;
import com.selrarel.media.view.BaseWindowView;
import com.selrarel.media.view.InWindow;
import com.selrarel.media.view.InformationBannerView;
import com.selrarel.media.view.InformationStreamView;
import com.selrarel.media.view.OutWindow;
import com.selrarel.media.view.SingleBannerView;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartSDKTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AdServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdServer.start(0);
        RequestHelper.AD_SERVER = server.url();
        // StartSDK keeps hasPermission in a static field, so it is reset here and the storage
        // permission is granted before initSDK runs; with the permission denied, initSDK starts
        // GetPermissionsActivity instead.
        StartSDK.hasPermission = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StartSDK.initSDK(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private long reports(String type, String action, String id) {
        // stats is a synchronized list whose reports arrive on server threads, and streaming it
        // iterates, which requires holding the list's lock; only reports that carry the SDK's app
        // key are counted.
        synchronized (server.stats()) {
            return server.stats().stream().filter(m -> type.equals(m.get("type")) && action.equals(m.get("action"))
                    && id.equals(m.get("id")) && "mb9500appkey".equals(m.get("appKey"))).count();
        }
    }

    private static ViewGroup content(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Polls with peek, which leaves the intent queued, and then removes it with get.
     */
    private Intent nextActivity() throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void splashShowsTheAdCountsDownAndSkipFinishes() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        boolean[] finished = {false};
        StartSDK.ShowAplash(host, () -> finished[0] = true);
        Intent intent = nextActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash content holds the ad image at child 0, the skip view at child 1 and the
        // countdown text at child 2.
        ViewGroup root = content(splash);
        ImageView image = (ImageView) root.getChildAt(0);
        // the served 8x4 image replaces the 128x128 placeholder
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);
        waitFor(() -> ((TextView) root.getChildAt(2)).getText().toString().contains("5"));
        waitFor(() -> reports("7", "show", "a71") == 1);

        // Tapping the image opens the ad page in H5WebViewClient and reports a click, but does not
        // end the splash; only the skip view calls the listener and finishes the activity.
        image.performClick();
        assertEquals(H5WebViewClient.class.getName(), nextActivity().getComponent().getClassName());
        waitFor(() -> reports("7", "click", "a71") == 1);
        assertFalse(finished[0]);
        root.getChildAt(1).performClick();
        assertTrue(finished[0]);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashFinishesWithoutKeyAdsOrServer() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        int[] finishes = {0};
        SplashListener listener = () -> finishes[0]++;
        String key = StartSDK.APPKEY;
        StartSDK.APPKEY = null;
        // With no app key, the listener has already been called once by the time ShowAplash
        // returns.
        StartSDK.ShowAplash(host, listener);
        assertEquals(1, finishes[0]);
        StartSDK.APPKEY = key;

        // An ads.json of {} holds no ad types, so the server answers with an empty mats list; the
        // listener is then called later, which brings the count to 2.
        Files.write(tmp.newFile("ads.json").toPath(), "{}".getBytes());
        AdServer noAds = AdServer.start(0, tmp.getRoot());
        RequestHelper.AD_SERVER = noAds.url();
        StartSDK.ShowAplash(host, listener);
        waitFor(() -> finishes[0] == 2);
        noAds.stop();
        // With that server stopped the request fails and the listener is still called, a third
        // time; none of the three cases starts an activity.
        StartSDK.ShowAplash(host, listener);
        waitFor(() -> finishes[0] == 3);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionItAsksAndSetsTheFlagWhenGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StartSDK.hasPermission = false;
        StartSDK.initSDK(app);
        assertFalse(StartSDK.hasPermission);
        Intent intent = shadowOf(app).getNextStartedActivity();
        GetPermissionsActivity activity = Robolectric.buildActivity(GetPermissionsActivity.class, intent).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
        // Granting the permission in the result callback, with request code 1, sets the static
        // flag and finishes the permission activity.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(StartSDK.hasPermission);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void windowAdsShowInWindowActivityAndTheCloseButtonClosesIt() throws Exception {
        // Type 0 comes from showInApp and type 1 from showOutApp. Each starts WindowActivity with
        // that showType extra, and the activity's content is a subclass of InWindow or OutWindow
        // respectively.
        for (String type : new String[]{"0", "1"}) {
            if (type.equals("0")) StartSDK.showInApp(app);
            else StartSDK.showOutApp(app);
            Intent intent = nextActivity();
            assertEquals(type, intent.getStringExtra("showType"));
            WindowActivity activity = Robolectric.buildActivity(WindowActivity.class, intent).setup().get();
            BaseWindowView window = (BaseWindowView) content(activity);
            assertEquals(type.equals("0") ? InWindow.class : OutWindow.class, window.getClass().getSuperclass());
            // opacity 0.4 / 0.2 from the ad data
            assertEquals(type.equals("0") ? 153 : 204, window.getBackground().getAlpha());
            waitFor(() -> reports(type, "show", type.equals("0") ? "a01" : "a11") == 1);
            // The close button is found by view id 11.
            window.findViewById(11).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void pushPostsANotificationWhoseTapOpensTheAdPage() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Set before showPush, so the ad page opened from the notification paints its first child
        // in this colour.
        StartSDK.setWebTitleColor("#FF00AA00");
        StartSDK.showPush(app);
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("推送广告", notification.extras.getString(Notification.EXTRA_TITLE));

        // The notification's PendingIntent holds an intent for H5WebViewClient. Building that
        // activity shows its WebView loading the page for ad a31, and both a show and a click for
        // a31 are then reported.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ViewGroup page = content(Robolectric.buildActivity(H5WebViewClient.class, tap).setup().get());
        assertEquals(Color.parseColor("#FF00AA00"), ((ColorDrawable) page.getChildAt(0).getBackground()).getColor());
        assertEquals(server.url() + "/files/page.html?ad=a31", shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
        waitFor(() -> reports("3", "show", "a31") == 1 && reports("3", "click", "a31") == 1);
    }

    @Test
    public void dataListenersHandTheAdsToTheViews() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Arrays.asList gives a fixed-size list that still allows set, so each listener fills its
        // own slot and the wait ends when no slot is null.
        List<List<DataBean>> got = Arrays.asList(null, null, null);
        boolean[] onMainThread = {false};
        StartSDK.getBannerData(host, list -> {
            onMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
            got.set(0, list);
        });
        StartSDK.getInformationBannerData(host, list -> got.set(1, list));
        StartSDK.getInformationStreamData(host, list -> got.set(2, list));
        waitFor(() -> !got.contains(null));
        assertTrue(onMainThread[0]);

        new SingleBannerView(host).setDataForView(got.get(0), 0);
        new InformationBannerView(host).setDataForView(got.get(1), 0);
        InformationStreamView stream = new InformationStreamView(host);
        stream.setDataForView(got.get(2), 0);
        assertEquals("Stream ad", ((TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) stream.getChildAt(0))
                .getChildAt(0)).getChildAt(1)).getChildAt(1)).getText().toString());
        BannerView banner = new BannerView(host, null);
        banner.setDataForView(got.get(0));
        // the cycle pager shows ad 1 of 2 first; its page 0 wraps to the last ad
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        // a21 is counted twice, once from the single banner at index 0 and once from the item the
        // cycle pager shows first. a22 is counted once after the pager moves to page 0 and wraps.
        // a91 and a81 are counted once each, from the information banner and stream views.
        waitFor(() -> reports("2", "show", "a21") == 2 && reports("2", "show", "a22") == 1
                && reports("9", "show", "a91") == 1 && reports("8", "show", "a81") == 1);

        // new ads replace the banner's old ones: one layout, and the show counted is the ad now shown
        banner.setDataForView(got.get(0).subList(1, 2));
        assertEquals(1, banner.getChildCount());
        waitFor(() -> reports("2", "show", "a22") == 2);
        // a21 stays at 2 because the replaced banner no longer shows it.
        assertEquals(2, reports("2", "show", "a21"));

        // a stream view opens its ad from its own context, not from that of a view made later
        List<Intent> fromFirst = new ArrayList<>();
        // This context records activity starts instead of performing them, so the click below is
        // seen to go through the first view's context even after a second view has been created.
        InformationStreamView first = new InformationStreamView(new ContextWrapper(host) {
            @Override
            public void startActivity(Intent intent) {
                fromFirst.add(intent);
            }
        });
        first.setDataForView(got.get(2), 0);
        new InformationStreamView(host);
        ((ViewGroup) ((ViewGroup) first.getChildAt(0)).getChildAt(0)).performClick();
        assertEquals(H5WebViewClient.class.getName(), fromFirst.get(0).getComponent().getClassName());
    }

    @Test
    public void windowViewWithoutAdsIgnoresTapsAndNewAdsReplaceTheOld() throws Exception {
        InWindow window = new InWindow(app, 200);
        window.setData(new ArrayList<>());
        // An empty ad list gives the window view no target, so a click starts nothing.
        window.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        DataBean ad = new DataBean();
        ad.setImgUrl(server.url() + "/files/ad.png?ad=a01");
        window.setData(Arrays.asList(ad));
        window.setData(Arrays.asList(ad));
        // Setting the same list twice leaves one child, so each setData replaces the previous
        // layout instead of adding to it.
        assertEquals(1, window.getChildCount());
        window.performClick();
        assertEquals(H5WebViewClient.class.getName(), nextActivity().getComponent().getClassName());
    }

    private void runDownloadService() throws Exception {
        Intent service = shadowOf(app).getNextStartedService();
        // Builds the started StarCraftService and calls onStartCommand with flags 0 and start id 1
        // to run the download; the download must end by starting an ACTION_VIEW intent for the APK
        // file.
        Robolectric.buildService(StarCraftService.class, service).create().startCommand(0, 1);
        Intent install = nextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apkFile()), install.getData());
    }

    private static File apkFile() {
        return new File(FileUtil.getApkDir(), "com.demo.game.apk");
    }

    @Test
    public void aDownloadAdClickDownloadsTheApkAndInstallsIt() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        List<List<DataBean>> got = Arrays.asList((List<DataBean>) null);
        StartSDK.getBannerData(host, list -> got.set(0, list));
        waitFor(() -> got.get(0) != null);
        SingleBannerView view = new SingleBannerView(host);
        // Index 1 selects the second banner ad, a22, whose click starts a download rather than
        // opening a page.
        view.setDataForView(got.get(0), 1);
        ((ViewGroup) view.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        runDownloadService();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/ads/demo.apk")), Files.readAllBytes(apkFile().toPath()));
        assertEquals("com.demo.game", FileUtil.getUnInstallApk(app).get(0).getPackageName());
        DownBeanMan downs = new DownBeanMan(app);
        assertEquals(100, downs.queryAllDatas().get(0).getDownProgress1());
        waitFor(() -> reports("2", "click", "a22") == 1);
        // once the package is installed its download record goes
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.game")));
        // Idling the main looper delivers the broadcast before the record is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(downs.isDownInfo());
    }

    @Test
    public void autoResumeContinuesARecordedDownloadFromWhereItStopped() throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get("stubs/data/ads/demo.apk"));
        DataBean bean = new DataBean();
        bean.setClickUrl(server.url() + "/files/demo.apk");
        bean.setPackName("com.demo.game");
        bean.setDownFlag(true);
        bean.setComefrom("9");
        new DownBeanMan(app).saveDownInfo(bean);
        byte[] head = new byte[200];
        Arrays.fill(head, (byte) 7);
        apkFile().getParentFile().mkdirs();
        // Leaves a 200-byte partial file of 7s where the download lands, next to a saved record
        // for the same package whose comefrom value, 9, comes back as the service's showType.
        Files.write(apkFile().toPath(), head);

        DownloadResume.autoResumeDownLoad(app);
        assertEquals("9", shadowOf(app).peekNextStartedService().getSerializableExtra("showType"));
        runDownloadService();
        // The expected file keeps the 200 pre-written bytes and takes the APK's bytes only from
        // offset 200 on, so the download must continue at the file's current length rather than
        // rewrite it.
        byte[] expected = Arrays.copyOf(head, apk.length);
        System.arraycopy(apk, head.length, expected, head.length, apk.length - head.length);
        assertArrayEquals(expected, Files.readAllBytes(apkFile().toPath()));
    }
}
