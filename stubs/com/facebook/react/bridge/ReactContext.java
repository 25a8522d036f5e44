// Stand-in for React Native's bridge (its real bridge is native code that a desktop JVM cannot
// load): see README.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The app context that modules run in, with the host's current activity. */
public class ReactContext extends ContextWrapper {
    /** The arguments of each call made on a JS module, in order: what JS receives. */
    public final List<Object[]> jsCalls = new ArrayList<>();
    private final List<LifecycleEventListener> listeners = new ArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        listeners.add(listener);
    }

    /** Called by the host when its activity comes to the foreground. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : listeners) {
            listener.onHostResume();
        }
    }

    /**
     * Calls are only recorded in jsCalls and return null; React Native sends them to JS.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    jsCalls.add(args);
                    return null;
                }));
    }
}
