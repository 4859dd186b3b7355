/*
 * Static helpers for screen geometry and time text. One formats seconds as minutes and seconds.
 * One detects a navigation bar by comparing the real display size with the size left to the app.
 * Others look up the navigation-bar height, screen height, screen width and status-bar height, and
 * the last two hand off to Tools.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import ej.easyjoy.cal.constant.Tools;

public class Utils {

    /**
     * 秒数转为"分:秒"，如75秒为"01:15"
     */
    public static String timeMinSecond(int seconds) {
        // Minutes are not capped at 59. For example, 3725 seconds gives 3725 / 60 = 62 and 3725 %
        // 60 = 5, which prints as "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 是否有虚拟导航栏：屏幕实际尺寸大于应用可用尺寸时有
     */
    public static boolean navigationBarExist2(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics includes space taken by system decorations, while getMetrics gives only
        // the area usable by the app. Either dimension being larger in the real metrics returns
        // true, e.g. a real height of 2340 against a usable 2208.
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return realMetrics.heightPixels > metrics.heightPixels || realMetrics.widthPixels > metrics.widthPixels;
    }

    /**
     * 导航栏高度
     */
    public static int getDaoHangHeight(Context context) {
        // The platform's own dimen is looked up by name in the "android" package. getIdentifier
        // returns 0 when no such resource exists, so the method then returns 0 instead of reading
        // a dimension.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getHeightM(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthM(Context context) {
        return Tools.getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        return Tools.getStateBarHeight(context);
    }
}
