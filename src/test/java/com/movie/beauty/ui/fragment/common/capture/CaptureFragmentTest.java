/*
 * Drives the QR capture page inside PageContainerActivity under Robolectric, with one shadow back
 * camera registered before each test. openPage builds the container from a page-id intent and
 * passes the fragment its preview holder. showCode then paints a QR code into a raw preview frame,
 * feeds the frame to the page's camera and waits until the page starts an activity, which it keeps
 * in started. The tests check where each decoded text leads: a link opens a view intent, a JSON
 * key starts the named app and fills the clipboard, and odd text leaves the page open. A missing
 * camera closes the page.
 */
package com.movie.beauty.ui.fragment.common.capture;

import static com.movie.beauty.TestSupport.findText;
import static com.movie.beauty.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.movie.beauty.R;
import com.movie.beauty.manager.PageSwitcher;
import com.movie.beauty.ui.activity.PageContainerActivity;
import com.movie.beauty.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureFragmentTest {
    private PageContainerActivity activity;
    /**
     * Set by showCode's wait to the intent the page started after decoding; it stays null until a
     * scanned code makes the page start something.
     */
    private Intent started;

    @Before
    public void backCamera() {
        // Registers a single back-facing camera as id 0, so the page has a camera to open;
        // cameraThatFailsToOpen removes it again.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Starts the container with the intent PageSwitcher made and hands the page its preview surface. */
    private void openPage(Intent intent) {
        activity = Robolectric.buildActivity(PageContainerActivity.class, intent).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        ((CaptureFragment) activity.getPage()).surfaceCreated(preview.getHolder());
    }

    private void openPage() {
        openPage(new Intent().putExtra(PageSwitcher.EXTRA_PAGE_ID, PageSwitcher.PAGE_CAPTURE));
    }

    /**
     * The Camera the page opened, read by reflection from CameraManager's private camera field;
     * its shadow accepts fake preview frames and reports the flash mode set on it.
     */
    private Camera camera() {
        return ReflectionHelpers.getField(CameraManager.get(), "camera");
    }

    /** Shows a QR code of text to the camera in one NV21 preview frame (640x480, the shadow's preview size). */
    private void showCode(String text) throws Exception {
        int w = 640, h = 480;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 is a full-size luminance plane followed by a half-size interleaved chroma plane, so
        // the frame is 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // Luminance 255 makes the frame white and chroma 128 keeps it colourless; dark modules are
        // then written as 0.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        // The 300x300 code is placed at column 170 and row 90, which centres it: (640-300)/2 = 170
        // and (480-300)/2 = 90.
        for (int y = 0; y < qr.getHeight(); y++)
            for (int x = 0; x < qr.getWidth(); x++)
                if (qr.get(x, y)) frame[(90 + y) * w + 170 + x] = 0;
        shadowOf(camera()).invokePreviewCallback(frame);
        // The decode result arrives later, so the test polls until an activity has been started
        // and stores it in started.
        waitFor(() -> (started = shadowOf(activity).getNextStartedActivity()) != null);
    }

    @Test
    public void scanIconOpensThePageWhoseLampItemSwitchesTheFlash() {
        // The scan page is reached the way a user reaches it: the found page's scan icon starts
        // the intent that openPage then runs.
        PageContainerActivity found = Robolectric.buildActivity(PageContainerActivity.class,
                new Intent().putExtra(PageSwitcher.EXTRA_PAGE_ID, PageSwitcher.PAGE_FOUND)).setup().get();
        found.findViewById(R.id.search_img_icon).performClick();
        openPage(shadowOf(found).getNextStartedActivity());
        assertNotNull(findText(activity.getWindow().getDecorView(), activity.getString(R.string.scan_text)));

        // The lamp item toggles: the first click sets torch mode on the camera's parameters, and
        // the second sets it back to off.
        activity.findViewById(R.id.scanLamp).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        activity.findViewById(R.id.scanLamp).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
    }

    @Test
    public void scannedLinkOpensAViewIntent() throws Exception {
        openPage();
        // The code text is percent-encoded; the expected data shows that the page decodes it
        // before opening it, with %3F becoming ? and %3D becoming =.
        showCode("http://127.0.0.1/movie%3Fid%3D7");
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://127.0.0.1/movie?id=7", started.getDataString());
    }

    @Test
    public void scannedTextWithABarePercentOrThatOnlyBeginsWithHttpKeepsThePageOpen() throws Exception {
        openPage();
        // A bare % that is not followed by two hex digits cannot be decoded, and the page then
        // opens the text as it is.
        showCode("http://127.0.0.1/100%off");
        assertEquals("http://127.0.0.1/100%off", started.getDataString());
        // With activity checks on, Robolectric throws when no activity resolves a started intent,
        // so this proves the page starts nothing for text that only begins with http, and stays
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((CaptureFragment) activity.getPage()).handleDecode(new Result("httpfoo", null, null, BarcodeFormat.QR_CODE));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void scannedKeyOfAnInstalledAppIsCopiedAndTheAppStarted() throws Exception {
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // An activity with a MAIN/LAUNCHER filter lets the package manager find a launch activity
        // for the package named in the scanned JSON.
        pm.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(game, launcher);
        openPage();
        showCode("{\"appid\":\"3\",\"packagename\":\"com.example.game\",\"CDkey\":\"KEY-42\"}");
        assertEquals(game, started.getComponent());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KEY-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void cameraThatFailsToOpenLeavesThePageWithAToast() {
        // With no camera registered, opening the camera fails, and the page must then show the
        // camera_problem toast and finish.
        ShadowCamera.clearCameraInfo();
        openPage();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.camera_problem), ShadowToast.getTextOfLatestToast());
    }
}
