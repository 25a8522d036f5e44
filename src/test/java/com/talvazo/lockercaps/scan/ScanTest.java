/*
 * Robolectric tests of the scan screen and the view bindings. A barcode decoded from a synthetic
 * frame is toasted and its frame is saved. The tests also cover the grey conversion, the Base64
 * PNG encoding, and binding failures that name the missing view.
 */
package com.talvazo.lockercaps.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.talvazo.lockercaps.Settled;
import com.talvazo.lockercaps.databinding.ActivityCameraBinding;
import com.talvazo.lockercaps.databinding.ActivityScanBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    Application app = RuntimeEnvironment.getApplication();

    /** YuvImage's JPEG encoder is native code with no runtime here: legacy graphics stand in for its bitmap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void decodedBarcodeIsToastedAndItsFrameSaved() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The analyzer held by ScanActivity's camera scan is read by reflection, so a frame can be
        // decoded without a live camera.
        LQMultiFormatAnalyzer analyzer = ReflectionHelpers.getField(activity.getCameraScan(), "mAnalyzer");
        // The frame is built at the activity's preview size so that the analyzer reads it with
        // matching dimensions.
        int width = activity.mPreviewSize.width;
        int height = activity.mPreviewSize.height;
        Result result = analyzer.analyze(Settled.barcodeFrame("SF1234567", width, height), width, height, 0, 0, width, height);
        // Hands the result to the callback that the camera scan would call.
        activity.onScanResultCallback(result);
        assertEquals("SF1234567", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(app.getExternalCacheDir(), "LQ").listFiles();
        // One decoded result leaves two files in the LQ folder of the external cache.
        assertEquals(2, saved.length);
    }

    @Test
    public void greyIsWeightedAndOpaque() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.rgb(100, 200, 50));
        // The grey of (100, 200, 50) is 153 in every channel with full alpha, which shows the
        // channels are weighted; a plain mean would give 116.
        assertEquals(Color.rgb(153, 153, 153), ScanActivity.convertGreyImg(bitmap).getPixel(0, 0));
    }

    @Test
    public void base64HoldsThePng() {
        // Built without setup, since getBase64String needs no views or camera.
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        byte[] png = Base64.decode(activity.getBase64String(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888)), Base64.DEFAULT);
        // Decoding the result gives back the original width of 3, showing that the string holds a
        // whole PNG.
        assertEquals(3, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    @Test
    public void bindingsFindEveryViewOrNameTheMissingOne() {
        ActivityCameraBinding camera = ActivityCameraBinding.inflate(LayoutInflater.from(app));
        assertNotNull(camera.cbTip);
        assertNotNull(ActivityScanBinding.inflate(LayoutInflater.from(app)).viewfinderView);
        // bind on an empty FrameLayout throws a NullPointerException whose message names the
        // required view it could not find.
        Exception missing = assertThrows(NullPointerException.class, () -> ActivityCameraBinding.bind(new FrameLayout(app)));
        assertEquals("Missing required view with ID: buttonBackConfirm", missing.getMessage());
        missing = assertThrows(NullPointerException.class, () -> ActivityScanBinding.bind(new FrameLayout(app)));
        assertEquals("Missing required view with ID: ivFlashlight", missing.getMessage());
    }
}
