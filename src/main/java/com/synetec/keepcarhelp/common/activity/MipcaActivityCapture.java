/*
 * Reads barcodes and QR codes with the camera. A one-shot preview callback hands each frame to a
 * background decode thread, and the result comes back on the main thread, which either finishes
 * with the code or asks for the next frame, so at most one frame is in flight. The camera opens
 * once the activity is resumed and the surface exists, and it closes in onPause together with the
 * decode thread. The finished flag ends the loop after the first successful read.
 */
package com.synetec.keepcarhelp.common.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.common.util.ScanCodeUtil;
import com.synetec.keepcarhelp.common.zxing.view.ViewfinderResultPointCallback;
import com.synetec.keepcarhelp.common.zxing.view.ViewfinderView;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫（条形码 / 二维码）
 * Camera preview frames are decoded with zxing in the centre square of the picture. On success the
 * screen returns RESULT_OK with:
 * "productId" the code after ScanCodeUtil.getBarcode (配件条码、车牌号、移车码…),
 * "originalCode" the text as scanned, "type" ScanCodeUtil.type (2 车牌号, 3 移车码, -1 other).
 * Back returns RESULT_CANCELED without data.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Used only when the camera lacks continuous focus; an auto-focus pass is then started every 2
     * seconds.
     */
    private static final long AUTO_FOCUS_INTERVAL = 2000L;

    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private TextView tvLight;
    private Camera camera;
    /**
     * Preview size, read after the parameters are set; decode uses it to interpret the frame
     * bytes.
     */
    private int previewWidth, previewHeight;
    /**
     * Whether the surface exists; onResume opens the camera directly when it does, and otherwise
     * waits for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Set by the first result; after that, frames are ignored and no new ones are requested.
     */
    private boolean finished;
    private boolean lightOn;
    private boolean autoFocusLoop;
    private HandlerThread decodeThread;
    /**
     * Created in onResume and cleared in onPause; a null handler tells onPreviewFrame that the
     * screen is paused.
     */
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler();
    /**
     * One reader is reused for every frame; the hints set in onCreate stay, and decode resets it
     * after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mipca_capture);
        super.onCreate(savedInstanceState);
        setActivityTitle("扫一扫");
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        tvLight = (TextView) findViewById(R.id.tv_light);
        tvLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLight(!lightOn);
            }
        });

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated can call here, so a camera that is already open is
        // kept.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null on a device without a back camera; throwing sends that
            // case into the same close-and-finish path as other failures.
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            camera.setPreviewDisplay(holder);
            // 竖屏显示
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            autoFocusLoop = false;
            // Continuous picture focus needs no help; plain auto focus is driven by
            // autoFocusRunnable instead, and with neither available the default mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                autoFocusLoop = true;
            }
            camera.setParameters(parameters);
            // Read back after setParameters, since that is the size the frames will actually have.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.startPreview();
            if (autoFocusLoop) {
                mainHandler.post(autoFocusRunnable);
            }
            requestFrame();
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
            ToastUtil.showToast(this, "无法打开相机，请检查相机权限");
            finish();
        }
    }

    private void closeCamera() {
        // Removing the focus loop first stops it from calling a released camera.
        mainHandler.removeCallbacks(autoFocusRunnable);
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Releasing the camera turns the torch off, so the state and the button text are reset to
        // match.
        lightOn = false;
        tvLight.setText("开灯");
    }

    private final Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself when the camera is closed or the focus mode needs no loop.
            if (camera != null && autoFocusLoop) {
                try {
                    // A null callback starts a focus pass without waiting for its result; the next
                    // pass is scheduled either way.
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mainHandler.postDelayed(this, AUTO_FOCUS_INTERVAL);
            }
        }
    };

    /** 取下一帧 */
    private void requestFrame() {
        if (camera != null && !finished) {
            // A one-shot callback delivers a single frame, so frames never queue up while one is
            // being decoded.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (finished || decodeHandler == null || data == null) {
            return;
        }
        // Sizes and the framing rect are read here on the main thread and passed in, so the decode
        // thread never touches views or fields that onPause changes.
        final int width = previewWidth;
        final int height = previewHeight;
        final Rect frame = viewfinderView.getFramingRect();
        final int viewWidth = viewfinderView.getWidth();
        final int viewHeight = viewfinderView.getHeight();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height, frame, viewWidth, viewHeight);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtil.isEmpty(text)) {
                            // Back on the main thread, an empty result asks for the next frame;
                            // requestFrame does nothing once the camera is closed or a result was
                            // taken.
                            handleResult(text);
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * The preview frame is landscape; it is turned 90° so that the picture matches the portrait
     * screen, then the part under the viewfinder's frame (the preview fills the same area as the
     * viewfinder) is decoded. Returns null when nothing is found.
     */
    private String decode(byte[] data, int width, int height, Rect frame, int viewWidth, int viewHeight) {
        // Only the first width*height bytes, the luminance plane of the frame, are used; a shorter
        // array is skipped.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Landscape pixel (x, y) goes to row x, column height-1-y of the portrait image,
                // which is a clockwise turn; for 640x480, pixel (0,0) lands at index 479, the top
                // right corner.
                rotated[x * height + height - y - 1] = data[y * width + x];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;
        int left, top, cropWidth, cropHeight;
        if (viewWidth > 0 && viewHeight > 0 && frame != null && frame.width() > 0 && frame.height() > 0) {
            // Frame coordinates are scaled from the view size to the rotated image size; e.g. a
            // 720-wide view, a 480-wide image and frame.left 160 give left 160*480/720 = 106. The
            // min calls keep the crop inside the image.
            left = Math.max(0, frame.left * rotatedWidth / viewWidth);
            top = Math.max(0, frame.top * rotatedHeight / viewHeight);
            cropWidth = Math.min(rotatedWidth - left, frame.width() * rotatedWidth / viewWidth);
            cropHeight = Math.min(rotatedHeight - top, frame.height() * rotatedHeight / viewHeight);
        } else {
            // Without a laid-out frame, a centred square of 3/4 of the shorter side is used; for a
            // 480x640 image that square is 360 wide, at left 60 and top 140.
            cropWidth = cropHeight = Math.min(rotatedWidth, rotatedHeight) * 3 / 4;
            left = (rotatedWidth - cropWidth) / 2;
            top = (rotatedHeight - cropHeight) / 2;
        }
        if (cropWidth <= 0 || cropHeight <= 0) {
            return null;
        }
        // The final false means no horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight,
                left, top, cropWidth, cropHeight, false);
        try {
            // A ReaderException covers no code found as well as checksum and format errors; each
            // means this frame gave nothing.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void handleResult(String text) {
        // A second result posted after the first one is dropped.
        if (finished) {
            return;
        }
        finished = true;
        String code = ScanCodeUtil.getBarcode(text);
        Intent data = new Intent();
        data.putExtra("productId", code);
        data.putExtra("originalCode", text.trim());
        data.putExtra("type", ScanCodeUtil.type);
        setResult(RESULT_OK, data);
        finish();
    }

    /** 闪光灯 */
    private void setLight(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // A device without the requested mode, torch or off, gets a toast and keeps its
            // current light state.
            if (flashModes == null || !flashModes.contains(mode)) {
                ToastUtil.showToast(this, "该设备不支持闪光灯");
                return;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            // lightOn and the label change only after the camera has accepted the mode.
            lightOn = on;
            tvLight.setText(on ? "关灯" : "开灯");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
