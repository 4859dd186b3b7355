/*
 * Forms the first page of tool tiles inside MainActivity: twelve tiles are bound to ids layout_1_1
 * through layout_4_3, and a tap on any of them opens a tool screen. onClick compares the tapped
 * view against each field by identity, so a view that matches no field does nothing. One tile is a
 * recommendation slot: setTuijian and hideTuijian rewrite its icon and label, while a tap on it
 * opens the same screen whatever it shows. Only the one-argument constructor inflates the layout,
 * and addLayout lets the host append extra views to the root container.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ag360.apk.R;
import com.peldetec.clock.TimeActivity;

import ej.easyfone.advert.AdvertManager;
import ej.easyjoy.cal.activity.DateActivity;
import ej.easyjoy.cal.activity.FormulaActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.PicActivity;
import ej.easyjoy.cal.activity.ProtractorActivity;
import ej.easyjoy.cal.activity.QuHaoActivity;
import ej.easyjoy.cal.activity.RulerActivity;
import ej.easyjoy.cal.activity.ShiQuActivity;
import ej.easyjoy.cal.activity.SystemActivity;
import ej.easyjoy.cal.activity.Upper2Activity;
import ej.easyjoy.cal.constant.Tools;

public class MainFirstPageView extends LinearLayout implements View.OnClickListener {
    /**
     * Typed as MainActivity because onClick calls goToCal and setTuijian calls getAdvertAppInfo on
     * it.
     */
    private MainActivity mContext;

    private LinearLayout mRoot;

    private LinearLayout mJsq;
    private LinearLayout mGscx;
    private LinearLayout mYszq;
    private LinearLayout mCfkj;
    private LinearLayout mUnitCal;
    private LinearLayout mRqjs;
    private LinearLayout mDxzw;
    private LinearLayout mLiangjiaoqi;
    private LinearLayout mChizi;
    private LinearLayout mQuHao;
    private LinearLayout mShiqu;
    private LinearLayout mTuijian;

    /**
     * Icon and label of the recommendation tile, written only by hideTuijian and setTuijian.
     */
    private ImageView mTuijianIcon;
    private TextView mTuijianName;

    /**
     * Throws ClassCastException if the context is not a MainActivity.
     */
    public MainFirstPageView(Context context) {
        super(context);
        mContext = (MainActivity) context;
        init();
    }

    /**
     * Leaves every field null, so addLayout and the tile methods need the one-argument
     * constructor.
     */
    public MainFirstPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainFirstPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends below the inflated grid, inside the root container found in init.
     */
    public void addLayout(View view) {
        mRoot.addView(view);
    }

    /**
     * Ids follow layout_row_column, and the assignments map them to fields in row order. Listeners
     * must be set after the lookups, because setOnClickListener on a still-null field would throw.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.main_first_page_layout, this);
        mRoot = (LinearLayout) findViewById(R.id.root);
        mJsq = (LinearLayout) findViewById(R.id.layout_1_1);
        mChizi = (LinearLayout) findViewById(R.id.layout_1_2);
        mLiangjiaoqi = (LinearLayout) findViewById(R.id.layout_1_3);
        mGscx = (LinearLayout) findViewById(R.id.layout_2_1);
        mDxzw = (LinearLayout) findViewById(R.id.layout_2_2);
        mYszq = (LinearLayout) findViewById(R.id.layout_2_3);
        mCfkj = (LinearLayout) findViewById(R.id.layout_3_1);
        mUnitCal = (LinearLayout) findViewById(R.id.layout_3_2);
        mRqjs = (LinearLayout) findViewById(R.id.layout_3_3);
        mQuHao = (LinearLayout) findViewById(R.id.layout_4_1);
        mTuijian = (LinearLayout) findViewById(R.id.layout_4_2);
        mShiqu = (LinearLayout) findViewById(R.id.layout_4_3);

        mJsq.setOnClickListener(this);
        mYszq.setOnClickListener(this);
        mCfkj.setOnClickListener(this);
        mUnitCal.setOnClickListener(this);
        mRqjs.setOnClickListener(this);
        mDxzw.setOnClickListener(this);
        mQuHao.setOnClickListener(this);
        mShiqu.setOnClickListener(this);
        mChizi.setOnClickListener(this);
        mLiangjiaoqi.setOnClickListener(this);
        mGscx.setOnClickListener(this);
        mTuijian.setOnClickListener(this);

        mTuijianIcon = (ImageView) findViewById(R.id.advert_icon);
        mTuijianName = (TextView) findViewById(R.id.advert_name);
    }

    @Override
    public void onClick(View v) {
        // The first tile calls back into the host activity instead of starting a new screen.
        if(v == mJsq) {
            mContext.goToCal();
        } else if(v == mGscx) {
            // The int "type" extra picks the mode: PicActivity gets 0 for mYszq and 1 for mCfkj,
            // so one screen serves two tiles.
            Intent intent = new Intent(mContext, FormulaActivity.class);
            intent.putExtra("type", 0);
            mContext.startActivity(intent);
        } else if (v == mYszq) {
            Intent intent = new Intent(mContext, PicActivity.class);
            intent.putExtra("type", 0);
            mContext.startActivity(intent);
        } else if (v == mCfkj) {
            Intent intent = new Intent(mContext, PicActivity.class);
            intent.putExtra("type", 1);
            mContext.startActivity(intent);
        } else if (v == mUnitCal) {
            Intent intent = new Intent(mContext, SystemActivity.class);
            mContext.startActivity(intent);
        } else if (v == mRqjs) {
            Intent intent = new Intent(mContext, DateActivity.class);
            mContext.startActivity(intent);
        } else if (mDxzw == v) {
            Intent intent = new Intent(mContext, Upper2Activity.class);
            mContext.startActivity(intent);
        } else if(mQuHao == v) {
            Intent intent = new Intent(mContext, QuHaoActivity.class);
            mContext.startActivity(intent);
        } else if (mShiqu == v) {
            Intent intent = new Intent(mContext, ShiQuActivity.class);
            mContext.startActivity(intent);
        } else if (mChizi == v) {
            Intent intent = new Intent(mContext, RulerActivity.class);
            mContext.startActivity(intent);
        } else if (mLiangjiaoqi == v) {
            Intent intent = new Intent(mContext, ProtractorActivity.class);
            mContext.startActivity(intent);
        } else if (mTuijian == v) {
            // The tile opens TimeActivity whatever icon and label setTuijian last showed.
            mContext.startActivity(new Intent(mContext, TimeActivity.class));
        }
    }

    /**
     * Sets the same fallback icon and text as the negative branch of setTuijian.
     */
    public void hideTuijian() {
        mTuijianIcon.setImageResource(R.drawable.item8_1);
        mTuijianName.setText(mContext.getString(R.string.item_shudu));
    }

    /**
     * Tools.canShowTuiJian decides. When it allows, the drawable id and name come from the
     * activity's advert info, which is dereferenced directly and so must not be null.
     */
    public void setTuijian() {
        if(!Tools.canShowTuiJian(mContext)) {
            mTuijianIcon.setImageResource(R.drawable.item8_1);
            mTuijianName.setText(mContext.getString(R.string.item_shudu));
        } else {
            AdvertManager.PackageInfo tuijian = mContext.getAdvertAppInfo();
            mTuijianIcon.setImageResource(tuijian.drawable);
            mTuijianName.setText(tuijian.name);
        }
    }
}
