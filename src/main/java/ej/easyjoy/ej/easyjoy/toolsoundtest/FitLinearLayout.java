/*
 * Ensures the layout pads itself for system bars with setFitsSystemWindows and starts with a white
 * background.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ag360.apk.R;

public class FitLinearLayout extends LinearLayout {
    public FitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(true);
        setBackgroundColor(context.getResources().getColor(R.color.white));
    }


}
