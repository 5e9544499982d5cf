/*
 * Keeps one process-wide camera manager. It opens the first back-facing camera onto a
 * SurfaceHolder, starts and stops preview, hands single preview frames to a Handler, and switches
 * the flash between torch and off. The expected order is init, get, openDriver, startPreview, then
 * one requestPreviewFrame per wanted frame. The previewing flag makes repeated start or stop calls
 * no-ops, and closeDriver stops preview before releasing the camera.
 */
package com.movie.beauty.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理：打开后置摄像头、预览、逐帧回调预览数据、闪光灯开关、关闭。
 */
public final class CameraManager {

    /**
     * Replaced on every init; get returns null before the first init.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private Camera.Size previewSize;
    /**
     * True only between startPreview and stopPreview, so stopping and frame requests act only
     * while preview is live.
     */
    private boolean previewing;

    /**
     * 每次扫码页创建视图时调用，建立新的管理器（上一页面已在 onPause 中关闭相机）。
     */
    public static void init(Context context) {
        cameraManager = new CameraManager();
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开后置摄像头并把预览显示到 holder 上。没有后置摄像头时抛出 IOException。
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // A second open while a camera is held is ignored, and the first holder stays in use.
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        // The loop stops at the first back-facing camera; with none, id stays -1 and the method
        // throws.
        for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
            }
        }
        if (id < 0) {
            throw new IOException("no back-facing camera");
        }
        Camera opened = Camera.open(id);
        try {
            opened.setPreviewDisplay(holder);
        } catch (IOException e) {
            // Releasing on failure keeps the camera from staying locked when the surface can't be
            // attached.
            opened.release();
            throw e;
        }
        camera = opened;
        // Cached so each frame callback can report width and height without querying the
        // parameters again.
        previewSize = camera.getParameters().getPreviewSize();
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback first drops any frame request still pending.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 下一帧预览数据以 Message(what, 宽, 高, byte[]) 的形式发给 handler。
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // A one-shot callback delivers a single frame and then unregisters, so the consumer
            // must ask again for every frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, previewSize.width, previewSize.height, data)
                            .sendToTarget();
                }
            });
        }
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
