/*
 * Base screen for barcode scanning: it shows the back camera's preview and tries to decode each
 * frame with ZXing until one succeeds. Subclasses supply init, the result handler and the action
 * of the transform_one_code button. The camera is opened when the preview surface appears, or on
 * resume if the surface still exists. It is released on pause, destroy or surface loss, so it is
 * held only while the screen is visible.
 */
package com.raltedex.zxing;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.raltedex.library.qrcode.zxing.R;

/**
 * Scan screen base. Previews the back camera on act_capture_sv_preview_view and decodes every
 * preview frame (NV21, whose first width*height bytes are the luminance) with ZXing; the first code
 * found goes to onSuccessScanning, once.
 */
public abstract class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder surfaceHolder;//set while the preview surface exists
    /**
     * Set after the first successful decode and never reset, so later frames are ignored for the
     * life of this activity, even after a pause and resume.
     */
    private boolean scanned = false;
    private MultiFormatReader multiFormatReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_capture);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.act_capture_sv_preview_view);
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.transform_one_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOneCode();
            }
        });
        // init runs after setContentView, so it can call setLayoutId, which needs
        // act_capture_ll_all to be in place.
        init();
    }

    protected abstract void init();

    protected abstract void onSuccessScanning(Result result);

    public abstract void onClickOneCode();

    //把标题栏布局放到页面最上面
    protected void setLayoutId(int layoutId) {
        LinearLayout all = (LinearLayout) findViewById(R.id.act_capture_ll_all);
        // Index 0 puts the inflated header above the preview inside the container.
        all.addView(LayoutInflater.from(this).inflate(layoutId, all, false), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the surface may still exist, so surfaceCreated will not come again.
        if (surfaceHolder != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        releaseCamera();
    }

    private void openCamera() {
        // Returns early when a camera is already held, since onResume and surfaceCreated can both
        // call this.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back camera, and the next call then
            // throws into the catch below.
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            // This rotates only the on-screen preview. The frames passed to onPreviewFrame stay in
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No camera, no permission or the camera is busy: nothing is previewed.
            e.printStackTrace();
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is removed before stopping and releasing, so no frame reaches
            // onPreviewFrame after the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (scanned) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is decoded, with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            result = multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return;//no code in this frame
        }
        scanned = true;
        onSuccessScanning(result);
    }
}
