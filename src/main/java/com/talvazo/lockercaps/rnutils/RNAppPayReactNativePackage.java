/*
 * Registers the payment, OCR and event-emitter modules with React Native and supplies no view
 * managers. createNativeModules builds a fresh instance of each module and also keeps it in a
 * public field. Those fields stay null until React Native calls that method, and after each call
 * they point to the newest instances.
 */
package com.talvazo.lockercaps.rnutils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RNAppPayReactNativePackage implements ReactPackage {

    public RNAppPayModule appPayModule;
    public RNOCRModule appOCRModule;
    public RNNativeEventEmitter rnEventEmitter;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        // List order is the registration order; each module is looked up in JS by its getName
        // value.
        List<NativeModule> modules = new ArrayList<>();
        appPayModule = new RNAppPayModule(reactContext);
        appOCRModule = new RNOCRModule(reactContext);
        rnEventEmitter = new RNNativeEventEmitter(reactContext);
        modules.add(appPayModule);
        modules.add(appOCRModule);
        modules.add(rnEventEmitter);

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
