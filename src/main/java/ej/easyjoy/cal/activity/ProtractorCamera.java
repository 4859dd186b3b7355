/*
 * A TextureView that registers itself as its own surface listener and shows a live camera preview
 * in it. When the texture becomes available it opens camera 0, picks a preview size close to the
 * view, sets a 90-degree display orientation and starts the preview into the texture. When the
 * texture is destroyed it releases the camera. mCamera and isPreView are shared by every method:
 * initCamera fills mCamera, startPreView and stopPreView act only when isPreView differs from the
 * wanted state, and releaseMirror clears both.
 */
package ej.easyjoy.cal.activity;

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

    /**
     * Null means no camera is held; only initCamera sets it and only releaseMirror clears it.
     */
    private Camera mCamera = null;
    /**
     * True once startPreview has returned since the last stop, so repeated start or stop calls do
     * nothing.
     */
    private boolean isPreView = false;
    /**
     * Main-thread handler used to post the delayed second preview start in initCamera.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    public ProtractorCamera(Context context) {
        super(context);
        this.context=context;

        // Registering here means initCamera runs as soon as the view is attached and its texture
        // is ready.
        setSurfaceTextureListener(this);
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.initCamera(surface,width,height);
        Log.i("MirrorOne","onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i("MirrorOne","onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The camera is released before returning true, which lets TextureView release the texture
        // itself.
        releaseMirror();

        Log.i("MirrorOne","onSurfaceTextureDestroyed");
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.i("MirrorOne","onSurfaceTextureUpdated");
    }

    /**
     * Needs mCamera to be open. It returns a size whose area equals the view's, or else the size
     * whose height/width ratio is closest to the view's width/height. Example: a 720x1200 view has
     * ratio 0.6, so 800x480 (0.6) beats 1280x720 (0.5625). It returns null only when the camera
     * lists no sizes.
     */
    protected Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight) {

        List<Camera.Size> preViewSizeList = mCamera.getParameters().getSupportedPreviewSizes();

        //先查找preview中是否存在与surfaceview面积相同的尺寸
        for (Camera.Size size : preViewSizeList)
        {
            // Area ignores orientation, so a 1920x1080 size matches a 1080x1920 view.
            if (size.width * size.height == surfaceWidth * surfaceHeight)
            {
                return size;
            }
        }

        // 得到与传入的宽高比最接近的size（预览尺寸按高/宽比较）
        float reqRatio = ((float) surfaceWidth) / surfaceHeight;
        Log.i("MirrorOne", "----reqRatio = " + reqRatio);

        float curRatio, deltaRatio, deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : preViewSizeList)
        {
            curRatio = ((float) size.height) / size.width;
            deltaRatio = Math.abs(reqRatio - curRatio);
            // Strict less-than keeps the earliest of sizes with equal distance.
            if (deltaRatio < deltaRatioMin)
            {
                deltaRatioMin = deltaRatio;
                retSize = size;
                Log.i("MirrorOne", "----deltaRatioMin = " + deltaRatioMin);

            }
        }

        return retSize;
}

    /**
     * 初始化相机
     */
    public void initCamera(SurfaceTexture surface, int width, int height) {
        // When a camera is already held, the else branch releases it and calls this method again,
        // which then takes this branch because mCamera is null.
        if (mCamera == null) {
            int cameraId = 0;
            Camera.getNumberOfCameras();
            try {
                // If the open throws, the outer catch prints it and mCamera stays null.
                mCamera = Camera.open(cameraId);
                Log.i("MirrorOne","initCamera");
                Camera.Size closelyPreSize = getCloselyPreSize( width, height);

                // With no size found, the camera's default preview size stays in effect.
                if (closelyPreSize!= null)
                {
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setPreviewSize(closelyPreSize.width, closelyPreSize.height);
                    mCamera.setParameters(parameters);
                }
                try {
                    // If the texture can't be attached, the camera is released and no preview is
                    // started.
                    mCamera.setPreviewTexture(surface);
                } catch (IOException e) {
                    e.printStackTrace();
                    releaseMirror();
                    return;
                }
                startPreView90();
                Log.i("", "--init--");
                // The preview is started a second time 160 ms later; the null check skips it if
                // releaseMirror ran in between.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCamera != null)
                        {
                            mCamera.startPreview();
                            isPreView = true;
                        }
                    }
                }, 160);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            releaseMirror();
            initCamera(surface,width,height);
        }
    }

    /**
     * The orientation, focus mode and rotation are all applied before startPreview. If any step
     * throws, isPreView stays false.
     */
    private void startPreView90() {
        try {
            mCamera.setDisplayOrientation(90);
            //自动对焦设置
            autoDuijiao();

            //图片旋转270度
            setPicRotation();

            mCamera.startPreview();
            isPreView = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止预览
     */
    public void stopPreView() {
        // The flag is cleared even when no camera is held.
        if (isPreView) {
            if (mCamera != null) {
                mCamera.stopPreview();
            }
            isPreView = false;
        }
    }

    public void startPreView() {
        if (!isPreView) {
            if (mCamera != null)
                try {
                    mCamera.startPreview();
                    // The flag is set only after startPreview returns without throwing.
                    isPreView = true;
                } catch (Exception e) {
                    e.printStackTrace();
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
        Camera.Parameters para = mCamera.getParameters();
        List<String> list = para.getSupportedFocusModes();
        if (list != null) {
            for (String mode : list) {
                // Continuous-video focus is set if any supported mode string contains it;
                // otherwise the parameters are written back unchanged.
                if (mode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    para.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
        }
        mCamera.setParameters(para);
    }


    /**
     * 设置照片旋转270度
     */
    private void setPicRotation() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // This is the same "rotation" key that Camera.Parameters.setRotation writes for captured
        // pictures.
        parameters.set("rotation", 270);
        mCamera.setParameters(parameters);
    }


    public void releaseMirror() {
        // The preview is stopped before the release, and mCamera is nulled so that the next
        // initCamera opens a fresh camera.
        if (mCamera != null) {
            mCamera.stopPreview();
            isPreView = false;

            mCamera.release();
            mCamera = null;
        }
    }

}
