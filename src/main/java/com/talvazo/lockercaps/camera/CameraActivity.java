/*
 * Opens the default camera and passes each preview frame through a CODE_39 and CODE_128 analyzer
 * until one fills the barcode field. It then waits for the user to type a phone number and
 * confirm. onCreate wires the camera, the preview surface, the flash toggle and the confirm
 * button. onPreviewFrame and confirm both work through the binding's fields, and the confirmed
 * flag links confirm to onDestroy. The shared static RNOCRModule.promise is settled once: confirm
 * resolves it with the result map, and onDestroy rejects it only if confirm never succeeded.
 */
package com.talvazo.lockercaps.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.talvazo.lockercaps.R;
import com.talvazo.lockercaps.databinding.ActivityCameraBinding;
import com.talvazo.lockercaps.rnutils.RNOCRModule;
import com.talvazo.lockercaps.scan.LQMultiFormatAnalyzer;

/**
 * Reads a parcel's barcode from the camera preview and takes the phone number, then settles the
 * promise of the latest startOCRPhone call: resolved on confirm, rejected when left without.
 */
public class CameraActivity extends Activity implements Camera.PreviewCallback {
    ActivityCameraBinding binding;
    Camera camera;
    Camera.Size previewSize;
    LQMultiFormatAnalyzer analyzer;
    /**
     * ocrMode and token are kept from the intent but do not reach the result map; only the three
     * fields below are passed back.
     */
    String ocrMode;
    String token;
    String cabinetId;
    String expressCompanyCode;
    String xRefID;
    /**
     * Set just before resolving so that onDestroy does not also reject the same promise.
     */
    boolean confirmed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ocrMode = getIntent().getStringExtra("ocrMode");
        token = getIntent().getStringExtra("token");
        cabinetId = getIntent().getStringExtra("cabinetId");
        expressCompanyCode = getIntent().getStringExtra("expressCompanyCode");
        xRefID = getIntent().getStringExtra("xRefID");

        DecodeConfig config = new DecodeConfig();
        // Only these two one-dimensional formats are decoded, and full-area scan searches the
        // whole frame rather than a framed window.
        config.setHints(DecodeFormatManager.createDecodeHints(BarcodeFormat.CODE_39, BarcodeFormat.CODE_128))
                .setFullAreaScan(true);
        analyzer = new LQMultiFormatAnalyzer(config);

        camera = Camera.open();
        // Read once here and handed to the analyzer for every frame, so it assumes the preview
        // size is not changed afterwards.
        previewSize = camera.getParameters().getPreviewSize();
        // Registered before the preview starts, so the first frames already reach onPreviewFrame.
        camera.setPreviewCallback(this);
        SurfaceView surface = new SurfaceView(this);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // If attaching the display fails, the error is only logged and startPreview
                    // below is still called.
                    camera.setPreviewDisplay(holder);
                } catch (Exception e) {
                    Log.e(CameraActivity.this.getClass().getSimpleName(), "preview display error:" + e.getMessage());
                }
                camera.startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        binding.cameraPreview.addView(surface);

        binding.cbFlash.setOnCheckedChangeListener((button, isChecked) -> {
            // The parameters are read, changed and written back as a whole; checked gives TORCH,
            // unchecked gives OFF.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(isChecked ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        });
        binding.buttonBackConfirm.setOnClickListener(view -> confirm());
    }

    /**
     * Decodes preview frames until a barcode is read.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Decoding stops once the field holds any text, whether decoded or typed by hand, so a
        // later frame cannot overwrite it.
        if (binding.cbBarcodeText.length() > 0) {
            return;
        }
        // Analyzes the full frame: the crop starts at 0,0 and is as large as the preview, for
        // example 640 by 480.
        Result result = analyzer.analyze(data, previewSize.width, previewSize.height, 0, 0, previewSize.width, previewSize.height);
        if (result != null) {
            binding.cbBarcodeText.setText(result.getText());
            binding.cbTip.setText(R.string.tip_phone);
        }
    }

    void confirm() {
        // Both values are trimmed, so a field holding only spaces counts as empty. The barcode is
        // checked first, so when both are empty only the barcode tip is shown.
        String barcode = binding.cbBarcodeText.getText().toString().trim();
        String phone = binding.cbPhoneText.getText().toString().trim();
        if (barcode.isEmpty()) {
            binding.cbTip.setText(R.string.barcode_missing);
            return;
        }
        if (phone.isEmpty()) {
            binding.cbPhoneTextTip.setVisibility(View.VISIBLE);
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putString("barcode", barcode);
        map.putString("phone", phone);
        map.putString("cabinet_id", cabinetId);
        map.putString("express_company_code", expressCompanyCode);
        map.putString("xRefID", xRefID);
        confirmed = true;
        RNOCRModule.promise.resolve(map);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cleared before release so that no frame is delivered to a released
        // camera.
        camera.setPreviewCallback(null);
        camera.release();
        // Reached on any teardown without a successful confirm. For example, a missing phone
        // followed by leaving rejects the promise with the code cancelled.
        if (!confirmed) {
            RNOCRModule.promise.reject("cancelled", "Left without confirming");
        }
    }
}
