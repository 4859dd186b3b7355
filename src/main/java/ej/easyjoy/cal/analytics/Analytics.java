/*
 * Writes one info-level entry to Android's log under an empty tag, printing a parameter map that
 * is created empty inside the method.
 */
package ej.easyjoy.cal.analytics;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class Analytics {

    public static void logEvent(Context context, String name) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, String> params = new HashMap<>();
        Log.i("", "logPayEvent " + params.toString());
    }
}
