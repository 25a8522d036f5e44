/*
 * Opens CameraActivity from JavaScript with OCR parameters and keeps the caller's promise in a
 * static field instead of settling it here. Five string keys are read from the argument map. A
 * null or empty value becomes "", except ocr_mode, which falls back to "basic". The activity
 * receives these values as intent extras.
 */
package com.talvazo.lockercaps.rnutils;

import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.talvazo.lockercaps.camera.CameraActivity;

import java.util.Map;

public class RNOCRModule extends ReactContextBaseJavaModule {
    /**
     * A single shared slot; a new startOCRPhone call replaces a promise that has not been settled
     * yet.
     */
    public static Promise promise;

    public RNOCRModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        return "RNOCRModule";
    }

    @ReactMethod
    public void startOCRPhone(ReadableMap info, final Promise _promise) {
        Map<String, Object> hashMap = info.toHashMap();
        // Each value is cast to String, so a non-string value from JS (numbers arrive as Double)
        // throws ClassCastException.
        String ocrmode = (String) hashMap.get("ocr_mode");
        String token = (String) hashMap.get("token");
        String cabinetId = (String) hashMap.get("cabinet_id");
        String expressCompanyCode = (String) hashMap.get("express_company_code");
        String xRefID = (String) hashMap.get("xRefID");


        // Stored before the activity starts, so the promise is already available when the camera
        // screen looks for it.
        RNOCRModule.promise = _promise;
        Intent intent = new Intent(this.getReactApplicationContext(), CameraActivity.class);
        intent.putExtra("ocrMode",ocrmode == null || ocrmode.isEmpty() ? "basic": ocrmode);
        intent.putExtra("token",token == null || token.isEmpty() ? "": token);
        intent.putExtra("cabinetId",cabinetId == null || cabinetId.isEmpty() ? "": cabinetId);
        intent.putExtra("expressCompanyCode",expressCompanyCode == null || expressCompanyCode.isEmpty() ? "": expressCompanyCode);
        intent.putExtra("xRefID",xRefID == null || xRefID.isEmpty() ? "": xRefID);
        // NEW_TASK is required because the launch goes through the application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getReactApplicationContext().startActivity(intent);
    }


}
