/*
 * Shows a full-screen splash image, counts app launches and then hands off to MainActivity.
 * onCreate reads the stored default launch value and increments the "openTimes" counter in
 * DataShare, then fades in the start image. When the 2-second fade ends, YQCUtils.splashAction is
 * called, and its startMySplash callback opens MainActivity with that launch value as "type" and
 * closes this screen.
 */
package ej.easyjoy.cal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ag360.apk.R;
import com.kaiguanjs.SplashLietener;
import com.kaiguanjs.utils.YQCUtils;

import ej.easyjoy.cal.constant.DataShare;

public class LogoActivity extends Activity {
    /**
     * Launch value read once in onCreate and passed unchanged to MainActivity.
     */
    private int mindex;


    /**
     * 进入后 相应的闪屏页面
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_logo);
        mindex = DataShare.getValue("defaultLunch");
        int openTimes = DataShare.getValue("openTimes");
        // Stores the incremented count, so a stored 4 becomes 5 on this launch.
        DataShare.putValue("openTimes", (openTimes + 1));
        openTimes = DataShare.getValue("openTimes");
        // Alpha goes from 0.5 to fully opaque over 2000 ms; fill-after is off, so the view returns
        // to its own alpha afterwards.
        Animation aa = new AlphaAnimation(0.5f, 1.0f);
        aa.setDuration(2000);
        aa.setFillAfter(false);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The handoff waits for this callback, and the type and package name it receives
                // are ignored.
                YQCUtils.splashAction(LogoActivity.this, new SplashLietener() {
                    @Override
                    public void startMySplash(int type, String pkgName) {
                        goToLauch(mindex);
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.start_iv).startAnimation(aa);
    }


    private void goToLauch(int type) {
        Intent intent = new Intent(LogoActivity.this, MainActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent events) {
        // Back and Home presses are consumed so the splash cannot be left before the handoff;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, events);
        }
    }

}
