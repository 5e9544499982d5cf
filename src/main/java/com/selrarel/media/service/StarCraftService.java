/*
 * Downloads an ad's install package on its own thread. When bytes are already on disk, it resumes
 * with an HTTP Range request. Progress percentages are saved through DownBeanMan whenever they
 * change. When the file is complete, the system installer is opened on the main thread. Each start
 * command with flag 3 handles one download and then stops the service with its own startId.
 */
package com.selrarel.media.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.selrarel.media.Bean.APKInfo;
import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.control.DownBeanMan;
import com.selrarel.media.utils.AppUtil;
import com.selrarel.media.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告安装包的断点续传下载：已下载的部分用 HTTP Range 接着下，进度记在 DownBeanMan，完成后打开安装
 */
public class StarCraftService extends Service {
    private static final String TAG = "StarCraftService";
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Only start commands whose flag extra is 3 start a download.
        if (intent != null && intent.getIntExtra("flag", 0) == 3) {
            final DataBean bean = (DataBean) intent.getSerializableExtra("downModel");
            bean.setComefrom((String) intent.getSerializableExtra("showType"));
            // The network work runs off the main thread. stopSelf(startId) is posted back
            // afterwards, so the service stops only if no newer start command has arrived
            // meanwhile.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(bean);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf(startId);
                        }
                    });
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private void download(DataBean bean) {
        DownBeanMan downBeanMan = new DownBeanMan(this);
        File dir = FileUtil.getApkDir();
        dir.mkdirs();
        final File file = new File(dir, bean.getPackName() + ".apk");
        // Length of a partial file from an earlier attempt, or 0 if there is no file.
        long done = file.length();
        HttpURLConnection conn = null;
        try {
            // Saved before connecting, so the record exists even if the download fails at once.
            downBeanMan.saveDownInfo(bean);
            conn = (HttpURLConnection) new URL(bean.getClickUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (done > 0) {
                // Asks only for the bytes after those already on disk; for example, "bytes=4096-"
                // after 4096 bytes.
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // 416：服务器上没有已下载部分之后的数据，文件已完整
            if (code != 416) {
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                // A 206 means the server honoured the Range, so new bytes are appended. A 200
                // means it sent the whole file, so the file is overwritten and the count restarts
                // at 0.
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    done = 0;
                }
                // Example: 4096 bytes on disk and a 206 with length 6000 give a total of 10096. An
                // unknown length (-1) makes total one below done, so progress then stays at 99.
                long total = done + conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file, append);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Example: 5048 of 10096 bytes gives 50. The value is capped at 99 inside
                        // the loop, so 100 is written only after the last byte. The record is
                        // saved only when the percentage changes, not once per buffer.
                        int progress = total > done ? (int) (done * 100 / total) : 99;
                        if (progress != bean.getDownProgress1()) {
                            bean.setDownProgress1(progress);
                            downBeanMan.saveDownInfo(bean);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            // Also reached on 416, where nothing was read.
            bean.setDownProgress1(100);
            downBeanMan.saveDownInfo(bean);
            final APKInfo info = new APKInfo(bean.getPackName(), file.getPath());
            // The installer is started on the main thread through AppUtil.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppUtil.installOneApk(StarCraftService.this, info);
                }
            });
        } catch (IOException e) {
            // 记录保留，下次 autoResumeDownLoad 时接着下载
            Log.w(TAG, "download stopped: " + bean.getClickUrl(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
