/*
 * Drives barcode scanning for the capture fragment with a small state machine on the main thread.
 * Each preview frame goes to a private decode thread, which runs ZXing on the whole frame and
 * posts success or failure back here. Success hands the result to the fragment; failure asks the
 * camera for the next frame, but only while still in PREVIEW. The constructor starts the thread
 * and the preview, so CameraManager must already be initialized with its camera open.
 * quitSynchronously stops everything.
 */
package com.movie.beauty.zxing.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.movie.beauty.R;
import com.movie.beauty.ui.fragment.common.capture.CaptureFragment;
import com.movie.beauty.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码页的主线程 Handler：预览帧交给解码线程，解码成功回调 handleDecode，失败则请求下一帧；
 * 收到 R.id.captureRestartPreview 时重新开始扫描。
 */
public final class CaptureFragmentHandler extends Handler {

    /** 解码线程收到的消息：一帧预览数据（arg1 宽，arg2 高，obj byte[]）。 */
    private static final int DECODE = 1;
    /**
     * Codes for results that the decode thread sends back to this main-thread handler.
     */
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    /**
     * PREVIEW means frames are being scanned. SUCCESS means a result was delivered and scanning
     * waits for a restart. DONE means scanning has stopped.
     */
    private enum State {PREVIEW, SUCCESS, DONE}

    private final CaptureFragment fragment;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * After construction only the decode thread uses the reader, so its internal state is touched
     * by a single thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    public CaptureFragmentHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty format list adds no format hint.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // Starting in SUCCESS lets restartPreviewAndDecode below pass its state check, switch to
        // PREVIEW and request the first frame.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    /**
     * 在解码线程中运行：解码整帧的亮度数据，结果发回主线程。
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The crop covers the full frame: offset 0,0, the preview's width and height, and no
            // mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 本帧没有可识别的码，请求下一帧
        } finally {
            // Reset runs after every attempt, hit or miss, because decodeWithState keeps state
            // between calls.
            reader.reset();
        }
        if (result != null) {
            // These go through this handler, so the result is handled on the main thread.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.captureRestartPreview) {
            // Restarting after a success resumes scanning; in any other state the message does
            // nothing.
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            fragment.handleDecode((Result) message.obj);
        } else if (message.what == DECODE_FAILED && state == State.PREVIEW) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * 停止扫描：停止预览并结束解码线程，丢弃尚未处理的结果。
     */
    public void quitSynchronously() {
        // Setting DONE first stops queued failures from requesting further frames.
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most half a second for the decode thread to end; an interruption restores
            // the thread's interrupt flag.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Removing queued results afterward keeps stale decodes from reaching the fragment.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(R.id.captureRestartPreview);
    }

    private void restartPreviewAndDecode() {
        // Only SUCCESS restarts, so repeated restart messages don't stack frame requests.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            fragment.drawViewfinder();
        }
    }
}
