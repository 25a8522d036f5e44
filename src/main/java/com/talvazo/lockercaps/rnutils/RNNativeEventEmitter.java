/*
 * Watches the host lifecycle and, on resume, completes a WeChat mini program payment started by
 * RNAppPayModule.abcminipay. If the shared flag is set, it clears the flag, emits a device event
 * named RNNativeEventEmitterHelper whose payload is {type: "abcminipay-callback", args: {result:
 * true}}, and resolves the stored promise with true. The payload and the resolved value are fixed
 * at true, so they signal only that the user came back to the app.
 */
package com.talvazo.lockercaps.rnutils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nullable;

public class RNNativeEventEmitter extends ReactContextBaseJavaModule implements LifecycleEventListener {


    public RNNativeEventEmitter(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering in the constructor is what makes onHostResume fire; pause and destroy are
        // left empty.
        reactContext.addLifecycleEventListener(this);
    }

    /**
     * Back in the foreground after abcminipay: tells JS once and settles the pending promise.
     */
    @Override
    public void onHostResume() {
        if (RNAppPayModule.isabcminPay) {
            // The flag is cleared first, so a later resume does not emit again or resolve the same
            // promise twice.
            RNAppPayModule.isabcminPay = false;
            abcminiPayCallback();
            RNAppPayModule.promise.resolve(true);
        }
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }

    @Override
    public String getName() {
        return "RNNativeEventEmitter";
    }


    /**
     * Emits through the device event emitter; JS listeners subscribe by eventName, and params may
     * be null.
     */
    public static void sendEvent(ReactContext reactContext,
                                 String eventName,
                                 @Nullable WritableMap params) {

        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);

    }



    public void abcminiPayCallback(){


        WritableMap eventMap = Arguments.createMap();
        eventMap.putString("type","abcminipay-callback");
        WritableMap params =  Arguments.createMap();
        params.putBoolean("result",true);
        eventMap.putMap("args", params);

        // Always uses the RNNativeEventEmitterHelper name; JS tells event kinds apart by the type
        // field.
        sendEvent(this.getReactApplicationContext(),this.getEventName(),eventMap);

    }


    private String getEventName(){
        return "RNNativeEventEmitterHelper";
    }

}
