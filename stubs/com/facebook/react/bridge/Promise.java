// Stand-in for React Native's bridge (its real bridge is native code that a desktop JVM cannot
// load): see README.
package com.facebook.react.bridge;

/** The JS promise of a call, settled by the native side. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
