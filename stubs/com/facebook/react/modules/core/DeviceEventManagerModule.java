// Stand-in for React Native's bridge (its real bridge is native code that a desktop JVM cannot
// load): see README.
package com.facebook.react.modules.core;

import javax.annotation.Nullable;

public class DeviceEventManagerModule {
    /** The JS module that hands native events to JS listeners. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, @Nullable Object data);
    }
}
