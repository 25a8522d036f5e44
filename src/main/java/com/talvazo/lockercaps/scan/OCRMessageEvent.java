package com.talvazo.lockercaps.scan;

/**
 * The frame of the first barcode that LQMultiFormatAnalyzer decoded, posted through EventBus.
 */
public class OCRMessageEvent {
    public final byte[] data;
    public final int width;
    public final int height;

    /**
     * The array is kept as given, not copied, so the poster must not refill it afterwards.
     */
    public OCRMessageEvent(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
