package com.talvazo.lockercaps.abc;

import android.app.Activity;
import android.os.Bundle;

import com.talvazo.lockercaps.rnutils.RNAppPayModule;

/**
 * The ABC bank app returns here after abcpay; its intent's "result" extra is "success" when the
 * payment went through.
 */
public class ABCPayEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra or any value other than exactly "success" resolves false, and the screen
        // closes at once either way.
        RNAppPayModule.promise.resolve("success".equals(getIntent().getStringExtra("result")));
        finish();
    }
}
