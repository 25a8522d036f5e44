// Stand-in for React Native's bridge (its real bridge is native code that a desktop JVM cannot
// load): see README.
package com.facebook.react.bridge;

import java.util.HashMap;

/** A JS object handed to native code. */
public class ReadableMap {
    final HashMap<String, Object> values = new HashMap<>();

    /** A copy in which nested maps are maps too. */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>(values);
        map.replaceAll((key, value) -> value instanceof ReadableMap ? ((ReadableMap) value).toHashMap() : value);
        return map;
    }

    @Override
    public String toString() {
        return toHashMap().toString();
    }
}
