/*
 * Hosts a RelativeCalculater view as the whole content and sets the title of the title bar, which
 * is looked up inside that view's hierarchy.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;

import com.ag360.apk.R;
import com.newsudo.Sudo;
import com.zenravik.rel.RelativeCalculater;

import ej.easyjoy.cal.view.TitleBarView;

public class GuanXiActivity extends BaseActivity{
    private TitleBarView mTitleBar;
    private Sudo mSudo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new RelativeCalculater(this));
        mTitleBar = (TitleBarView) findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.item_qqch));
    }
}
