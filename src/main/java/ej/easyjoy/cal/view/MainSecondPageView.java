/*
 * Forms the second page of tool tiles, continuing the grid ids from layout_5_1 to layout_8_3.
 * Eight tiles open the shared UnitActivity, each given a different config from Tools.getConfigFile
 * and a title string, so one converter screen serves several unit kinds. The mWdhs tile passes the
 * same two extras to WDUnitActivity. The mLx, mZaoyin and mMcc tiles open their own screens with
 * no extras. Only the one-argument constructor inflates and wires the tiles.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ag360.apk.R;

import ej.easyjoy.cal.activity.BankActivity;
import ej.easyjoy.cal.activity.MCCActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.UnitActivity;
import ej.easyjoy.cal.activity.WDUnitActivity;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.ej.easyjoy.toolsoundtest.SoundTestActivity;

public class MainSecondPageView extends LinearLayout implements View.OnClickListener {
    /**
     * The context must be a MainActivity or the cast in the constructor throws.
     */
    private MainActivity mContext;

    private LinearLayout mRoot;

    /**
     * Typed as plain View, since the page only compares them against the tapped view and sets
     * click listeners on them.
     */
    private View mMcc;
    private View mLx;
    private View mChangdu;
    private View mMainji;
    private View mZlhs;
    private View mTjhs;
    private View mWdhs;
    private View mSdhs;
    private View mDlhs;
    private View mYqhs;
    private View mChhs;
    private View mZaoyin;
    private View mTuijian;

    public MainSecondPageView(Context context) {
        super(context);
        mContext = (MainActivity) context;
        init();
    }

    /**
     * Leaves mRoot and the tile fields null; only the one-argument constructor inflates.
     */
    public MainSecondPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainSecondPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Listeners are set after every lookup, so each field is non-null when registered;
     * registration order has no effect.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.main_second_page_layout, this);
        mRoot = (LinearLayout) findViewById(R.id.root);
        mMcc = findViewById(R.id.layout_5_1);
        mLx = findViewById(R.id.layout_5_2);
        mChangdu = findViewById(R.id.layout_5_3);
        mMainji = findViewById(R.id.layout_6_1);
        mZlhs = findViewById(R.id.layout_6_2);
        mTjhs = findViewById(R.id.layout_6_3);
        mWdhs = findViewById(R.id.layout_7_1);
        mSdhs = findViewById(R.id.layout_7_2);
        mDlhs = findViewById(R.id.layout_7_3);
        mYqhs = findViewById(R.id.layout_8_1);
        mChhs = findViewById(R.id.layout_8_2);
        mZaoyin = findViewById(R.id.layout_8_3);

        mLx.setOnClickListener(this);
        mZlhs.setOnClickListener(this);
        mTjhs.setOnClickListener(this);
        mWdhs.setOnClickListener(this);
        mSdhs.setOnClickListener(this);
        mDlhs.setOnClickListener(this);
        mYqhs.setOnClickListener(this);
        mChhs.setOnClickListener(this);
        mChangdu.setOnClickListener(this);
        mMainji.setOnClickListener(this);
        mZaoyin.setOnClickListener(this);
        mMcc.setOnClickListener(this);
    }

    /**
     * Requires mRoot from init, so it only works on views built with the one-argument constructor.
     */
    public void addLayout(View view) {
        mRoot.addView(view);
    }

    @Override
    public void onClick(View v) {
        // The UnitActivity intent is built up front as the default, and branches needing another
        // screen replace it. A view matching no branch builds an intent but starts nothing.
        Intent intent = new Intent(mContext, UnitActivity.class);
        if (v == mChangdu) {
            // Each converter branch pairs a config key with a title. For example, mChangdu passes
            // "cd_config" through Tools.getConfigFile and the item_cdhs string.
            intent.putExtra("config", Tools.getConfigFile(mContext, "cd_config"));
            intent.putExtra("title", mContext.getResources().getString(R.string.item_cdhs));
            mContext.startActivity(intent);
        } else if (v == mMainji) {
            intent.putExtra("config", Tools.getConfigFile(mContext, "mj_config"));
            intent.putExtra("title", mContext.getResources().getString(R.string.item_mjhs));
            mContext.startActivity(intent);
        } else if (v == mZlhs) {
            intent.putExtra("config", Tools.getConfigFile(mContext, "zl_config"));
            intent.putExtra("title", mContext.getResources().getString(R.string.item_zlhs));
            mContext.startActivity(intent);
        } else if (v == mTjhs) {
            intent.putExtra("config", Tools.getConfigFile(mContext, "tj_config"));
            intent.putExtra("title", mContext.getResources().getString(R.string.item_tjhs));
            mContext.startActivity(intent);
        } else if (v == mWdhs) {
            // Swaps the target to WDUnitActivity but keeps the same "config" and "title" extras.
            intent = new Intent(mContext, WDUnitActivity.class);
            intent.putExtra("config", Tools.getConfigFile(mContext, "wd_config"));
            intent.putExtra("title", mContext.getResources().getString(R.string.item_wdhs));
            mContext.startActivity(intent);
        } else if (v == mSdhs) {
            intent.putExtra("config", Tools.getConfigFile(mContext, "sd_config"));
            intent.putExtra("title", mContext.getResources().getString(R.string.item_sdhs));
            mContext.startActivity(intent);
        } else if (v == mDlhs) {
            intent.putExtra("config", Tools.getConfigFile(mContext, "dl_config"));
            intent.putExtra("title", mContext.getResources().getString(R.string.item_dlhs));
            mContext.startActivity(intent);
        } else if (v == mYqhs) {
            intent.putExtra("config", Tools.getConfigFile(mContext, "yq_config"));
            intent.putExtra("title", mContext.getResources().getString(R.string.item_yqhs));
            mContext.startActivity(intent);
        } else if (v == mChhs) {
            intent.putExtra("config", Tools.getConfigFile(mContext, "cc_config"));
            intent.putExtra("title", mContext.getResources().getString(R.string.item_ccdwhs));
            mContext.startActivity(intent);
        } else if (v == mLx) {
            // These last three tiles discard the default intent and start their screens without
            // extras.
            intent = new Intent(mContext, BankActivity.class);
            mContext.startActivity(intent);
        } else if (v == mZaoyin) {
            intent = new Intent(mContext, SoundTestActivity.class);
            mContext.startActivity(intent);
        } else if (v == mMcc) {
            intent = new Intent(mContext, MCCActivity.class);
            mContext.startActivity(intent);
        }
    }
}
