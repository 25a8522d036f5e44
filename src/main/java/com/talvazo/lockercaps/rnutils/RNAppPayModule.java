/*
 * Exposes payment entry points to React Native JavaScript: Alipay, WeChat Pay, a bank app handoff
 * and a WeChat mini program launch. Every method reads a payment_info map from the JS argument.
 * alipay settles its own promise on a worker thread. The other three store the caller's promise in
 * the shared static promise instead; abcpay also resolves it with false at once when the bank app
 * is absent. The static flag isabcminPay is set only by abcminipay and cleared by the other
 * methods; RNNativeEventEmitter reads it on host resume to resolve that stored promise.
 */
package com.talvazo.lockercaps.rnutils;

import com.alipay.sdk.app.PayTask;
import com.example.caller.BankABCCaller;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.Map;

public class RNAppPayModule extends ReactContextBaseJavaModule {
    /**
     * WeChat app id, registered on this.api in the constructor and passed again when abcminipay
     * builds its own API object.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * True only between an abcminipay call and the next host resume, or until another pay method
     * resets it.
     */
    public static Boolean isabcminPay = false;
    /**
     * A single shared slot: a later wechatpay, abcpay or abcminipay call replaces a promise that
     * is still pending.
     */
    public static Promise promise;

    private IWXAPI api;

    public RNAppPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The API is created without an app id and registered separately on the next line, so the
        // WeChat app can accept requests from this app.
        this.api = WXAPIFactory.createWXAPI(reactContext, null);
        this.api.registerApp(RNAppPayModule.APP_ID);

    }

    @Override
    public String getName() {
        return "RNAppPayModule";
    }

    @ReactMethod
    public void alipay(final ReadableMap info, final Promise promise) {
        RNAppPayModule.isabcminPay = false;
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread instead of the
        // bridge thread that invoked this method.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                WritableMap map = Arguments.createMap();
                Map<String, Object> hashMap = info.toHashMap();
                // Expects payment_info to hold order_str; if either is missing, the worker thread
                // throws and the promise is never settled.
                Map<String, String> request = (Map<String, String>) hashMap.get("payment_info");
                String orderInfo = request.get("order_str");
                PayTask alipay = new PayTask(getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Copies every entry of the SDK result as a string, so JS receives the same keys
                // the Alipay SDK returned.
                Iterator<Map.Entry<String, String>> iter = result.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String key = entry.getKey();
                    String val = entry.getValue();
                    map.putString(key, val);
                }

                promise.resolve(map);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @ReactMethod
    public void wechatpay(ReadableMap info, final Promise promise) {
        Map<String, Object> hashMap = info.toHashMap();
        // The lowercase payment_info keys map one-to-one onto PayReq fields and are passed through
        // unchanged.
        Map<String, String> paymentinfo = (Map<String, String>) hashMap.get("payment_info");
        PayReq request = new PayReq();
        request.appId = paymentinfo.get("appid");
        request.partnerId = paymentinfo.get("partnerid");
        request.prepayId = paymentinfo.get("prepayid");
        request.packageValue = paymentinfo.get("package");
        request.nonceStr = paymentinfo.get("noncestr");
        request.timeStamp = paymentinfo.get("timestamp");
        request.sign = paymentinfo.get("sign");
        // sendReq only hands the request to WeChat; no result comes back here, so the promise is
        // stored for later settlement.
        this.api.sendReq(request);
        RNAppPayModule.promise = promise;
        RNAppPayModule.isabcminPay = false;
    }


    @ReactMethod
    public void abcpay(ReadableMap info, final Promise _promise) {
        Map<String, Object> hashMap = info.toHashMap();
        Map<String, Object> payment_info = (Map<String, Object>) hashMap.get("payment_info");
        Map<String, String> exts = (Map<String, String>) payment_info.get("exts");
        // When the bank app is present, it is launched with this app's package name, the entry
        // activity class, the action "pay" and the token from payment_info.exts.
        boolean isInstalled = BankABCCaller.isBankABCAvaiable(this.getCurrentActivity());
        if (isInstalled) {
            String token = exts.get("token");
            BankABCCaller.startBankABC(this.getCurrentActivity(), this.getCurrentActivity().getApplication().getPackageName(), "com.talvazo.lockercaps.abc.ABCPayEntryActivity", "pay", token);
        } else {
            _promise.resolve(false);
        }

        // The promise is stored even after the not-installed branch has already resolved it with
        // false.
        RNAppPayModule.promise = _promise;
        RNAppPayModule.isabcminPay = false;

    }

    @ReactMethod
    public void abcminipay(ReadableMap info, final Promise promise) {
        // Builds a separate API object from the current activity rather than reusing this.api.
        IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), APP_ID);
        Map<String, Object> hashMap = info.toHashMap();
        Map<String, String> paymentinfo = (Map<String, String>) hashMap.get("payment_info");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINIPROGRAM_ID"; // 小程序原始id
        // The query string carries the code and a JSON userInput filled as-is, with orderno
        // repeated; phone "123" and orderno "A1" give userInput={"input1": "123","input2":
        // "A1","input3":"A1"}.
        req.path = String.format("page/containers/payment/confirm/confirm?code=%s&userInput=%s&showBill=1", "YOUR_EPAY_CODE", String.format("{\"input1\": \"%s\",\"input2\": \"%s\",\"input3\":\"%s\"}", paymentinfo.get("phone"), paymentinfo.get("orderno"), paymentinfo.get("orderno")));
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
        RNAppPayModule.promise = promise;
        // Set after sendReq, so the next onHostResume in RNNativeEventEmitter resolves this
        // promise with true.
        RNAppPayModule.isabcminPay = true;
    }

}
