package com.ld.projectcore.view.barcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ld.projectcore.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.databinding.ActivityLivePreviewBinding;

import java.util.EnumMap;
import java.util.Map;

import app.log.Logger2;

/**
 * Camera scanner for QR and bar codes. Preview frames are decoded on a worker thread; the first
 * text found is returned as the "codeValue" extra with RESULT_OK. Closing returns RESULT_CANCELED.
 */
@SuppressWarnings("deprecation")
public class LivePreviewActivity extends LDActivity<ActivityLivePreviewBinding> implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String TAG = "Scan--LivePreviewActivity:";
    public static final String EXTRA_CODE_VALUE = "codeValue";

    public Camera camera;
    public HandlerThread decodeThread;
    public Handler decodeHandler;
    public final MultiFormatReader reader = new MultiFormatReader();
    public volatile boolean decoding;
    public volatile boolean finished;
    public boolean surfaceAlive;

    @Override
    public ActivityLivePreviewBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityLivePreviewBinding.inflate(layoutInflater);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        getBinding().tipsText.setText(R.string.scan_tips);
        getBinding().closeButton.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        getBinding().previewView.getHolder().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("barcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (surfaceAlive && camera == null) {
            surfaceCreated(getBinding().previewView.getHolder());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
        if (decodeThread != null) {
            decodeThread.quitSafely();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceAlive = true;
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Logger2.log(TAG, "no camera permission");
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Throwable e) {
            Logger2.log(TAG, "open camera failed: %s", e);
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceAlive = false;
        releaseCamera();
    }

    /**
     * Frames that arrive while one is being decoded are dropped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoding || finished || decodeHandler == null || data == null || cam == null) {
            return;
        }
        Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (Throwable e) {
            return;
        }
        if (size == null) {
            return;
        }
        decoding = true;
        int width = size.width;
        int height = size.height;
        decodeHandler.post(() -> {
            String text = decode(data, width, height);
            decoding = false;
            if (text != null) {
                runOnUiThread(() -> deliver(text));
            }
        });
    }

    public final String decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Throwable e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public final void deliver(String text) {
        if (finished) {
            return;
        }
        finished = true;
        Logger2.log(TAG, "scanned: %s", text);
        Intent data = new Intent();
        data.putExtra(EXTRA_CODE_VALUE, text);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public final void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Throwable ignored) {
            }
            camera = null;
        }
    }
}
