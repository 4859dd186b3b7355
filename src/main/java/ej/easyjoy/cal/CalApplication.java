/*
 * At process start, installs MultiDex, initializes DataShare with the application, then
 * initializes Crasheye crash reporting with an app key.
 */
package ej.easyjoy.cal;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.xsj.crasheye.Crasheye;

import ej.easyjoy.cal.constant.DataShare;

public class CalApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        DataShare.init(this);
        Crasheye.init(this, "YOUR_CRASHEYE_APP_KEY");
    }
}
