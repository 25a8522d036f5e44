package com.talvazo.lockercaps;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.Arrays;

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
        // Only the code is kept and the message is dropped.
        rejected = code;
    }

    /** A JS object from keys and values, each value a string or a map. */
    public static WritableMap jsMap(Object... keysAndValues) {
        WritableMap map = Arguments.createMap();
        // Arguments are read in pairs. An odd count throws ArrayIndexOutOfBoundsException, and a
        // key that is not a String throws ClassCastException. For example, jsMap("a", "1", "b",
        // jsMap()) gives {a=1, b={}}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] instanceof WritableMap) {
                map.putMap((String) keysAndValues[i], (WritableMap) keysAndValues[i + 1]);
            } else {
                map.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
            }
        }
        return map;
    }

    /** An NV21 camera frame showing a CODE_128 barcode of the text. */
    public static byte[] barcodeFrame(String text, int width, int height) {
        BitMatrix matrix = new Code128Writer().encode(text, BarcodeFormat.CODE_128, width, height);
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter each. For
        // 640x480 that is 307200 plus 153600, or 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Chroma 128 means no colour. The loop below overwrites only the luma bytes.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Bars become black luma (0) and spaces white (255).
                frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }
}
