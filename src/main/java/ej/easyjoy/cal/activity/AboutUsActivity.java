/*
 * Fills the about screen with the app name and the installed version name, and opens
 * PrivacyActivity from the privacy entry.
 */
package ej.easyjoy.cal.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.view.TitleBarView;

/**
 * 关于我们：应用名称、版本号，以及进入隐私政策的入口。
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
        titleBarView.setTitle(getResources().getString(R.string.about_title));

        ((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
        try {
            // Looks up this package's own PackageInfo; flags 0 ask for nothing beyond the basic
            // fields, which include versionName.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText(
                    String.format(getResources().getString(R.string.about_version), versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version view keeps whatever text the layout gives it and
            // the screen still opens.
            e.printStackTrace();
        }

        findViewById(R.id.about_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutUsActivity.this, PrivacyActivity.class));
            }
        });
    }
}
