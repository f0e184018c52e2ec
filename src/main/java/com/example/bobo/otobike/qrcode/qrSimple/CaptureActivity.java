/*
 * Opens the camera in onResume and releases it in onPause. The preview starts only once both the
 * camera and the preview surface exist, whichever of the two arrives second. Every preview frame
 * reaches onPreviewFrame, which decodes the frame's luminance with zxing's QR reader and finishes
 * on the first success. The camera and surfaceHolder fields are the state shared between the
 * lifecycle callbacks and the surface callbacks.
 */
package com.example.bobo.otobike.qrcode.qrSimple;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.bobo.otobike.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR scanner: decodes each camera preview frame and, on the first code read, returns RESULT_OK
 * with its text in the extra "result". Without a camera it returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null while the activity is paused. onPause and surfaceCreated test it before touching the
     * camera.
     */
    Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * One reader serves all frames, and it is reset after each attempt, so no state carries over
     * from one frame to the next.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open with no argument opens the first back-facing camera. A RuntimeException,
            // for example when another app holds the camera, finishes the activity.
            camera = Camera.open();
        } catch (RuntimeException e) {
            finish();
            return;
        }
        // Rotates only the on-screen preview for portrait. The bytes passed to onPreviewFrame stay
        // in the sensor's orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // On a resume after a pause the surface already exists, so the preview starts here. On
        // first launch, surfaceCreated starts it instead.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The preview callback is cleared before release, so no frame arrives for a released
            // camera. Nulling the field lets surfaceCreated skip starting the preview.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            // Throws if the surface cannot be used; the activity then finishes instead of showing
            // a blank preview.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            finish();
            return;
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that onResume can start the preview if the camera opens after the surface
        // exists.
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later onResume does not attach the camera to a destroyed surface.
        surfaceHolder = null;
    }

    /**
     * The frame is NV21; its first width*height bytes are the luminance plane that is decoded.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The full frame is the crop rectangle, from 0,0 to width by height, and the final false
        // means no horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // Throws a ReaderException subtype when the frame holds no readable code; only a
            // successful read reaches the next line.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        } finally {
            // Runs after both success and failure, so each frame starts from a fresh reader.
            reader.reset();
        }
    }
}
