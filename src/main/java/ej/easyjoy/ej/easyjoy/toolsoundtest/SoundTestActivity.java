/*
 * Noise-meter screen: once RECORD_AUDIO is granted, it runs a RecordService whose readings are
 * formatted to one decimal and posted to a main-thread handler that turns a dial needle. The start
 * button begins a timed test in which each reading is also stored. Stopping computes the average,
 * minimum and maximum and opens TestResultActivity with them as text. A Timer thread ticks the
 * elapsed seconds through the same handler. Pausing releases the recorder unless a test is
 * running, and destruction always releases it.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.view.TitleBarView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SoundTestActivity extends BaseActivity {
    private TextView startTest;
    private TextView timeText;
    private ImageView imageCursor;
    private boolean isTestMode = false;
    private List<Float> testList = new ArrayList<>();
    // A point in every locale, since the formatted text is parsed back with Float.valueOf.
    private DecimalFormat fbDataFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
    private FrameLayout bannerArea;

    private RecordService recordService;
    private boolean permissionAsked = false;


    /**
     * Bound to the main looper so the recorder and timer threads can post here while views are
     * touched only on the UI thread. what 1 carries a formatted decibel string, and what 2
     * refreshes the elapsed time.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                String fb = (String) msg.obj;
                try{
                    float f = Float.valueOf(fb);
                    if(isTestMode){
                        try {
                            testList.add(f);
                        }catch (Exception e){
                            e.printStackTrace();
                            stopTest();
                        }
                    }

                    // Maps 0–120 dB onto -120° to +120° of needle rotation, two degrees per dB: 60
                    // dB gives -120 + 120 = 0°, straight up. Values outside that range turn the
                    // needle past either end.
                    float value = f * 240 / 120;
                    float start = -120;
                    imageCursor.setRotation(start + value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(msg.what == 2){
                timeText.setText(Utils.timeMinSecond(testTime));
            }
        }
    };

    private Timer timer;
    private int testTime = 0;

    /**
     * A cancelled Timer accepts no new tasks, so this must run before startTimerTask each time a
     * test begins.
     */
    private void resetTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
    }

    private void startTimerTask(){
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; the first tick comes one second after scheduling, then
                // one every second.
                testTime ++;
                handler.sendEmptyMessage(2);
            }
        };
        if(timer != null){
            timer.schedule(task, 1000, 1000);
        }
    }

    private void stopTimeTask(){
        if(timer != null){
            timer.cancel();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_test);
        bannerArea = (FrameLayout) findViewById(R.id.banner_area);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.common_title_bar);
        titleBar.setTitle(getString(R.string.soud_test));
        imageCursor = (ImageView) findViewById(R.id.image_cursor);
        imageCursor.setVisibility(View.VISIBLE);
        startTest = (TextView) findViewById(R.id.start_test);
        timeText = (TextView) findViewById(R.id.time_text);
        //设置高度

        int navigationBarHeight = 0;

        if (Utils.navigationBarExist2(this)){
            navigationBarHeight = Utils.getDaoHangHeight(this);
        }
        // Usable height is the screen height less the status bar, the navigation bar when present,
        // and a padding dimension.
        int m_height = Utils.getHeightM(this) - Utils.getStatusBarHeight(this) - navigationBarHeight - (int)(getResources().getDimension(R.dimen.padding_20));
        View testArea = findViewById(R.id.test_circle_area);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) testArea.getLayoutParams();
        int w = Utils.getWidthM(this) - 40;
        int max_height = m_height;
        // If half the usable height exceeds the width, the width is used; either way the result is
        // halved for a square side. Example: height 1600 and width 680 give 680/2 = 340, while
        // height 1200 and width 680 give 1200/2 = 600.
        if(m_height/2 > w){
            max_height = w;
        }
        max_height = max_height / 2;
        layoutParams.height = max_height;
        layoutParams.width = max_height;
        testArea.setLayoutParams(layoutParams);

        //改测试按钮的 margin top
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sound_test_background);
        int topMargin = bgBitmap.getHeight()/5;
        bgBitmap.recycle();
        LinearLayout.LayoutParams start_test_params = (LinearLayout.LayoutParams) startTest.getLayoutParams();
        start_test_params.topMargin = topMargin;
        startTest.setLayoutParams(start_test_params);



        startTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles. The first tap clears old readings and the clock, and
                // the next tap ends the test.
                if(!isTestMode){
                    testList.clear();
                    testTime = 0;
                    timeText.setText(Utils.timeMinSecond(testTime));
                    isTestMode = true;
                    resetTimer();
                    startTimerTask();
                    startTest.setText(getResources().getString(R.string.stop_test));
                }else{
                    stopTest();
                    startTest.setText(getResources().getString(R.string.start_test));
                }
            }
        });

        imageCursor.setRotation(-120);
    }

    private void stopTest(){
        isTestMode = false;
        stopTimeTask();
        testTime = 0;
        timeText.setText(Utils.timeMinSecond(testTime));
        startTest.setBackgroundResource(R.drawable.sound_test_button_click);
        float maxData = 0;
        // The minimum starts at 200 and the maximum at 0, so an empty list reports those seeds and
        // an average of 0/0.
        float minData = 200;
        double aveData = 0;
        for (float fbData : testList) {
            aveData += fbData;
            if (fbData > maxData) {
                maxData = fbData;
            }
            if (fbData < minData) {
                minData = fbData;
            }
        }
        // Formatted with the US symbols so TestResultActivity can parse it back as a float.
        String averageText = fbDataFormat.format(aveData/testList.size());
        String tr_1 = getResources().getString(R.string.average)+ " " + averageText + "dB";
        String tr_back = getResources().getString(R.string.min) + " " + minData + "dB"+ "  ";
        String tr_2 = tr_back + getResources().getString(R.string.max) + " " + maxData + "dB";
        Intent intent = new Intent(SoundTestActivity.this, TestResultActivity.class);
        intent.putExtra("result_data_one", tr_1);
        intent.putExtra("result_data_two", tr_2);
        intent.putExtra("result_ave", averageText);
        startFunActivity(intent);
        isTestMode = false;
        testList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recording only starts with RECORD_AUDIO granted. Otherwise it is asked for once per
        // screen, and the answer arrives in onRequestPermissionsResult under request code 1001.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            initSoundTest();
        }else if(!permissionAsked){
            permissionAsked = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running test keeps recording while the screen is paused. Otherwise pending messages
        // are dropped and the recorder is freed, and onResume builds a new one.
        if(!isTestMode){
            handler.removeCallbacksAndMessages(null);
            if(testList != null){
                testList.clear();
            }
            if(recordService != null){
                recordService.release();
                recordService = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1001){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                initSoundTest();
            }
        }
    }

    private void initSoundTest(){
        // Both onResume and the permission result call here; the null check keeps it to one
        // recorder at a time.
        if(recordService == null){
            recordService = new RecordService();
            recordService.setFBListener(new RecordService.FBListener() {
                @Override
                public void getFB(double db) {
                    // Runs on the recorder's thread, so the value goes to the handler as a string
                    // instead of touching views here.
                    Log.d("RecordService", "分贝值--:" + db);
                    String dbText = fbDataFormat.format(db);
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = dbText;
                    handler.sendMessage(message);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike onPause, this stops the timer and releases the recorder even during a test.
        stopTimeTask();
        handler.removeCallbacksAndMessages(null);
        if(testList != null){
            testList.clear();
        }
        if(recordService != null){
            recordService.release();
            recordService = null;
        }

        releaseAd();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private long exitTime = 0;

    private void exit() {
        finish();
    }

    private void showExitAd() {
    }

    public void releaseAd() {
    }

}
