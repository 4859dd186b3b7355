/*
 * Stores string lists and ints in the private "data" shared preferences through static methods.
 * init must run before any other call, since each one reads the stored context. Lists are saved as
 * one '#'-joined string and split back apart on read.
 */
package ej.easyjoy.cal.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DataShare {

    static Context mContext;

    public static void init(Context context) {

        mContext = context;
    }

    /**
     * Appends '#' after each item, so ["a","b"] becomes "a#b#"; a null or empty list writes "".
     * commit writes synchronously.
     */
    public static void setSharedPreference(String key, List<String> value) {

        SharedPreferences settings = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);

        String strValue = "";
        if(value!=null && value.size()>0){
            for (String item : value) {
                strValue+=item;
                strValue+="#";
            }
            SharedPreferences.Editor Ed = settings.edit();
            Ed.putString(key, strValue);
            Ed.commit();
        }
        else{
            SharedPreferences.Editor Ed = settings.edit();
            Ed.putString(key, "");
            Ed.commit();
        }
    }

    /**
     * Splitting "a#b#" gives ["a","b"]; empty pieces are dropped, so empty items and a missing key
     * both yield nothing, and an item containing '#' comes back as several items.
     */
    public static List<String> getSharedPreference(String key){

        List<String> ret = new ArrayList<String>();
        SharedPreferences settings = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        String strValue = settings.getString(key, "");
        String[] values = strValue.split("#");
        for(int i = 0; i < values.length; i++){
            if(!TextUtils.isEmpty(values[i]))
                ret.add(values[i]);
        }
        return ret;
    }

    public static void putValue(String key, int value){
        SharedPreferences settings = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = settings.edit();
        Ed.putInt(key, value);
        Ed.commit();
    }

    /**
     * A missing key reads as 0.
     */
    public static int getValue(String key){
        SharedPreferences settings = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }
}
