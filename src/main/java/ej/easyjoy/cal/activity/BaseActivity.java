/*
 * Base for activities such as BankActivity. It colors the status bar once the activity is attached
 * to its window. It shows a SupportUsPopup on request and dismisses it whenever the activity
 * pauses, and it hides the soft keyboard for a given view.
 */
package ej.easyjoy.cal.activity;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ag360.apk.R;

import ej.easyjoy.cal.constant.StatusBarUtils;
import ej.easyjoy.cal.view.SupportUsPopup;

public class BaseActivity extends Activity {
    private SupportUsPopup supportUsPopup;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setWindowStatusBarColor(this, R.color.statubarColor);
    }

    /**
     * 设置状态栏颜色
     */
    public void setWindowStatusBarColor(Activity activity, int colorResId) {
        // On API 21 and up the color is always R.color.system_bar_color, whatever colorResId is
        // passed; on API 19–20 StatusBarUtils gets the passed ID, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.system_bar_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setStatusBarColor(activity, colorResId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        supportAdResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the popup when the activity leaves the foreground; this does nothing if the popup
        // was never created.
        hideSupportPopupShow();
        supportAdPause();
    }

    protected void initSupportAd() {
    }

    protected void initSupportPopupShow() {
        // The popup is built and configured once, then reused; each call reapplies the rotate
        // animation and shows it.
        if (supportUsPopup == null) {
            supportUsPopup = new SupportUsPopup(this);
            supportUsPopup.setOutsideTouchable(true);
            supportUsPopup.setBackBtnDismiss();
            supportUsPopup.setOutSideDismiss();
        }
        supportUsPopup.setRotateAnim();
        supportUsPopup.showDialog();
    }

    protected void hideSupportPopupShow() {
        if (supportUsPopup != null) {
            supportUsPopup.dismissDialog();
        }
    }

    private void supportAdPause() {
    }

    private void supportAdResume() {
    }

    private void releaseAllAd() {
    }

    protected void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAllAd();
    }
}
