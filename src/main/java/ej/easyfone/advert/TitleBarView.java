/*
 * A custom title bar that inflates its layout into itself, binds the back button, back image, ads
 * view and title text, and handles clicks on the back button and ads view in its own onClick. Only
 * the two-argument constructor, which the layout inflater uses for XML, runs init, and setTitle
 * and setBackBtn need the views bound there.
 */
package ej.easyfone.advert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout implements View.OnClickListener {

    private View mBackBtn;
    private View mAds;
    private TextView mTitle;
    private TextView mBackImg;
    private Context mContext;
    Handler mHandler = new Handler();
    private boolean bCanShow = true;

    public TitleBarView(Context context) {
        super(context);
    }

    public TitleBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Takes a drawable resource ID and sets it as the background of the back TextView.
     */
    public void setBackBtn(int backBtn) {
        mBackImg.setBackgroundResource(backBtn);
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.advert_tiltebar_layout, this);
        mBackBtn = findViewById(R.id.backbtn);
        mBackImg = (TextView) findViewById(R.id.backImg);
        mAds = findViewById(R.id.ads);
        mTitle = (TextView) findViewById(R.id.clientName);
        mTitle.setTextColor(mContext.getResources().getColor(R.color.advert_title_text_color));
        mBackBtn.setOnClickListener(this);
        mAds.setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the views bound in init; the back branch casts mContext to
        // Activity, so the bar must be built with an Activity context.
        if (v == mBackBtn) {
            ((Activity) mContext).finish();
        } else if (v == mAds) {
        }
    }

    /**
     * Posts to mHandler, which is bound to the looper of the thread that built the view, a task
     * that sets bCanShow to true 10000 ms (10 seconds) later.
     */
    public void doShow() {
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                TitleBarView.this.bCanShow = true;
            }
        }, 10000L);
    }

}
