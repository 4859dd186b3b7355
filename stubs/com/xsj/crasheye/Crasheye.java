package com.xsj.crasheye;

import android.content.Context;

/**
 * Stand-in for the Crasheye crash-reporting SDK, which no package registry serves. It reports
 * nothing: init only records that the app started it.
 */
public class Crasheye {

    private static String sAppKey;

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }
}
