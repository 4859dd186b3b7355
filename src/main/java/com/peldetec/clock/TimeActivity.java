/*
 * Shows a clock face and a stopwatch face, both drawables sized to their ImageViews once layout
 * has run, and drives them from one main-thread Handler. The clock runnable redraws once a second,
 * aligned to whole wall-clock seconds. The stopwatch runnable pushes the running time every 10 ms
 * while the stopwatch is started. The start button toggles between running and paused, keeping
 * earlier runs in mElapsed, and reset zeroes everything. onDestroy drops every pending runnable so
 * nothing keeps posting for a destroyed activity.
 */
package com.peldetec.clock;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ag360.apk.R;
import com.peldetec.clock.drawable.StopWatchDrawable;
import com.peldetec.clock.drawable.TimeClockDrawable;

import ej.easyjoy.cal.activity.BaseActivity;
import ej.easyjoy.cal.view.TitleBarView;

/**
 * 时钟和秒表
 */
public class TimeActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView mTitle;
    private ImageView mClockView;
    private ImageView mStopWatchView;
    private Button mStartBtn;
    private Button mResetBtn;
    private TimeClockDrawable mClock;
    private StopWatchDrawable mStopWatch;
    /**
     * The Handler is created on the main thread, so both tick runnables and the layout callback
     * run there and share these fields without locking.
     */
    private Handler mHandler = new Handler();
    private boolean mRunning = false;
    // 本次开始计时的时刻
    private long mStartTime;
    // 之前各次累计的毫秒数
    private long mElapsed;

    // 每到整秒重画时钟
    private Runnable mClockTick = new Runnable() {
        @Override
        public void run() {
            mClockView.invalidate();
            // The delay lasts only until the next whole second: at a time ending in .300 the
            // remainder is 300, so the next redraw comes 700 ms later.
            mHandler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    private Runnable mStopWatchTick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime does not jump when the wall clock is changed, so the shown time is
            // mElapsed plus the span of the current run.
            mStopWatch.setTime(mElapsed + SystemClock.elapsedRealtime() - mStartTime);
            mStopWatchView.invalidate();
            mHandler.postDelayed(this, 10);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        mTitle = (TitleBarView) findViewById(R.id.titlebar);
        mTitle.setTitle(getString(R.string.clock_title));

        mClockView = (ImageView) findViewById(R.id.clock_time);
        mStopWatchView = (ImageView) findViewById(R.id.clock_stopwatch);
        mStartBtn = (Button) findViewById(R.id.clock_start);
        mResetBtn = (Button) findViewById(R.id.clock_reset);
        mStartBtn.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);

        // 表盘的尺寸在构造时就定下，所以等布局完成后按控件大小创建
        mClockView.post(new Runnable() {
            @Override
            public void run() {
                mClock = new TimeClockDrawable(mClockView.getWidth(), mClockView.getHeight());
                mClockView.setImageDrawable(mClock);
                mStopWatch = new StopWatchDrawable(mStopWatchView.getWidth(), mStopWatchView.getHeight());
                mStopWatchView.setImageDrawable(mStopWatch);
                mHandler.post(mClockTick);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mStartBtn) {
            if (mRunning) {
                mRunning = false;
                mHandler.removeCallbacks(mStopWatchTick);
                // Folds the run just ended into the total: started at 5000 ms and paused at 8000
                // ms adds 3000. A restart at 10000 then shows 3000 + 1500 at 11500.
                mElapsed += SystemClock.elapsedRealtime() - mStartTime;
                mStopWatch.setTime(mElapsed);
                mStopWatchView.invalidate();
                mStartBtn.setText(R.string.clock_start);
            } else {
                mRunning = true;
                mStartTime = SystemClock.elapsedRealtime();
                mHandler.post(mStopWatchTick);
                mStartBtn.setText(R.string.clock_pause);
            }
        } else if (v == mResetBtn) {
            mRunning = false;
            mHandler.removeCallbacks(mStopWatchTick);
            mElapsed = 0;
            mStopWatch.setTime(0);
            mStopWatchView.invalidate();
            mStartBtn.setText(R.string.clock_start);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
