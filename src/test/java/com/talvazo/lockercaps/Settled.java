package com.talvazo.lockercaps;

import com.facebook.react.bridge.Promise;

/** A promise as JS holds it: what it was resolved with, or the code it was rejected with. */
public class Settled implements Promise {
    public Object value;
    public String rejected;

    @Override
    public void resolve(Object value) {
        this.value = value;
    }

    @Override
    public void reject(String code, String message) {
        rejected = code;
    }
}
