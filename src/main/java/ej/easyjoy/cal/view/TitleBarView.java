/*
 * Provides a reusable title bar, inflated from tiltebar_layout, with a back button, a right-hand
 * button and a title text. It is built through the two-argument (XML) constructor, which stores
 * the context and wires the buttons. The back button finishes the hosting activity, so the context
 * must be an Activity. doShow restores the bCanShow flag after a ten-second delay on the handler
 * created with the view.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ag360.apk.R;

public class TitleBarView extends LinearLayout implements View.OnClickListener {
    private View mBackBtn;
    private View mAds;
    private TextView mTitle;
    private Context mContext;
    private TextView mBackImg;
    private SupportUsPopup supportUsPopup;
    /**
     * Created during construction, so delayed runnables run on the looper of the thread that built
     * the view.
     */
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

    public void setBackBtn(int resId) {
        // Changes the backImg view's background, not the clickable backbtn container, so the click
        // area stays as it is.
        mBackImg.setBackgroundResource(resId);
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.tiltebar_layout, this);
        mBackBtn = findViewById(R.id.backbtn);
        mBackImg = (TextView) findViewById(R.id.backImg);
        mAds = findViewById(R.id.ads);
        mTitle = (TextView) findViewById(R.id.clientName);
        mTitle.setTextColor(mContext.getResources().getColor(R.color.title_bar_text_color));
        mBackBtn.setOnClickListener(this);
        mAds.setOnClickListener(this);
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    @Override
    public void onClick(View v) {
        if(v == mBackBtn) {
            ((Activity) mContext).finish();
        }
    }

    public void hideLeftButton() {
        // GONE removes the button's space, so the title can take up the freed width.
        mBackBtn.setVisibility(GONE);
    }

    public void hideRightButton() {
        mAds.setVisibility(GONE);
    }

    /**
     * Posts a one-shot runnable that sets bCanShow to true 10000 ms (ten seconds) later; calling
     * it twice queues two runnables.
     */
    public void doShow(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bCanShow = true;
            }
        },10000);
    }


}
