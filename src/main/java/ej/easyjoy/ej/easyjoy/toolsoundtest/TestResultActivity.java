/*
 * Shows the result of a sound test from three intent strings: two ready-made lines of text and the
 * average. The average is parsed to pick a digit pattern and a colour band. A 1.5 s animator then
 * counts the large figure up from 0 to that average. A fixed table of loudness examples fills the
 * hint text, and the back button closes the screen.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.view.TitleBarView;

import java.text.DecimalFormat;

public class TestResultActivity extends BaseActivity {
    private DecimalFormat decimalFormat;
    private TextView resultTitle;
    private ValueAnimator valueAnimator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.common_title_bar);
        titleBar.setTitle(getResources().getString(R.string.test_result));
        titleBar.hideLeftButton();
        titleBar.hideRightButton();
        if(getIntent() != null){
            String data_one = getIntent().getStringExtra("result_data_one");
            String data_two = getIntent().getStringExtra("result_data_two");
            String averageText = getIntent().getStringExtra("result_ave");
            ((TextView)findViewById(R.id.result_data_text_one)).setText(data_one);
            ((TextView)findViewById(R.id.result_data_text_two)).setText(data_two);
            resultTitle = ((TextView)findViewById(R.id.result_data_image));
            // Throws if the extra is missing or not a number; SoundTestActivity formats it with a
            // point so it parses here.
            float average = Float.valueOf(averageText);
            if(average < 10){
                // The pattern pads the integer part to the digit count of the final average, so
                // every animated frame keeps the same width. With an average of 72.4, a frame at
                // 7.5 shows "07.5dB".
                decimalFormat = new DecimalFormat("0.0");
            }else if(average < 100){
                decimalFormat = new DecimalFormat("00.0");
            }else if(average < 1000){
                decimalFormat = new DecimalFormat("000.0");
            }else{
                // At 1000 or more, or NaN when stopped before any reading, the screen closes.
                finish();
                return;
            }

            // Colour bands: 0 up to 60 and 60–90. Anything else, including negatives, takes the
            // third colour.
            if(average >= 0 && average < 60){
                resultTitle.setTextColor(getResources().getColor(R.color.result_one_color));
            }else if(average >= 60 && average <= 90){
                resultTitle.setTextColor(getResources().getColor(R.color.result_two_color));
            }else{
                resultTitle.setTextColor(getResources().getColor(R.color.result_thr_color));
            }
            // The listener added below formats each frame with the pattern chosen above.
            valueAnimator = ValueAnimator.ofFloat(0, average);
            valueAnimator.setDuration(1500);
            valueAnimator.start();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progressValue = (float)animation.getAnimatedValue();
                    resultTitle.setText(decimalFormat.format(progressValue) + "dB");
                }
            });

            findViewById(R.id.result_data_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithFun();
                }
            });

            TextView fbInfo = (TextView) findViewById(R.id.fb_hint);
            // Seven range lines joined by newlines, with no newline after the last.
            String soundSource = getResources().getString(R.string.sound_0_39) + "\n";
            soundSource += getResources().getString(R.string.sound_40_59) + "\n";
            soundSource += getResources().getString(R.string.sound_60_69) + "\n";
            soundSource += getResources().getString(R.string.sound_70_89) + "\n";
            soundSource += getResources().getString(R.string.sound_90_99) + "\n";
            soundSource += getResources().getString(R.string.sound_100_120) + "\n";
            soundSource += getResources().getString(R.string.sound_120_more);

            fbInfo.setText(soundSource);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops update callbacks from setting text after the screen is gone.
        if(valueAnimator != null){
            if(valueAnimator.isRunning()){
                valueAnimator.cancel();
            }
            valueAnimator = null;
        }
    }
}
