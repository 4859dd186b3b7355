/*
 * Provides a configurable title bar inflated from view_common_titlebar, with a left button, right
 * button, title text and background area. Each setter looks up its child view again in the
 * inflated layout and replaces its image, listener, text or colour. The back helpers put the exit
 * icon on the left button and either finish the activity or finish it with the function result
 * from BaseActivity.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ag360.apk.R;

public class CommonTitleBar extends LinearLayout {
    private View view;
    private Context context;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_common_titlebar, this);
    }

    public void setBackFinish(Activity activity) {
        ((ImageView) view.findViewById(R.id.title_left_btn)).setImageResource(R.drawable.exit);
        // Replaces any earlier listener on the left button; the last setter called wins.
        view.findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setBackFinishWithFun(final BaseActivity activity) {
        ((ImageView) view.findViewById(R.id.title_left_btn)).setImageResource(R.drawable.exit);
        view.findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishWithFun sets result code 20010 before finishing, unlike plain finish in
                // setBackFinish.
                activity.finishWithFun();
            }
        });
    }

    public void setLeft(OnClickListener onClick, int resId) {
        ((ImageView) view.findViewById(R.id.title_left_btn)).setImageResource(resId);
        view.findViewById(R.id.title_left_btn).setOnClickListener(onClick);
    }

    public void setRight(OnClickListener onClick, int resId) {
        ((ImageView) view.findViewById(R.id.title_right_btn)).setImageResource(resId);
        view.findViewById(R.id.title_right_btn).setOnClickListener(onClick);
    }

    public void setTitleText(String title) {
        ((TextView) view.findViewById(R.id.title_text)).setText(title);
    }

    public void setTitleColor(int color) {
        ((TextView) view.findViewById(R.id.title_text)).setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        view.findViewById(R.id.background_area).setBackgroundColor(color);
    }

}
