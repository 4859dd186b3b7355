/*
 * Full-screen popup that shows a rotating image and stops its animation when dismissed.
 * createDialogView inflates the layout and stores the RotateAnimView that setRotateAnim and
 * onDismissDialog both use. Those two calls therefore need createDialogView to have run first.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ag360.apk.R;

public class SupportUsPopup extends BasePopup {
    private View view;
    private RotateAnimView rotateAnimView;

    public SupportUsPopup(Context context) {
        super(context, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        view = inflater.inflate(R.layout.popup_support_us, null);
        rotateAnimView = (RotateAnimView) view.findViewById(R.id.support_us_rotate_anim);
        rotateAnimView.setImageResource(R.drawable.rotate_anim_img);
        return view;
    }

    @Override
    protected void onDismissDialog() {
        rotateAnimView.stopRotateAnim();
    }

    public void setRotateAnim() {
        rotateAnimView.startRotateAnim();
    }

}
