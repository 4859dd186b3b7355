/*
 * Shows the privacy policy text read as UTF-8 from the asset privacy_policy.txt. Below it is a
 * fixed contact block set in code, and the back button finishes the activity.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ag360.apk.R;

import java.io.IOException;
import java.io.InputStream;

public class PrivacyActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        TextView vContent = (TextView) findViewById(R.id.policy_content);
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 从assets读取隐私政策
        try (InputStream isPrivacy = getAssets().open("privacy_policy.txt")) {
            byte[] result = new byte[isPrivacy.available()];
            isPrivacy.read(result);
            vContent.setText(new String(result, "utf8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        //隐私政策发送邮箱
        TextView vContentBottom = (TextView) findViewById(R.id.policy_content_bottom);
        // The contact lines are built in code rather than taken from string resources, so they
        // show the same in every locale.
        vContentBottom.setText("Example Technology Co., Ltd.\n"
                        + "privacy@company.example\n"
                        + "Room 100 Sample Center, \n"
                        + "No.1 Sample Road, \n"
                        + "Sample District, Sample City, Sample Province, China, 000000\n");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
