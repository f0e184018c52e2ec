/*
 * Drives CaptureActivity's camera preview callback under Robolectric with synthetic NV21 frames
 * and checks how the activity reacts. setUp builds the activity through its whole lifecycle and
 * reads the preview size from its camera. frame() sizes every buffer from that size, so setUp must
 * run before it. A frame carrying a QR code must make the activity finish with RESULT_OK and the
 * decoded text under the "result" extra. A blank frame must leave it running.
 */
package com.example.bobo.otobike.qrcode.qrSimple;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private CaptureActivity activity;
    private Camera.Size size;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        size = activity.camera.getParameters().getPreviewSize();
    }

    @Test
    public void aQrCodeInThePreviewIsReturnedAsTheResult() throws Exception {
        shadowOf(activity.camera).invokePreviewCallback(frame("x[tag=3010,no=77]"));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("x[tag=3010,no=77]", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void aFrameWithoutACodeKeepsScanning() throws Exception {
        shadowOf(activity.camera).invokePreviewCallback(frame(null));

        assertFalse(activity.isFinishing());
    }

    /**
     * An NV21 frame of the preview size: light grey, with the QR code of text (if any) in the
     * middle, and neutral chroma.
     */
    private byte[] frame(String text) throws Exception {
        // NV21 is a full-resolution luma plane followed by interleaved chroma at a quarter of the
        // resolution, so it takes width*height*3/2 bytes. For a 640x480 preview that is 307200
        // luma bytes plus 153600 chroma bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is the neutral chroma value, so whatever is drawn in luma carries no colour.
        Arrays.fill(nv21, (byte) 128);
        // Only the first width*height bytes, the luma plane, are overwritten with 235, so the
        // chroma written above stays neutral.
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 235);
        if (text != null) {
            // Asks for a square of half the preview height, so the code and its border sit well
            // inside the frame.
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
            // Centring offsets: a 640x480 preview with a 240-pixel matrix gives left 200 and top
            // 120.
            int left = (size.width - qr.getWidth()) / 2;
            int top = (size.height - qr.getHeight()) / 2;
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) {
                    if (qr.get(x, y)) {
                        // Dark modules set luma to 16 at a row-major index into the luma plane,
                        // while light modules keep 235.
                        nv21[(top + y) * size.width + left + x] = 16;
                    }
                }
            }
        }
        return nv21;
    }
}
