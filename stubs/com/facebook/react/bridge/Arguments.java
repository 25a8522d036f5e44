// Stand-in for React Native's bridge (its real bridge is native code that a desktop JVM cannot
// load): see README.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        // This returns a plain JVM map, unlike React Native, which returns a natively backed
        // WritableNativeMap.
        return new WritableMap();
    }
}
