/*
 * A composite calculator key built on RelativeLayout. XML attributes supply an optional label,
 * icon and enabled color, and init adds a centered icon or, when there is none, a centered label.
 * setState recolors the label and toggles enabled and clickable together, while addBadage and
 * removeBadage show or hide a small top-right badge that is created on first use. setText and
 * getText act on the label; with no label they do nothing or return "".
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ej.easyjoy.multicalculator.cn.R;

public class CalKxButton extends RelativeLayout{

    private Context mContext;
    private String mText;
    /**
     * Zero means the attribute was absent, which init and setState test for.
     */
    private int mImageResource;
    private int mTextColorResource;
    private int mTextColorDisableResource;

    private TextView mTextView;
    private ImageView mIconView;
    /**
     * Created lazily by the first addBadage call and only hidden afterwards, never removed.
     */
    private TextView mBadage;
    private boolean bEnable;

    /**
     * Without attributes no icon or label is created, so init adds nothing; setState uses the
     * label, so it needs the attribute constructor with kxText.
     */
    public CalKxButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CalKxButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // A missing resource reads as 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.calxk);
        mText = a.getString(R.styleable.calxk_kxText);
        mImageResource = a.getResourceId(R.styleable.calxk_kxImage, 0);
        mTextColorResource = a.getResourceId(R.styleable.calxk_kxColorEnable, 0);
        mTextColorDisableResource = a.getResourceId(R.styleable.calxk_kxColorDisable, 0);
        a.recycle();
        init();
    }

    /**
     * Changes only the enabled flag; unlike setState, it leaves the label color unchanged.
     */
    public void setEnable(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * The first call creates a "-1" label of size 12 with 5-pixel padding, pinned to the top-right
     * corner; later calls just make it visible again.
     */
    public void addBadage(){
        if(mBadage != null){
            mBadage.setVisibility(VISIBLE);
        }
        else {
            mBadage = new TextView(mContext);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            mBadage.setText("-1");
            mBadage.setTextSize(12);
            mBadage.setTextColor(mContext.getResources().getColor(com.ag360.apk.R.color.cal_btn_text_color));
            mBadage.setPadding(5, 5, 5, 5);
            addView(mBadage, lp);
        }
    }

    /**
     * Requires an earlier addBadage call, since the badge does not exist before then.
     */
    public void removeBadage(){
        mBadage.setVisibility(GONE);
    }

    public void setState(boolean enable){
        bEnable = enable;

        // When enabled, the label uses kxColorEnable if it is set, else the default key color;
        // when disabled, it always uses the unclickable color regardless of attributes.
        if(bEnable){
            if(mTextColorResource != 0){
                mTextView.setTextColor(mContext.getResources().getColor(mTextColorResource));
            }
            else {
                mTextView.setTextColor(mContext.getResources().getColor(com.ag360.apk.R.color.cal_btn_text_color));
            }
            setEnabled(true);
            setClickable(true);
        }
        else{
            mTextView.setTextColor(getResources().getColor(com.ag360.apk.R.color.cal_btn_text_unclickccolor));
            setEnabled(false);
            setClickable(false);
        }
    }

    private void init(){
        // The icon is added first. When it exists, the label is still built but not attached, so
        // setText and getText keep working on an unattached view.
        if(mImageResource != 0){
            mIconView = new ImageView(mContext);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mIconView.setImageResource(mImageResource);
            mIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(mIconView, lp);
        }
        if(!TextUtils.isEmpty(mText)){
            mTextView = new TextView(mContext);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            mTextView.setText(mText);
            mTextView.setTextSize(24);
            Object tagObj = getTag();
            if(tagObj != null && tagObj.equals("equal")) {
                mTextView.setTextColor(mContext.getResources().getColor(com.ag360.apk.R.color.cal_btn_text_color2));
            }
            else {
                mTextView.setTextColor(mContext.getResources().getColor(com.ag360.apk.R.color.cal_btn_text_color));
            }
            // A kxColorEnable color overrides the tag-based color chosen just above.
            if(mTextColorResource != 0) {
                mTextView.setTextColor(mContext.getResources().getColor(mTextColorResource));
            }
            if(mIconView == null)
                addView(mTextView, lp);

            // Overwrites the earlier size of 24: "bigText" gives 34, "equal" gives 46 and anything
            // else gives 24.
            if(tagObj != null && tagObj.equals("bigText")){
                mTextView.setTextSize(34);
            }
            else if(tagObj != null && tagObj.equals("equal")) {
                mTextView.setTextSize(46);
            }
            else{
                mTextView.setTextSize(24);
            }
        }
    }

    public void setText(String str){
        if(mTextView != null){
            mTextView.setText(str);
        }
    }

    public String getText(){
        if(mTextView == null)
            return "";
        return mTextView.getText().toString();
    }
}
