/*
 * Stateless static helpers for screen size, status bar height, system language, network state and
 * asset files.
 */
package ej.easyjoy.cal.constant;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class Tools {

    public static int getScreenWidth(Context context) {
        // Gives the width in pixels from the resources' display metrics; getScreenHeight reads the
        // window's default display instead.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 状态栏高度，系统没有给出时为0
     */
    public static int getStateBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, and the check turns
        // that into a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 系统语言是否为中文
     */
    public static boolean isCN(Context context) {
        // Only the language code is compared, so any Chinese locale counts, whatever its region.
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network the call gives null, which counts as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 推荐只在有网络时显示
     */
    public static boolean canShowTuiJian(Context context) {
        return isNetworkAvalible(context);
    }

    /**
     * 配置名对应的assets文件名，如"cd_config"对应"cd_config.txt"
     */
    public static String getConfigFile(Context context, String name) {
        // The context is not used; the name alone decides the file name.
        return name + ".txt";
    }

    /**
     * 读取assets中的图片，读取失败时返回null
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // Stays null when opening fails. decodeStream also returns null for data it cannot decode,
        // so callers must check the result.
        Bitmap image = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
