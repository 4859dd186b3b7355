package com.kaiguanjs.utils;

import android.app.Activity;

import com.kaiguanjs.SplashLietener;

/**
 * Stand-in for the splash advert SDK, which no package registry serves. It shows no advert and
 * hands straight back to the app through startMySplash.
 */
public class YQCUtils {

    public static void splashAction(Activity activity, SplashLietener listener) {
        listener.startMySplash(0, activity.getPackageName());
    }
}
