// Stand-in for React Native's bridge (its real bridge is native code that a desktop JVM cannot
// load): see README.
package com.facebook.react.bridge;

/** A module JS reaches under its name. */
public interface NativeModule {
    String getName();
}
