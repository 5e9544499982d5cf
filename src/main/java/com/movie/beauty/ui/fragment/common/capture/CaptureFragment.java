/*
 * Camera scan screen: bindViews sets up the title bar with a lamp item and initializes
 * CameraManager, and the camera opens once a preview surface exists. onResume opens it at once if
 * the surface survived; otherwise it waits for surfaceCreated. onPause quits the
 * CaptureFragmentHandler and closes the driver, so each resume reopens the camera. handleDecode
 * takes a decoded Result and opens web results in a viewer. For a JSON result naming an installed
 * app, it copies the key to the clipboard and launches that app.
 */
package com.movie.beauty.ui.fragment.common.capture;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.movie.beauty.R;
import com.movie.beauty.manager.LogManager;
import com.movie.beauty.ui.fragment.base.BaseFragment;
import com.movie.beauty.utils.DisplayUtil;
import com.movie.beauty.utils.PackageUtil;
import com.movie.beauty.zxing.camera.CameraManager;
import com.movie.beauty.zxing.decode.CaptureFragmentHandler;
import com.movie.beauty.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码界面，初始化相机并处理扫描结果
 */
public class CaptureFragment extends BaseFragment implements
        SurfaceHolder.Callback {

    public static CaptureFragment newInstance() {
        return new CaptureFragment();
    }

    private CaptureFragmentHandler handler;

    private ViewfinderView viewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed, so onResume and surfaceCreated do not
     * both open the camera.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Tracks the flash state for the lamp toggle and is reset when the camera closes.
     */
    private boolean light;

    public Handler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.capture_page_layout;
    }

    @Override
    protected boolean addOverlayActionBar() {
        return true;
    }

    @Override
    public void bindViews() {

        // 标题栏
        getActionBarController().setCenterTitle(R.string.scan_text).addTextItem(
                R.string.scan_lamp_text, R.id.scanLamp);

        // 初始化 CameraManager
        CameraManager.init(mContext);
        viewfinderView = findView(R.id.viewfinder_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 应用暂停后恢复时，若surface仍存在则直接初始化相机，否则等待surface的回调再初始化。
        SurfaceView surfaceView = findView(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Older platform versions need push buffers for camera preview; newer ones ignore this
            // setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is quit and dropped before the driver closes, and initCamera builds a new
        // one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        // Closing the camera turns its flash off.
        light = false;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Either failure leaves the screen through a back press and shows a toast, and no handler
        // is created.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            if (getActivity() != null)
                getActivity().onBackPressed();
            DisplayUtil.showToast(getActivity(), R.string.camera_problem);
            return;
        } catch (RuntimeException e) {
            if (getActivity() != null)
                getActivity().onBackPressed();
            DisplayUtil.showToast(getActivity(), R.string.framwork_problem);
            return;
        }
        // The handler is created only after the driver has opened; decodeFormats and characterSet
        // are handed over as they stand, and this class never sets them.
        if (handler == null) {
            handler = new CaptureFragmentHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Markers searched for in decoded results that begin with http.
     */
    private static final String APP_ID_PREFIX = "?appid=";
    private static final String TITLE_PREFIX = "-title=";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // light flips on each tap, so taps alternate between switching the flash on and off.
            case R.id.scanLamp:
                //闪光灯
                if (!light) {
                    CameraManager.get().openLight();
                    light = true;
                } else {
                    CameraManager.get().offLight();
                    light = false;
                }
                break;
        }
    }

    public void handleDecode(Result result) {
        String resultString = result.getText();
        LogManager.d("scanresult = %s", resultString);
        // Posts captureRestartPreview to the handler after 5000 ms; when there is no handler, as
        // after onPause, nothing is scheduled.
        if (handler != null)
            handler.sendEmptyMessageDelayed(R.id.captureRestartPreview, 5000);

        try {
            // Malformed escapes such as a lone '%' raise IllegalArgumentException, and the text is
            // then used undecoded.
            resultString = URLDecoder.decode(resultString, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
            e1.printStackTrace();
        }
        JSONObject jsonObject = null;
        // Text beginning with http goes to the web branch; anything else is tried as JSON.
        if (resultString.startsWith("http")) {
            int appIdStart = resultString.indexOf(APP_ID_PREFIX);
            int titleStart = resultString.indexOf(TITLE_PREFIX);
            // Without both markers, the text is handed to whatever app views that URI.
            if (appIdStart==-1||titleStart==-1){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(resultString));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e1) {
                    // Text that only begins with "http" is no link that any app opens.
                    e1.printStackTrace();
                }
            }else {
                String appId = resultString.substring(appIdStart + APP_ID_PREFIX.length(), titleStart);
                String title = resultString.substring(titleStart + TITLE_PREFIX.length());
            }

        } else {
            try {
                // Text that is not a JSON object leaves jsonObject null, and the scan does nothing
                // more.
                jsonObject = new JSONObject(resultString);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (jsonObject != null) {
                String appId = null;
                String packagename = null;
                String CDKey = null;
                try {
                    // getString throws on the first missing key, so that field and the ones after
                    // it stay null and the app branch below is skipped.
                    appId = jsonObject.getString("appid");
                    packagename = jsonObject.getString("packagename");
                    CDKey = jsonObject.getString("CDkey");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("scanresult", resultString);
                // Only when the target package is installed is the key copied as unlabeled plain
                // text and the app launched; otherwise the scan ends without feedback.
                if (!TextUtils.isEmpty(packagename) && !TextUtils.isEmpty(CDKey)) {
                    // 判断目标应用是否已安装
                    if (PackageUtil.isAppInstall(getActivity(), packagename)) {
                        // 存入剪贴板
                        ClipboardManager clipboard = (ClipboardManager) getActivity()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(null, CDKey);
                        clipboard.setPrimaryClip(clipData);

                        try {
                            PackageUtil.startApp(getActivity(), packagename);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }

            }


        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next resume wait for a fresh surfaceCreated.
        hasSurface = false;
    }
}
