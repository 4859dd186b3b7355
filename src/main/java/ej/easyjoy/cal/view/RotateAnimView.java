/*
 * Image view that plays the loading_anim animation resource when startRotateAnim is called. Each
 * start loads a new Animation into the field, and stopRotateAnim cancels only the most recent one;
 * stop does nothing if start was never called.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ag360.apk.R;

public class RotateAnimView extends AppCompatImageView {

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

    public void startRotateAnim() {
        // Replaces any earlier animation, so only the latest can later be cancelled.
        animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
        startAnimation(animation);
    }


    public void stopRotateAnim() {
        if (animation != null) {
            animation.cancel();
        }
    }

}
