/*
 * Gives every activity in this package a shared base that colours the status bar and manages
 * support-popup and advert hooks across the lifecycle. Subclasses launch a function screen with
 * startFunActivity and close one with finishWithFun, which pairs request and result codes so the
 * caller can tell that a function was used. onPause dismisses any popup and clears handler
 * callbacks before onDestroy releases the advert hooks.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.ag360.apk.R;

import ej.easyjoy.cal.constant.StatusBarUtils;
import ej.easyjoy.cal.view.SupportUsPopup;

public abstract class BaseActivity extends FragmentActivity {
    public static final String USE_FUN_TAG = "use_fun_tag";
    public static final int USE_FUN_TYPE = 1001;
    public static final int USE_FUN_REQUEST_CODE = 20010;
    private SupportUsPopup supportUsPopup;
    protected Handler adSupportHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From API 21 the window sets the status bar colour itself; on API 19-20 StatusBarUtils
        // applies a different colour resource; below API 19 the bar is left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.item_ttile_color));
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setStatusBarColor(this, R.color.statubarColor);
        }
    }

    protected void startFunActivity(Intent intent) {
        // Tags the intent with extra use_fun_tag = 1001 and starts it with request code 20010.
        intent.putExtra(USE_FUN_TAG, USE_FUN_TYPE);
        super.startActivityForResult(intent, USE_FUN_REQUEST_CODE);
    }

    protected void finishWithFun() {
        // Uses 20010 as the result code with no data, so the caller's onActivityResult receives
        // requestCode 20010 and resultCode 20010.
        setResult(USE_FUN_REQUEST_CODE, null);
        finish();
    }

    protected void initQQBDSupportAd() {
    }

    protected void initSupportAd() {
        // Subclasses can override initQQBDSupportAd to change what this sets up.
        initQQBDSupportAd();
    }

    private void supportAdResume() {
    }

    private void supportAdPause() {
    }

    private void releaseQQBDSupportAd() {
    }

    private void releaseAllAd() {
        releaseQQBDSupportAd();
    }

    public void showSupportAd() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        supportAdResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSupportPopupShow();
        // Clears every pending callback and message so that no delayed advert task runs while the
        // activity is paused.
        if (adSupportHandler != null) {
            adSupportHandler.removeCallbacksAndMessages(null);
        }
        supportAdPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //release ads
        releaseAllAd();
    }

    protected void hideSupportPopupShow() {
        // Dismisses the popup only when one has been assigned.
        if (supportUsPopup != null) {
            supportUsPopup.dismissDialog();
        }
    }

    protected void logAction(String action, String label) {

    }

}
