/*
 * A TextureView that acts as its own surface texture listener and shows a live preview from camera
 * index 0 through the legacy Camera API. When the texture becomes available, initCamera opens the
 * camera, picks a preview size, binds the texture, rotates the display 90 degrees and starts the
 * preview. When the texture is destroyed, releaseMirror frees the camera. Every method shares
 * mCamera and the isPreView flag.
 */
package ej.easyjoy.cal;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

public class ProtractorCamera extends TextureView implements TextureView.SurfaceTextureListener {

    private Context context;
    private Camera mCamera = null;// 摄像头
    private boolean isPreView = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ProtractorCamera(Context context) {
        super(context);
        this.context = context;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        initCamera(surfaceTexture, width, height);
        Log.i("MirrorOne", "onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.i("MirrorOne", "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releaseMirror();
        Log.i("MirrorOne", "onSurfaceTextureDestroyed");
        // Returning true lets the TextureView release the SurfaceTexture itself; the camera is
        // released first so nothing keeps drawing into it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.i("MirrorOne", "onSurfaceTextureUpdated");
    }

    /**
     * Needs an open mCamera. It first returns any supported size whose pixel area equals the
     * surface area. Otherwise it picks the size whose height/width ratio is nearest the surface
     * width/height ratio, keeping the first of equal ratios. It returns null only when the
     * supported list is empty.
     */
    protected Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight) {

        List<Camera.Size> preSizeList = mCamera.getParameters().getSupportedPreviewSizes();

        // 如果有符合的分辨率，则直接返回
        for (Camera.Size size : preSizeList) {
            // Only the area is compared, so a 1920x1080 size matches a 1080x1920 surface (both
            // 2073600 pixels).
            if ((size.width * size.height) == (surfaceWidth * surfaceHeight)) {
                return size;
            }
        }

        float reqRatio = ((float) surfaceWidth) / surfaceHeight;
        Log.i("MirrorOne", "----reqRatio = " + reqRatio);
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : preSizeList) {
            // Height/width is used because the display is rotated 90 degrees: a 1080x1920 surface
            // gives 0.5625, which a 1920x1080 size matches exactly.
            curRatio = ((float) size.height) / size.width;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                Log.i("MirrorOne", "----deltaRatioMin = " + deltaRatioMin);
                retSize = size;
            }
        }

        return retSize;
    }

    public void initCamera(SurfaceTexture surfaceTexture, int width, int height) {
        if (mCamera == null) {
            Camera.getNumberOfCameras();// 获取摄像头个数
            // If opening the camera throws a RuntimeException, the catch below takes it and
            // mCamera stays null.
            try {
                //一般来说，安卓手机的index 0 是BACK ,1 是Front
                mCamera = Camera.open(0);// 打开摄像头
                Log.i("MirrorOne", "initCamera");
                Camera.Size preSize = getCloselyPreSize(width, height);
                if (preSize != null) {
                    Camera.Parameters p = mCamera.getParameters();
                    p.setPreviewSize(preSize.width, preSize.height);
                    mCamera.setParameters(p);
                }
                try {
                    mCamera.setPreviewTexture(surfaceTexture);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the texture can't be bound, the camera is released and no preview starts.
                    releaseMirror();
                    return;
                }
                startPreView90();
                Log.i("", "--init--");
                // startPreView90 already starts the preview; this starts it again 160 ms later on
                // the main thread, and is skipped if releaseMirror has since set mCamera to null.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCamera != null) {
                            mCamera.startPreview();
                            isPreView = true;
                        }
                    }
                }, 160);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A camera that is already open is released first; mCamera is then null, so the
            // recursive call takes the opening branch exactly once.
            releaseMirror();
            initCamera(surfaceTexture, width, height);
        }
    }

    /**
     * 旋转90度
     */
    private void startPreView90() {
        try {
            mCamera.setDisplayOrientation(90);
            autoDuijiao();
            setPicRotation();
            mCamera.startPreview();
            isPreView = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stopPreView() {
        if (isPreView) {
            if (mCamera != null) {
                mCamera.stopPreview();
            }
            isPreView = false;
        }
    }

    public void startPreView() {
        if (!isPreView) {
            if (mCamera != null) {
                try {
                    mCamera.startPreview();
                    // The flag is set only if startPreview returns without throwing.
                    isPreView = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isPreView() {
        return isPreView;
    }

    /**
     * 自动对焦
     */
    private void autoDuijiao() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> list = parameters.getSupportedFocusModes();
        if (list != null) {
            for (String mode : list) {
                // Continuous video focus is set when a supported mode contains it; otherwise the
                // parameters are written back unchanged.
                if (mode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters
                            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
        }
        mCamera.setParameters(parameters);
    }

    /**
     * 设置图片的旋转角度
     */
    private void setPicRotation() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // Sets the rotation parameter, which the Camera API applies to captured pictures, to 270
        // degrees.
        parameters.set("rotation", 270);
        mCamera.setParameters(parameters);
    }

    public void releaseMirror() {
        // 如果camera不为null  释放摄像头
        if (mCamera != null) {
            // The preview is stopped before release, and the field is set to null so later calls
            // and the pending delayed start see no camera.
            mCamera.stopPreview();
            isPreView = false;
            mCamera.release();
            mCamera = null;
        }
    }
}
