/*
 * Shows a protractor screen with a title bar and three buttons. One toggles a live camera view in
 * the camera layout, one opens the support popup, and one finishes the activity. Each button also
 * gets a press-and-release scale animation. All three share the single animator field, so a new
 * press cancels whatever animation is running. onCreate sizes the protractor to the largest box
 * twice as tall as it is wide that fits the screen.
 */
package ej.easyjoy.cal.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ag360.apk.R;

import ej.easyjoy.cal.view.ProtractorView;
import ej.easyjoy.cal.view.TitleBarView;

public class ProtractorActivity extends BaseActivity {

    private FrameLayout cameraLayout;
    /**
     * True while protractorCamera is attached to cameraLayout; only openCloseCamera flips it.
     */
    private boolean isOpenCamera = false;
    private ProtractorCamera protractorCamera;
    /**
     * Holds only the most recent press animation of any of the three buttons.
     */
    private ValueAnimator animator;
    private TitleBarView mTitle;

    /**
     * Stops the running animation and leaves the view at whatever scale it had reached, which the
     * release animation then starts from.
     */
    public void cancelAnimator(){
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Pressing shrinks the view to 0.85 over 200 ms, and releasing grows it back to 1.0. An
     * ACTION_UP while the shrink is still running cancels it and restores from the scale reached.
     */
    private void setImageAnim(final View image){
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    cancelAnimator();
                    animator = ValueAnimator.ofFloat(1.0f, 0.85f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float cVal = (Float) valueAnimator.getAnimatedValue();
                            image.setScaleX(cVal);
                            image.setScaleY(cVal);
                        }
                    });
                    animator.start();
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    if(null != animator && animator.isRunning()){
                        animator.cancel();
                    }
                    animator = ValueAnimator.ofFloat(image.getScaleX(), 1.0f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float cVal = (Float) valueAnimator.getAnimatedValue();
                            image.setScaleX(cVal);
                            image.setScaleY(cVal);
                        }
                    });
                    animator.start();
                }
                // Returning false leaves the touch unconsumed, so the click listeners set in
                // onCreate still fire after the animation starts.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protractor);
        mTitle = (TitleBarView) findViewById(R.id.titlebar);
        mTitle.setTitle(getString(R.string.item_liangjiaoqi));
        cameraLayout = (FrameLayout) findViewById(R.id.camera);
        findViewById(R.id.camera_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCloseCamera();
            }
        });
        findViewById(R.id.support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSupportPopupShow();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setImageAnim(findViewById(R.id.camera_open));
        setImageAnim(findViewById(R.id.back));
        setImageAnim(findViewById(R.id.support));
        ProtractorView protractorView = (ProtractorView) findViewById(R.id.protractor_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) protractorView.getLayoutParams();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // If no window manager is returned, the protractor keeps the size from its layout file.
        if (null == windowManager) {
            return;
        }
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // The width-limited case applies when twice the width is less than the height. For
        // example, 1080 by 2400 gives 1080 by 2160, while 1080 by 1920 takes the height-limited
        // branch and gives 960 by 1920.
        if (screenWidth * 2 < screenHeight) {
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 2;
        } else {
            layoutParams.width = screenHeight / 2;
            layoutParams.height = screenHeight;
        }
        protractorView.setLayoutParams(layoutParams);
    }

    /**
     * Opening builds a new ProtractorCamera each time and adds it to the layout. Closing releases
     * its mirror before removing the view. synchronized serialises toggles on this activity.
     */
    private synchronized void openCloseCamera(){
        if(isOpenCamera){
            if(null != protractorCamera){
                protractorCamera.releaseMirror();
            }
            cameraLayout.removeView(protractorCamera);
            isOpenCamera = false;
        }else{
            protractorCamera = new ProtractorCamera(this);
            cameraLayout.addView(protractorCamera);
            isOpenCamera = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the mirror of the last camera created, if one was ever opened.
        super.onDestroy();
        if(null != protractorCamera){
            protractorCamera.releaseMirror();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
