/*
 * Shows a text and an icon, and while the network is up it spins the icon with a timer; when
 * offline it stops the timer and shows an error string instead. A 10 ms Timer posts empty messages
 * to a Handler, which turns the icon, so the rotation runs on the handler's thread rather than the
 * timer thread. Only the one-argument constructor inflates the layout and calls onResume; the
 * owner calls onResume again on later resumes, and detaching stops the timer.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.constant.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class MainADView extends FrameLayout {
    Activity mContext;
    private TextView mText;
    private ImageView mIcon;
    private boolean bCanShow;

    /**
     * Each message adds 3 degrees, so at one message per 10 ms the icon turns about 300 degrees
     * per second.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mIcon.setRotation(mIcon.getRotation() + 3.0f);
        }
    };

    Timer timer;

    /**
     * The context must be an Activity or the cast throws.
     */
    public MainADView(Context context) {
        super(context);
        mContext = (Activity) context;
        bCanShow = true;
        init();
    }

    /**
     * Does not set mContext or inflate the layout, so mText and mIcon stay null here.
     */
    public MainADView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainADView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chooses per call: offline stops the ticks and swaps in the error text, online (re)starts the
     * spin.
     */
    public void onResume() {
        if (!Tools.isNetworkAvalible(mContext)) {
            mIcon.clearAnimation();
            stopRotate();
            mText.setText(mContext.getResources().getString(R.string.support_us_ad_ad_error));
        } else {
            doRotate();
        }
    }

    /**
     * Cancelling any running timer first keeps one timer sending ticks; repeated onResume calls
     * would otherwise stack timers and speed up the spin.
     */
    private void doRotate() {
        if(timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHander.sendEmptyMessage(0);
            }
        }, 10, 10);
    }

    /**
     * Nulling the field lets later stops and doRotate skip the cancel.
     */
    private void stopRotate() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The owner's next onResume call starts the timer again.
        stopRotate();
    }

    /**
     * Views must be looked up before onResume, which uses mIcon and mText.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.main_ad_view, this);
        mText = (TextView) findViewById(R.id.text);
        mIcon = (ImageView) findViewById(R.id.icon);
        onResume();
    }

    /**
     * The first call flips bCanShow to false; every later call returns early.
     */
    public void doShow() {
        if(!bCanShow) {
            return;
        }

        bCanShow = false;
    }
}
