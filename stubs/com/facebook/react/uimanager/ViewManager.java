// Stand-in for React Native's bridge (its real bridge is native code that a desktop JVM cannot
// load): see README.
package com.facebook.react.uimanager;

/** A native view that JS can place; this project has none. */
public abstract class ViewManager {
}
