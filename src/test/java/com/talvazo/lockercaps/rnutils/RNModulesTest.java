/*
 * Robolectric tests of the React Native package and its modules. They check the registered module
 * names, event delivery to JS, and each payment method's path from call to settled promise,
 * including the ABC bank app and WeChat entry activities. They also check the single abcminipay
 * event sent when the host resumes. The tests build the intents the external apps would send and
 * inspect context.jsCalls to see what reached JS.
 */
package com.talvazo.lockercaps.rnutils;

import static com.talvazo.lockercaps.Settled.jsMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.example.caller.BankABCCaller;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.talvazo.lockercaps.Settled;
import com.talvazo.lockercaps.abc.ABCPayEntryActivity;
import com.talvazo.lockercaps.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RNModulesTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own context, package and
     * modules.
     */
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    RNAppPayReactNativePackage rnPackage = new RNAppPayReactNativePackage();
    List<NativeModule> modules = rnPackage.createNativeModules(context);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Settled promise = new Settled();

    @Before
    public void hostResumes() {
        // isabcminPay is static and survives between tests, so it is cleared before each one.
        RNAppPayModule.isabcminPay = false;
        // Resuming gives the context its current activity; the abcpay tests read started intents
        // from this activity's shadow.
        context.onHostResume(activity);
    }

    @Test
    public void registersThreeModulesAndNoViews() {
        List<String> names = new ArrayList<>();
        for (NativeModule module : modules) {
            names.add(module.getName());
        }
        // The order checked is the order createNativeModules returns, and no view managers are
        // registered.
        assertEquals(List.of("RNAppPayModule", "RNOCRModule", "RNNativeEventEmitter"), names);
        assertTrue(rnPackage.createViewManagers(context).isEmpty());
    }

    @Test
    public void sendEventReachesJsListeners() {
        RNNativeEventEmitter.sendEvent(context, "RNNativeEventEmitterHelper", jsMap("type", "x"));
        // Each jsCalls entry holds the event name at index 0 and the payload at index 1.
        assertEquals("RNNativeEventEmitterHelper", context.jsCalls.get(0)[0]);
        assertEquals("{type=x}", context.jsCalls.get(0)[1].toString());
    }

    @Test
    public void alipayResolvesWithEveryKeyOfTheResult() throws InterruptedException {
        rnPackage.appPayModule.alipay(jsMap("payment_info", jsMap("order_str", "app_id=1")), promise);
        // Polls up to 300 times at 100 ms, about 30 seconds, because alipay resolves after the
        // call returns.
        for (int i = 0; i < 300 && promise.value == null; i++) {
            Thread.sleep(100);
        }
        // Only the key set is checked, since the values come from the payment library's result.
        assertEquals(Set.of("resultStatus", "result", "memo"), ((ReadableMap) promise.value).toHashMap().keySet());
    }

    @Test
    public void abcpayWithoutTheBankAppResolvesFalse() {
        rnPackage.appPayModule.abcpay(jsMap("payment_info", jsMap("exts", jsMap("token", "t1"))), promise);
        // The promise is resolved false during the call itself, and no activity is started.
        assertEquals(false, promise.value);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void abcpayStartsTheBankAppWhoseResultReachesThePromise() {
        PackageInfo bank = new PackageInfo();
        bank.packageName = BankABCCaller.BANK_PACKAGE;
        // Installing a package under BANK_PACKAGE makes the availability check pass.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bank);
        for (String result : new String[]{"success", "failed"}) {
            // A fresh promise is used each round; the module keeps the latest one, so the entry
            // activity settles this one.
            promise = new Settled();
            rnPackage.appPayModule.abcpay(jsMap("payment_info", jsMap("exts", jsMap("token", "t1"))), promise);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(BankABCCaller.BANK_PACKAGE, started.getPackage());
            assertEquals("t1", started.getStringExtra("token"));
            assertEquals(ABCPayEntryActivity.class.getName(), started.getStringExtra("callerClass"));
            assertNull(promise.value);
            // Creating the entry activity with the bank's result extra is what settles the
            // promise: success gives true, and failed gives false.
            Robolectric.buildActivity(ABCPayEntryActivity.class, new Intent().putExtra("result", result)).create();
            assertEquals(result.equals("success"), promise.value);
        }
    }

    @Test
    public void wechatPayResultFromWeChatReachesThePromise() {
        // ERR_OK is expected to resolve true, and a user cancel to resolve false.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            promise = new Settled();
            rnPackage.appPayModule.wechatpay(jsMap("payment_info", jsMap("appid", "wx1", "prepayid", "p1")), promise);
            assertNull(promise.value);
            // The intent WeChat starts the entry activity with, signed as the SDK checks it.
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            String content = "weixin://sendresp";
            Intent intent = new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                    .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                    .putExtra("_mmessage_appPackage", "com.tencent.mm")
                    .putExtra("_mmessage_checksum", a.a(content, 1, "com.tencent.mm"));
            // create alone is enough, because onCreate hands the intent to the WeChat API, which
            // calls onResp.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
            assertEquals(errCode == BaseResp.ErrCode.ERR_OK, promise.value);
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void hostResumingAfterAbcminipayTellsJsOnceAndResolves() {
        rnPackage.appPayModule.abcminipay(jsMap("payment_info", jsMap("phone", "13800000000", "orderno", "o1")), promise);
        assertNull(promise.value);
        // Two resumes after one abcminipay call must still send only one event, so the first
        // resume clears the pending state.
        context.onHostResume(activity);
        context.onHostResume(activity);
        assertEquals(1, context.jsCalls.size());
        assertEquals("RNNativeEventEmitterHelper", context.jsCalls.get(0)[0]);
        assertEquals("{args={result=true}, type=abcminipay-callback}", context.jsCalls.get(0)[1].toString());
        // The promise is resolved true in that same resume.
        assertEquals(true, promise.value);

        // A wechatpay call followed by a resume sends no new event, so the event depends on
        // abcminipay having been called and not on any pending payment.
        rnPackage.appPayModule.wechatpay(jsMap("payment_info", jsMap("appid", "wx1")), new Settled());
        context.onHostResume(activity);
        assertEquals(1, context.jsCalls.size());
    }
}
