/*
 * Decodes barcodes like its parent analyzer and also posts the raw frame of the first successful
 * decode on the default EventBus as an OCRMessageEvent, which ScanActivity receives.
 */
package com.talvazo.lockercaps.scan;

import com.google.zxing.Result;
import com.king.zxing.DecodeConfig;
import com.king.zxing.analyze.MultiFormatAnalyzer;

import org.greenrobot.eventbus.EventBus;

public class LQMultiFormatAnalyzer extends MultiFormatAnalyzer {

    /**
     * Never reset, so each analyzer instance posts at most one frame.
     */
    boolean done = false;

    public LQMultiFormatAnalyzer(DecodeConfig config) {
        super(config);
    }

    @Override
    public Result analyze(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        Result result = super.analyze(data, dataWidth, dataHeight, left, top, width, height);

        // Post the frame of the first successful decode only
        if (result != null && done == false) {
            // Passes the analysis area's width and height, not dataWidth and dataHeight; the raw
            // data array covers the whole frame.
            EventBus.getDefault().post(new OCRMessageEvent(data, width, height));

            done = true;
        }
        return result;
    }
}
