/*
 * Image view that plays the loading rotation on request. A flag makes a second start a no-op while
 * running, and makes stop a no-op unless a start came first.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ag360.apk.R;

public class RotateAnimView extends AppCompatImageView {

    private boolean isRunning = false;
    private Animation animation;
    private Context context;

    public RotateAnimView(Context context) {
        super(context);
        this.context = context;
    }

    public RotateAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }



    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    /**
     * 开始动画
     */
    public void startRotateAnim() {
        if(!isRunning){
            // Reloaded on every start, so a stop followed by a start plays a fresh animation.
            animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
            startAnimation(animation);
            isRunning = true;
        }
    }

    /**
     * 结束动画
     */
    public void stopRotateAnim() {
        if(animation != null && isRunning){
            animation.cancel();
            isRunning = false;
        }

    }
}
