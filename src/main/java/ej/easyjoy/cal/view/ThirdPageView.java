/*
 * Builds one page of the main screen from the main_third_page_layout resource and turns taps on
 * its two entries into launches of other activities. The context passed in must be a MainActivity,
 * because the single-argument constructor casts it and uses it as the launcher. The second entry
 * starts hidden unless Tools.canShowTuiJian allows it, and showShudu and hideShudu switch it
 * later. addLayout appends extra views to the inflated root container.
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

import ej.easyjoy.cal.activity.GuanXiActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.UnitActivity;
import ej.easyjoy.cal.constant.Tools;

public class ThirdPageView extends LinearLayout implements View.OnClickListener  {

    private MainActivity mContext;
    private View mShudu;
    private View mQinQi;
    private LinearLayout mRoot;

    public ThirdPageView(Context context) {
        super(context);
        // The cast throws ClassCastException when the view is created from any other context.
        mContext = (MainActivity) context;
        init();
    }

    public ThirdPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ThirdPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        // Inflating with this as the parent attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(mContext).inflate(R.layout.main_third_page_layout, this);
        mRoot = (LinearLayout) this.findViewById(R.id.root);
        mQinQi = this.findViewById(R.id.layout_9_1);
        mShudu = this.findViewById(R.id.layout_9_2);
        if(!Tools.canShowTuiJian(mContext)) {
            // INVISIBLE rather than GONE keeps the entry's space, so the neighbouring entry does
            // not shift when visibility changes.
            mShudu.setVisibility(View.INVISIBLE);
        }
        mShudu.setOnClickListener(this);
        mQinQi.setOnClickListener(this);
    }

    public void showShudu() {
        mShudu.setVisibility(VISIBLE);
    }

    public void hideShudu() {
        mShudu.setVisibility(INVISIBLE);
    }

    public void addLayout(View view) {
        mRoot.addView(view);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, UnitActivity.class);
        // Views are matched by reference against the two stored entries, so clicks from any other
        // view start nothing.
        if(v == mShudu) {
            intent = new Intent(mContext, com.newsudo.MainActivity.class);
            mContext.startActivity(intent);
        } else if( v == mQinQi){
            intent = new Intent(mContext, GuanXiActivity.class);
            mContext.startActivity(intent);
        }
    }
}
