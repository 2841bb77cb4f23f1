/*
 * Camera preview surface that decodes barcodes with ZXing: onResume opens the camera and registers
 * this view as the preview callback, onPreviewFrame decodes each frame and passes a hit to the
 * listener, and onPause releases the camera. setResultImage runs the same decoder over a bitmap
 * instead. These are plain methods, so the host must call onResume, onPause and onDestroy from its
 * own lifecycle.
 */
package com.android.mgwaiter.scan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.Toast;

import com.android.mgwaiter.scan.impl.OnResultListerner;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 相机预览并识别二维码；也可识别一张图片
 */
public class ZXingView extends SurfaceView implements Camera.PreviewCallback {

    private Camera camera;
    private OnResultListerner listener;
    /**
     * Torch state flipped by toggleFlashLight; only changed while a camera is open.
     */
    private boolean flashOn;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResultListerner(OnResultListerner listener) {
        this.listener = listener;
    }

    /* 打开相机开始预览识别 */
    public void onResume() {
        try {
            // Any exception while opening or starting leaves camera null, so the other methods
            // skip it.
            camera = Camera.open();
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            camera = null;
            Toast.makeText(getContext(), "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    public void onPause() {
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onDestroy() {
        onPause();
        // Dropping the listener means no result is delivered after destroy.
        listener = null;
    }

    public void toggleFlashLight() {
        if (camera != null) {
            flashOn = !flashOn;
            Camera.Parameters parameters = camera.getParameters();
            // Torch mode keeps the flash lit continuously; off turns it out.
            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read each frame so the bytes are wrapped with the matching width and
        // height; the whole frame is used, with no crop and no mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false));
        // Every frame that decodes fires the listener, so the same code can be reported repeatedly
        // until the host pauses.
        if (result != null && listener != null) {
            listener.onResult(result);
        }
    }

    /* 识别一张图片中的二维码 */
    public void setResultImage(Bitmap bitmap, Context context) {
        // One ARGB int per pixel, e.g. a 100x50 bitmap needs 5000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Result result = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
        if (result == null) {
            // Unlike the preview path, a failed image decode tells the user.
            Toast.makeText(context, "未识别到二维码", Toast.LENGTH_SHORT).show();
        } else if (listener != null) {
            listener.onResult(result);
        }
    }

    private static Result decode(LuminanceSource source) {
        try {
            // A new reader per call; HybridBinarizer turns luminance into black and white before
            // decoding.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        }
    }
}
