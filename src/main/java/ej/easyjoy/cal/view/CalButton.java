/*
 * A TextView styled as a calculator key, with centered text whose color and size depend on the
 * view's tag.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.constant.Tools;

public class CalButton extends TextView{

    private Context mContext;

    public CalButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CalButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();

    }

    /**
     * The XML tag is applied by the two-argument super constructor, so it can be read here; the
     * one-argument constructor leaves it null and gets the defaults.
     */
    private void init(){
        Tools.getScreenWidth(mContext);
        setGravity(Gravity.CENTER);
        Object tagObj = getTag();
        // Tag "equal" gives the second color and size 46, "bigText" gives size 34, and anything
        // else gives 24; the sizes are in sp.
        if(tagObj != null && tagObj.equals("equal")) {
            setTextColor(mContext.getResources().getColor(R.color.cal_btn_text_color2));
        }
        else {
            setTextColor(mContext.getResources().getColor(R.color.cal_btn_text_color));
        }

        if(tagObj != null && tagObj.equals("bigText")){
            setTextSize(34);
        }
        else if(tagObj != null && tagObj.equals("equal")) {
            setTextSize(46);
        }
        else{
            setTextSize(24);
        }
    }
}
