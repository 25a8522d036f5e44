package com.talvazo.lockercaps.camera;

import static com.talvazo.lockercaps.Settled.jsMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.talvazo.lockercaps.Settled;
import com.talvazo.lockercaps.rnutils.RNAppPayReactNativePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Passed to startOCRPhone; the activity settles it through RNOCRModule's static promise field.
     */
    Settled promise = new Settled();

    /** Calls startOCRPhone through the registered RNOCRModule and opens the screen it starts. */
    ActivityController<CameraActivity> startOCRPhone() {
        RNAppPayReactNativePackage rnPackage = new RNAppPayReactNativePackage();
        // Called for its side effect of creating appOCRModule, which the next line uses; the
        // returned list is not needed.
        rnPackage.createNativeModules(new ReactApplicationContext(app));
        rnPackage.appOCRModule.startOCRPhone(jsMap("ocr_mode", "", "token", "t1", "cabinet_id", "c1",
                "express_company_code", "sf", "xRefID", "r1"), promise);
        // The module starts the activity, the shadow hands back that intent, and the assertion
        // checks that it targets CameraActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so onCreate has already opened the camera and wired
        // the views.
        return Robolectric.buildActivity(CameraActivity.class, intent).setup();
    }

    @Test
    public void barcodeFromThePreviewAndThePhoneResolveOnConfirm() {
        CameraActivity activity = startOCRPhone().get();
        // The call passed an empty ocr_mode, yet the screen is expected to receive basic.
        assertEquals("basic", activity.ocrMode);
        assertEquals("t1", activity.token);
        activity.binding.cbFlash.setChecked(true);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.camera.getParameters().getFlashMode());
        // A 640 by 480 CODE_128 frame is handed directly to the preview callback, which fills the
        // barcode field.
        shadowOf(activity.camera).invokePreviewCallback(Settled.barcodeFrame("SF1234567", 640, 480));
        assertEquals("SF1234567", activity.binding.cbBarcodeText.getText().toString());
        activity.binding.cbPhoneText.setText("13800000000");
        activity.binding.buttonBackConfirm.performClick();
        // The map carries the barcode and phone plus the three values taken from the intent, but
        // not ocrMode or token.
        assertEquals(Map.of("barcode", "SF1234567", "phone", "13800000000", "cabinet_id", "c1",
                "express_company_code", "sf", "xRefID", "r1"), ((ReadableMap) promise.value).toHashMap());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPhoneShowsTheTipAndLeavingRejects() {
        ActivityController<CameraActivity> controller = startOCRPhone();
        CameraActivity activity = controller.get();
        // Setting the barcode by hand passes the first check in confirm and also stops
        // onPreviewFrame from decoding.
        activity.binding.cbBarcodeText.setText("SF1234567");
        activity.binding.buttonBackConfirm.performClick();
        assertEquals(View.VISIBLE, activity.binding.cbPhoneTextTip.getVisibility());
        assertNull(promise.value);
        // Tearing down calls onDestroy, which rejects the promise because confirm never succeeded.
        controller.pause().stop().destroy();
        assertEquals("cancelled", promise.rejected);
    }

    @Test
    public void showPhotoVideoShowsAnImage() throws Exception {
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4 by 4 PNG is enough for the viewer to decode a drawable.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().setDataAndType(Uri.fromFile(file), "image/*");
        ShowPhotoVideo activity = Robolectric.buildActivity(ShowPhotoVideo.class, intent).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The content frame's first child is the layout root, and that root's first child is the
        // media view.
        ImageView image = (ImageView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void showPhotoVideoPlaysAnyOtherType() {
        // The file does not need to exist; the test checks only the URI handed to the VideoView
        // and that playback has started.
        Intent intent = new Intent().setDataAndType(Uri.parse("file:///sdcard/v.mp4"), "video/mp4");
        ShowPhotoVideo activity = Robolectric.buildActivity(ShowPhotoVideo.class, intent).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        VideoView video = (VideoView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals("file:///sdcard/v.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }
}
