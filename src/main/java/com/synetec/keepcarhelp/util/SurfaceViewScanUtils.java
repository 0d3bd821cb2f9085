/*
 * Runs a camera preview and a one-frame-at-a-time decode loop for a single screen. showScanDialog
 * picks the SurfaceView and the listener, and the SurfaceHolder callbacks and the forwarded
 * lifecycle calls open and release the camera. Each frame asked for with setOneShotPreviewCallback
 * goes to one background HandlerThread for ZXing. Its answer comes back through mainHandler, which
 * either reports the text and waits, or asks for the next frame at once. The decode thread gets
 * the frame bytes and sizes handed to it, and camera, decoding and the listener are changed back
 * on the main handler.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.synetec.keepcarhelp.interface_result.BarcodeStringResult;

import java.util.List;

/**
 * 扫一扫 in a screen's own layout: the back camera previews into the first SurfaceView of the
 * layout (one is added when the layout has none) and the frames are decoded with ZXing (QR codes
 * and bar codes, either way round). Each code read goes to BarcodeStringResult.sucess; the same
 * camera then waits a moment before reading again. failue is called when the camera cannot be
 * opened. The hosting screen forwards onResume, onPause and onDestroy.
 */
public class SurfaceViewScanUtils implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Pause after a code is read, so one code is not reported over and over. */
    private static final long PAUSE_AFTER_READ_MS = 1500;
    /**
     * With FOCUS_MODE_AUTO the lens focuses only when asked, so autoFocus is re-run this often;
     * continuous focus needs no timer.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 2000;

    /**
     * One instance for the app, so the camera, decode thread and listener belong to whichever
     * screen last called showScanDialog.
     */
    private static SurfaceViewScanUtils instance;

    public static SurfaceViewScanUtils getInstance() {
        if (instance == null) {
            instance = new SurfaceViewScanUtils();
        }
        return instance;
    }

    /**
     * Result delivery, frame requests and focus repeats are posted here, so stopCamera can cancel
     * the timed ones in one place.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every decode; decodeLuminance resets it after each try, and decodes posted by
     * onPreviewFrame all run on the one decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Activity activity;
    private SurfaceView surfaceView;
    private BarcodeStringResult result;
    private Camera camera;
    /**
     * Size of the frames the camera really delivers, read back after setParameters; decode needs
     * it to lay out the frame bytes.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * hasSurface and active must both be true for the camera to start: the surface comes from the
     * holder callbacks, active from showScanDialog and the lifecycle calls.
     */
    private boolean hasSurface;
    private boolean active;
    /**
     * True from handing a frame to the decode thread until its answer is back on the main thread;
     * frames arriving meanwhile are dropped.
     */
    private boolean decoding;
    /**
     * Created by the first successful startCamera and kept across pause and resume; only onDestroy
     * quits it.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    public void showScanDialog(Activity activity, View root, BarcodeStringResult barcodeStringResult) {
        this.activity = activity;
        this.result = barcodeStringResult;
        // Depth-first search under root, root itself first; with none found, a full-size
        // SurfaceView is put at index 0, behind the other children.
        SurfaceView found = findSurfaceView(root);
        if (found == null) {
            found = new SurfaceView(activity);
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).addView(found, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // Switching to another SurfaceView detaches this listener from the old holder, so its
        // surface events no longer start or stop the camera.
        if (surfaceView != null && surfaceView != found) {
            surfaceView.getHolder().removeCallback(this);
        }
        surfaceView = found;
        // Cleared until surfaceCreated reports the new holder's surface; starting the camera needs
        // a surface to draw into.
        hasSurface = false;
        SurfaceHolder holder = surfaceView.getHolder();
        // Push buffers are what a camera preview needs on older Android versions; newer ones
        // ignore the setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
        // From here the camera opens as soon as surfaceCreated arrives.
        active = true;
    }

    public void onResume() {
        active = true;
        // Without a surface the camera waits for surfaceCreated instead.
        if (hasSurface) {
            startCamera();
        }
    }

    public void onPause() {
        active = false;
        // Releases the camera so it is free while this screen is in the background.
        stopCamera();
    }

    public void onDestroy() {
        active = false;
        stopCamera();
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
        }
        // quit drops decodes still queued on the thread; a result already posted is ignored
        // because stopCamera has set camera to null.
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        // Dropping the activity, view and listener keeps the shared instance from holding on to a
        // closed screen.
        surfaceView = null;
        activity = null;
        result = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (active) {
            startCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is stopped before the surface it draws into goes away.
        hasSurface = false;
        stopCamera();
    }

    private void startCamera() {
        // Does nothing when a camera is already open, or after onDestroy has cleared activity and
        // view.
        if (camera != null || activity == null || surfaceView == null) {
            return;
        }
        try {
            int cameraId = backCameraId();
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // Passes the screen's height before its width; the size is applied only when one comes
            // back, otherwise the camera's default stays.
            Camera.Size size = MyCamPara.getInstance().getPreviewSize(parameters.getSupportedPreviewSizes(),
                    metrics.heightPixels, metrics.widthPixels);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus runs on its own; plain auto focus is triggered every
            // AUTO_FOCUS_INTERVAL_MS by the autoFocus runnable; with neither, the focus mode is
            // left as it is.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                mainHandler.postDelayed(autoFocus, AUTO_FOCUS_INTERVAL_MS);
            }
            camera.setParameters(parameters);
            // Read back from the camera, since frames come at whatever size it really uses.
            Camera.Size preview = camera.getParameters().getPreviewSize();
            previewWidth = preview.width;
            previewHeight = preview.height;
            camera.setDisplayOrientation(displayOrientation(cameraId));
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            if (decodeThread == null) {
                decodeThread = new HandlerThread("scan-decode");
                decodeThread.start();
                decodeHandler = new Handler(decodeThread.getLooper());
            }
            // Cleared so a decode still running for an earlier camera does not hold back the first
            // frame of this one.
            decoding = false;
            // Asks for a single frame; onPreviewFrame decides when to ask for the next.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Releases whatever was opened before the failure; when Camera.open itself failed,
            // only the posted runnables are removed.
            stopCamera();
            if (result != null) {
                result.failue();
            }
        }
    }

    private void stopCamera() {
        // Pending focus and next-frame requests go first, so they never run against a released
        // camera.
        mainHandler.removeCallbacks(autoFocus);
        mainHandler.removeCallbacks(nextFrame);
        if (camera != null) {
            // The frame callback is cleared before the preview stops, so no frame is delivered for
            // a camera being released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Re-posts itself every interval while a camera is open and stops once camera is null; a
     * failed focus does not end the loop.
     */
    private final Runnable autoFocus = new Runnable() {
        @Override
        public void run() {
            if (camera != null) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    // focusing failed this time; try again later
                }
                mainHandler.postDelayed(this, AUTO_FOCUS_INTERVAL_MS);
            }
        }
    };

    /**
     * Asks the current camera, if there is one, for one more frame.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (camera != null) {
                camera.setOneShotPreviewCallback(SurfaceViewScanUtils.this);
            }
        }
    };

    @Override
    public void onPreviewFrame(final byte[] data, final Camera frameCamera) {
        // Drops a frame while another is being decoded, before the decode thread exists, or when
        // there is no data.
        if (decoding || decodeHandler == null || data == null) {
            return;
        }
        decoding = true;
        // Copied now, so the decode uses the size this frame was taken at even if the camera is
        // restarted meanwhile.
        final int width = previewWidth;
        final int height = previewHeight;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        // A frame from a camera that has since been stopped or replaced: its text
                        // is dropped and no frame is asked for, since a newer camera asked for its
                        // own in startCamera.
                        if (camera != frameCamera) {
                            return;
                        }
                        if (text != null && result != null) {
                            result.sucess(text);
                            // After a hit, the next frame is asked for only after
                            // PAUSE_AFTER_READ_MS; a miss asks at once.
                            mainHandler.postDelayed(nextFrame, PAUSE_AFTER_READ_MS);
                        } else {
                            nextFrame.run();
                        }
                    }
                });
            }
        });
    }

    /** The text of a code in an NV21 frame, tried as it is and turned a quarter; null when none. */
    String decode(byte[] data, int width, int height) {
        // Only the first width*height bytes, the Y plane of NV21, are read.
        String text = decodeLuminance(data, width, height);
        if (text == null) {
            // Turns the Y plane a quarter clockwise: pixel (x, y) goes to row x, column
            // height-1-y. In a 4x2 frame, (0,0) lands at index 0*2+2-0-1 = 1 and (0,1) at index 0,
            // giving an image 2 wide and 4 high.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[y * width + x];
                }
            }
            // Width and height swap for the turned image.
            text = decodeLuminance(rotated, height, width);
        }
        return text;
    }

    private String decodeLuminance(byte[] data, int width, int height) {
        try {
            // The crop is the whole frame, not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result decoded = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return decoded.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            // No code found, or a frame the source rejects, counts as no text.
            return null;
        } finally {
            // Resetting in finally clears the reader's state after hits and misses alike.
            reader.reset();
        }
    }

    /** Degrees to turn the preview so it shows upright in the current screen rotation. */
    private int displayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // For a sensor mounted at 90: rotation 0 gives 90, rotation 90 gives 0, rotation 270 gives
        // (90-270+360)%360 = 180; the added 360 keeps the value from going negative.
        return (info.orientation - degrees + 360) % 360;
    }

    /** The first back-facing camera, else camera 0. */
    private static int backCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // One CameraInfo is reused for every id; with no back camera, or no camera at all, id 0 is
        // returned and Camera.open reports the failure.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id;
            }
        }
        return 0;
    }

    private static SurfaceView findSurfaceView(View view) {
        // Pre-order: a view is checked before its children, and earlier children before later
        // ones.
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurfaceView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
