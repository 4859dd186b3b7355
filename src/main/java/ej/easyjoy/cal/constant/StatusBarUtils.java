/*
 * Colours the status bar with a colour resource, using the platform call on Lollipop and later and
 * a painted strip on earlier versions.
 */
package ej.easyjoy.cal.constant;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * 设置状态栏颜色。KitKat没有setStatusBarColor，把状态栏设为透明，再在其下方加一条同高的色块。
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        int color = activity.getResources().getColor(colorRes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View statusBarView = new View(activity);
            statusBarView.setBackgroundColor(color);
            ((ViewGroup) window.getDecorView()).addView(statusBarView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.getStateBarHeight(activity)));
        }
    }
}
