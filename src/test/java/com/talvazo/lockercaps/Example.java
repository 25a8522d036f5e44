/*
 * Runs the modules and screens once in a single Robolectric test and prints what happens instead
 * of asserting. It covers the pay module's four methods, startOCRPhone with a synthetic barcode
 * frame and a typed phone, the scan screen's top-level views, and the photo and video viewer for
 * two MIME types. The React context is resumed with a host activity before any module call.
 */
package com.talvazo.lockercaps;

import static com.talvazo.lockercaps.Settled.jsMap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.talvazo.lockercaps.camera.CameraActivity;
import com.talvazo.lockercaps.camera.ShowPhotoVideo;
import com.talvazo.lockercaps.databinding.ActivityCameraBinding;
import com.talvazo.lockercaps.rnutils.RNAppPayReactNativePackage;
import com.talvazo.lockercaps.scan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Does the hosts' part: RN calls each module method as JS would, Android starts the screens. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the context a current host activity before any module is called, as a running app
        // would.
        context.onHostResume(host);
        RNAppPayReactNativePackage rnPackage = new RNAppPayReactNativePackage();
        // Besides listing the module names, this fills rnPackage.appPayModule and appOCRModule,
        // which the calls below read.
        for (NativeModule module : rnPackage.createNativeModules(context)) {
            System.out.println("module: " + module.getName());
        }

        Settled alipay = new Settled();
        rnPackage.appPayModule.alipay(jsMap("payment_info", jsMap("order_str", "app_id=1&biz_content={}")), alipay);
        // Polls at most 300 times at 100 ms, about 30 seconds, because alipay settles after the
        // call returns; value stays null if it never does.
        for (int i = 0; i < 300 && alipay.value == null; i++) {
            Thread.sleep(100);
        }
        System.out.println("alipay: " + alipay.value);

        Settled wechatpay = new Settled();
        rnPackage.appPayModule.wechatpay(jsMap("payment_info", jsMap("appid", "wx1", "partnerid", "p1",
                "prepayid", "pp1", "package", "Sign=WXPay", "noncestr", "n1", "timestamp", "1", "sign", "s1")), wechatpay);
        // Printed right away: the value stays null until WeChat starts WXPayEntryActivity, which
        // this run never does.
        System.out.println("wechatpay: sent, waiting for WXPayEntryActivity: " + wechatpay.value);

        Settled abcpay = new Settled();
        rnPackage.appPayModule.abcpay(jsMap("payment_info", jsMap("exts", jsMap("token", "t1"))), abcpay);
        // Without the bank app installed, this prints false.
        System.out.println("abcpay without the bank app: " + abcpay.value);

        Settled abcminipay = new Settled();
        rnPackage.appPayModule.abcminipay(jsMap("payment_info", jsMap("phone", "13800000000", "orderno", "o1")), abcminipay);
        // The host resume after abcminipay is what sends the abcminipay callback event and
        // resolves its promise; jsCalls then lists each event sent to JS.
        context.onHostResume(host);
        for (Object[] event : context.jsCalls) {
            System.out.println("event " + event[0] + ": " + event[1]);
        }
        System.out.println("abcminipay: " + abcminipay.value);

        Settled ocr = new Settled();
        rnPackage.appOCRModule.startOCRPhone(jsMap("ocr_mode", "basic", "token", "t1", "cabinet_id", "c1",
                "express_company_code", "sf", "xRefID", "r1"), ocr);
        // startOCRPhone starts CameraActivity through the application, and the shadow returns that
        // intent so the screen can be built with its extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("startOCRPhone started " + started.getComponent().getShortClassName() + " " + started.getExtras());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        // The fields are package-private in another package, so they are read by reflection.
        ActivityCameraBinding views = ReflectionHelpers.getField(camera, "binding");
        System.out.println("camera screen tip: " + views.cbTip.getText());
        // Feeds a 640 by 480 NV21 frame holding a CODE_128 barcode straight to onPreviewFrame, as
        // the camera would.
        shadowOf((android.hardware.Camera) ReflectionHelpers.getField(camera, "camera"))
                .invokePreviewCallback(Settled.barcodeFrame("SF1234567", 640, 480));
        System.out.println("barcode from the preview: " + views.cbBarcodeText.getText() + "; tip: " + views.cbTip.getText());
        views.cbPhoneText.setText("13800000000");
        // Confirming with both fields filled resolves the promise with the result map printed
        // next.
        views.buttonBackConfirm.performClick();
        System.out.println("startOCRPhone: " + ocr.value);

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The content frame's first child is the layout root, and its children are the scan
        // screen's top-level views.
        ViewGroup scanRoot = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < scanRoot.getChildCount(); i++) {
            System.out.println("ScanActivity shows " + scanRoot.getChildAt(i).getClass().getSimpleName());
        }

        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String type : new String[]{"image/*", "video/mp4"}) {
            Intent intent = new Intent().setDataAndType(Uri.fromFile(photo), type);
            ShowPhotoVideo viewer = Robolectric.buildActivity(ShowPhotoVideo.class, intent).setup().get();
            ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("ShowPhotoVideo " + type + " shows " + root.getChildAt(0).getClass().getSimpleName());
        }
    }
}
