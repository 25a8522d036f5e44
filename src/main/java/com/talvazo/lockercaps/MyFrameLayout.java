/*
 * A FrameLayout subclass whose only addition is the constructor that layout inflation calls, which
 * passes the context and XML attributes straight to FrameLayout.
 */
package com.talvazo.lockercaps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the camera layout.
 */
public class MyFrameLayout extends FrameLayout {

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
