/*
 * A screen that hosts a RulerView, keeps the screen on, and adds exit and support buttons that
 * shrink while pressed. A single animator field is shared by both buttons' touch listeners. Each
 * press cancels whichever animation is running before starting its own, so at most one scale
 * animation runs at a time.
 */
package ej.easyjoy.cal.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ag360.apk.R;

import ej.easyjoy.cal.view.RulerView;
import ej.easyjoy.cal.view.TitleBarView;

public class RulerActivity extends BaseActivity {
    private TitleBarView mTitle;
    /**
     * Shared by both buttons; it holds the most recently started press or release animation.
     */
    private ValueAnimator animator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ruler);

        mTitle = (TitleBarView) findViewById(R.id.titlebar);
        mTitle.setTitle(getString(R.string.item_chizi));

        RulerView ruler_view = (RulerView) findViewById(R.id.ruler_view);

        // Gives the RulerView this activity.
        ruler_view.setView(this);
        // Holds the screen awake while the ruler is visible.
        ruler_view.setKeepScreenOn(true);
        initSupportAd();

        findViewById(R.id.ruler_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.ruler_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSupportPopupShow();
            }
        });

        setImageAnim(findViewById(R.id.ruler_exit));
        setImageAnim(findViewById(R.id.ruler_support));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers to the base class, so key handling is unchanged.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when no animation has started or the last one has finished.
     */
    public void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Press scales the view from 1.0 to 0.9 over 200 ms; release scales it from the scale reached
     * back to 1.0.
     */
    private void setImageAnim(final View image){
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    cancelAnimator();
                    animator = ValueAnimator.ofFloat(1.0f, 0.9f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float f = (Float) animation.getAnimatedValue();
                            image.setScaleX(f);
                            image.setScaleY(f);
                        }
                    });
                    animator.start();
                }else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    // If the press animation is still running when the touch ends, it is cancelled
                    // and the release animation starts from the scale reached.
                    if(animator != null && animator.isRunning()){
                        animator.cancel();
                    }
                    animator = ValueAnimator.ofFloat(image.getScaleX(), 1.0f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float f = (Float) animation.getAnimatedValue();
                            image.setScaleX(f);
                            image.setScaleY(f);
                        }
                    });
                    animator.start();
                }
                // Returning false leaves the event unconsumed, so the click listeners still get
                // the tap and run finish or the support popup.
                return false;
            }
        });

    }

}
