package com.talvazo.lockercaps.rnutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.talvazo.lockercaps.Settled;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNModulesTest {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    RNAppPayReactNativePackage rnPackage = new RNAppPayReactNativePackage();
    List<NativeModule> modules = rnPackage.createNativeModules(context);

    @Test
    public void registersThreeModulesAndNoViews() {
        List<String> names = new ArrayList<>();
        for (NativeModule module : modules) {
            names.add(module.getName());
        }
        assertEquals(List.of("RNAppPayModule", "RNOCRModule", "RNNativeEventEmitter"), names);
        assertTrue(rnPackage.createViewManagers(context).isEmpty());
    }

    @Test
    public void sendEventReachesJsListeners() {
        WritableMap params = Arguments.createMap();
        params.putString("type", "x");
        RNNativeEventEmitter.sendEvent(context, "RNNativeEventEmitterHelper", params);
        assertEquals(1, context.jsCalls.size());
        assertEquals("RNNativeEventEmitterHelper", context.jsCalls.get(0)[0]);
        assertEquals("{type=x}", context.jsCalls.get(0)[1].toString());
    }
}
