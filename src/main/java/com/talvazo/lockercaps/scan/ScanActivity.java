/*
 * Provides a barcode scanning screen for CODE_39 and CODE_128 that shows each decoded text in a
 * toast and saves images of the first decoded frame. initCameraScan reads the preview size from a
 * briefly opened camera, then installs LQMultiFormatAnalyzer. That analyzer posts the NV21 frame
 * on EventBus, and this activity receives it only while registered, between onStart and onStop.
 * getBitmap decodes the frame using the stored preview size, and the full frame and its upper half
 * are then written as PNG files under LQ in the external cache.
 */
package com.talvazo.lockercaps.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.talvazo.lockercaps.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanActivity extends CaptureActivity {
    /**
     * Set in initCameraScan; getBitmap assumes incoming frames have exactly this width and height.
     */
    Camera.Size mPreviewSize;
    boolean imageSet = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; an event posted while the activity is stopped is not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initCameraScan() {
        // Opens the default camera only to read its preview size, then releases it before
        // super.initCameraScan so the scan library can open the camera itself.
        Camera camera = Camera.open();
        this.mPreviewSize = camera.getParameters().getPreviewSize();
        camera.release();
        Log.e(this.getClass().getSimpleName(), "preview:" + this.mPreviewSize.height);
        super.initCameraScan();

        DecodeConfig config = new DecodeConfig();
        // Limits decoding to the two formats and scans the full frame instead of a framed area.
        config.setHints(DecodeFormatManager.createDecodeHints(BarcodeFormat.CODE_39, BarcodeFormat.CODE_128))
                .setFullAreaScan(true)  //设置是否全区域识别
                .setAreaRectRatio(0.9f) //设置识别区域比例
                .setAreaRectVerticalOffset(0) //设置识别区域垂直方向偏移量
                .setAreaRectHorizontalOffset(0); //设置识别区域水平方向偏移量

        // Replaces the default analyzer with LQMultiFormatAnalyzer so the first decoded frame
        // reaches onOCRMessageEvent.
        getCameraScan().setPlayBeep(true).setNeedAutoZoom(false).setAnalyzer(new LQMultiFormatAnalyzer(config));
    }


    /**
     * 条码结果成功回调
     *
     * @return 是否处理了该结果，如果true：表示拦截该结果自己处理，false：自动处理，内部会以ToastUtils形式显示
     */
    @Override
    public boolean onScanResultCallback(Result result) {
        Toast.makeText(this, result.getText(), Toast.LENGTH_LONG).show();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOCRMessageEvent(OCRMessageEvent event) {
        if (!imageSet) {
            imageSet = true;
        }
        // Saves the full frame inside getBitmap and then the upper-half crop in saveImageToCache.
        Bitmap bitmap = this.getBitmap(event.data);
        Log.e(getClass().getSimpleName(), "bitmap:" + bitmap);
    
        saveImageToCache(bitmap);
    }

    /**
     * Converts each pixel to grey with weights 0.3, 0.59 and 0.11 and forces full opacity; red
     * 200, green 100, blue 50 gives 124.5, truncated to 124, which yields 0xFF7C7C7C.
     */
    public static Bitmap convertGreyImg(Bitmap img) {
        int width = img.getWidth();         //获取位图的宽
        int height = img.getHeight();       //获取位图的高

        int[] pixels = new int[width * height]; //通过位图的大小创建像素点数组

        img.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for(int i = 0; i < height; i++)  {
            for(int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                int red = ((grey  & 0x00FF0000 ) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                grey = (int)(red * 0.3 + green * 0.59 + blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private void saveImageToCache(Bitmap bm) {
        // createTempFile appends random digits to this prefix, so two saves in the same second do
        // not collide; the file has a .png extension despite the JPEG prefix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String name = "JPEG_" + timeStamp + "_";
        File path = new File(getApplicationContext().getExternalCacheDir(), "LQ");
        // If the directory cannot be created, createTempFile throws and the catch below only logs
        // the error.
        path.mkdirs();

        try {
            File image = File.createTempFile(name, ".png", path);
            try (FileOutputStream out = new FileOutputStream(image)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            Log.e(this.getClass().getSimpleName(), "bitmap saved:" + image.getAbsolutePath());

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "bitmap save2 error:" + e.getMessage());
        }

    }
    /**
     * Converts NV21 to JPEG at quality 90, decodes it as RGB_565, saves the full frame and returns
     * its upper half; a 1920x1080 preview yields a 1920x540 bitmap.
     */
    private Bitmap getBitmap(byte[] data){
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;

        // NV21 data must hold width*height*3/2 bytes, for example 3,110,400 bytes for 1920x1080.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, this.mPreviewSize.width, this.mPreviewSize.height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, this.mPreviewSize.width, this.mPreviewSize.height), 90,
                stream);

        byte[] imageBytes = stream.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        // Saves the uncropped frame before cropping, so each event produces two cache files.
        saveImageToCache(bm);
        int height = bm.getHeight();
        int width = bm.getWidth();
        // Keep only the upper half of the frame
        return Bitmap.createBitmap(bm, 0, 0, width, height / 2);
    }
    /**
     * Writes a JPEG at quality 90 to saved_images on external storage under a random name from 0
     * to 9999, replacing any file that already has that name, and then sends a media-mounted
     * broadcast.
     */
    private void saveImage(Bitmap bm){
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/saved_images");
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-"+ n +".jpg";
        File file = new File (myDir, fname);
        if (file.exists ()) file.delete ();
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            }
            Log.e(this.getClass().getSimpleName(), "bitmap saved:" + file.getAbsolutePath());

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "bitmap save error:" + e.getMessage());

        }
    }
    /**
     * Base64.DEFAULT inserts line breaks into the output, so the string spans several lines for
     * any sizable image.
     */
    public String getBase64String(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * @return YuV420sp data to ARGB8888 Bitmap
     */
    public static final Bitmap getBitmapFromAllocation(Context context,int imageWidth, int imageHeight,byte[] data) {
        // The bitmap must be imageWidth by imageHeight to match the output allocation for copyTo.
        Bitmap bmpout = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Allocation out = renderScriptNV21ToRGBA8888(context, imageWidth, imageHeight, data);
        out.copyTo(bmpout);
        return bmpout;
    }

    /**
     * @return YuV420sp data to ARGB8888 Allocation
     */
    public static final Allocation renderScriptNV21ToRGBA8888(Context context, int imageWidth, int imageHeight, byte[] data){
        // Creates a new RenderScript context on every call.
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));

        // The input is a flat byte allocation as long as the data array; the intrinsic reads it as
        // YUV.
        Type.Builder yuvType = new Type.Builder(rs, Element.U8(rs)).setX(data.length);
        Allocation in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);

        Type.Builder rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(imageWidth).setY(imageHeight);
        Allocation out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);

        in.copyFrom(data);

        yuvToRgbIntrinsic.setInput(in);
        yuvToRgbIntrinsic.forEach(out);
        return out;
    }
}
