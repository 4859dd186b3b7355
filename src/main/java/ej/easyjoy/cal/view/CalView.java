/*
 * Hosts a two-tab calculator screen that swaps a BzFragment and a KxFragment inside the
 * R.id.fragment container, and adds back and history buttons. Only the one-argument constructor
 * casts the context to an Activity and runs init, which inflates the layout, creates both
 * fragments and wires the click listeners. The other two constructors only call the superclass.
 * The tab clicks and the no-argument changeFragment both go through changeFragment(int), which
 * records the shown tab in mIndex. Configuration changes are forwarded to whichever fragment is
 * currently attached.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ag360.apk.R;

import ej.easyjoy.cal.activity.BzFragment;
import ej.easyjoy.cal.activity.HistoryActivity;
import ej.easyjoy.cal.activity.KxFragment;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.constant.DataShare;

import java.util.ArrayList;

public class CalView extends LinearLayout implements View.OnClickListener{

    /**
     * Kept as an Activity because fragment transactions use its FragmentManager and the buttons
     * start activities from it.
     */
    private Activity mContext;
    private LinearLayout mKxItem, mBzItem;
    /**
     * 0 means the Bz fragment is shown and any other value means Kx; the no-argument
     * changeFragment reads it to decide which way to toggle.
     */
    private int mIndex;
    private BzFragment mBzFragment;
    private KxFragment mKxFragement;
    private TextView mBzText, mKxText;
    private View mBack;
    private View mkx_line, mBz_line;
    private View history;

    /**
     * Bound to the thread that builds the view and used to run fragment follow-up work after the
     * transaction has had time to apply.
     */
    private Handler mHandler = new Handler();

    public CalView(Context context) {
        super(context);
        mContext = (Activity) context;
        init();
    }

    public CalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.activity_cal_layout, this);
        mBack = findViewById(R.id.backbtn);
        mKxFragement = new KxFragment();
        mBzFragment = new BzFragment();
        mKxItem = (LinearLayout) findViewById(R.id.kx_item_layout);
        mBzItem = (LinearLayout) findViewById(R.id.bz_item_layout);
        mBzText = (TextView) findViewById(R.id.bz_item_text);
        mKxText = (TextView) findViewById(R.id.kx_item_text);
        mkx_line = findViewById(R.id.kx_line);
        mBz_line = findViewById(R.id.bz_line);
        history =  findViewById(R.id.history);
        history.setOnClickListener(this);
        mKxItem.setOnClickListener(this);
        mBzItem.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("", "onConfigurationChanged = " + newConfig.orientation);
        // When Kx is not attached, Bz is assumed to be the visible fragment and receives the new
        // orientation.
        if(mKxFragement.isAdded()){
            mKxFragement.resize(newConfig.orientation);
        }else{
            mBzFragment.resize(newConfig.orientation);
        }
    }

    public void changeFragment() {
        if (mIndex == 0) {
            changeFragment(1);
            // commit() only schedules the transaction, so the 20 ms delay gives the Kx fragment
            // time to attach before its result and text size are touched.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Bz result is carried over only when it is meaningful: "" or "0" leaves
                    // Kx unchanged, while "12" is copied into Kx.
                    if(!(TextUtils.isEmpty(mBzFragment.getResult()) || mBzFragment.getResult().equals("0"))){
                        mKxFragement.setResult(mBzFragment.getResult());
                    }
                    mKxFragement.resetTextSize();
                }
            }, 20);
        } else {
            changeFragment(0);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBzFragment.resetTextSize();
                }
            }, 20);

        }
    }

    /**
     * Every index other than 0 selects Kx, so 2 acts like 1. Because mIndex keeps the raw value, a
     * later toggle from 2 goes back to Bz.
     */
    public void changeFragment(int index) {
        mIndex = index;
        if (index == 0) {
            FragmentTransaction trans0 = mContext.getFragmentManager().beginTransaction();
            trans0.replace(R.id.fragment, mBzFragment);
            trans0.commit();
            // The selected tab's label is highlighted and its underline shown, and the other tab
            // is dimmed. The same rule is mirrored in the else branch.
            mBzText.setTextColor(getResources().getColor(R.color.sel_high_color));
            mKxText.setTextColor(getResources().getColor(R.color.sel_normal_color));
            mkx_line.setVisibility(View.INVISIBLE);
            mBz_line.setVisibility(View.VISIBLE);
        } else {
            FragmentTransaction trans1 = mContext.getFragmentManager().beginTransaction();
            trans1.replace(R.id.fragment, mKxFragement);
            trans1.commit();
            mBzText.setTextColor(getResources().getColor(R.color.sel_normal_color));
            mKxText.setTextColor(getResources().getColor(R.color.sel_high_color));
            mkx_line.setVisibility(View.VISIBLE);
            mBz_line.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set to true for 2 seconds after the first back press, which opens the window for the second
     * press.
     */
    private boolean bIsKeyClicked = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The double-press guard applies only to back when defaultLunch is 1. Otherwise the key
        // goes straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && DataShare.getValue("defaultLunch") == 1) {
            // the first press only shows the exit hint; a second press within 2s is passed on
            if (!bIsKeyClicked) {
                bIsKeyClicked = true;
                Toast.makeText(mContext, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
                // Clears the flag after 2000 ms, so a later back press starts the sequence over.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bIsKeyClicked = false;
                    }
                }, 2000);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {
        if (view == mBzItem) {
            changeFragment(0);
        } else if (view == mKxItem) {
            changeFragment(1);
        } else if (view == mBack) {
            // The back button does nothing unless defaultLunch is 1, in which case it opens
            // MainActivity.
            if (DataShare.getValue("defaultLunch") == 1) {
                Intent in = new Intent(mContext, MainActivity.class);
                mContext.startActivity(in);
            }
        } else if(view == history){
            // The stored history preference is cast to ArrayList<String> and passed to
            // HistoryActivity under the "history" extra.
            ArrayList<String> historys = (ArrayList<String>) DataShare.getSharedPreference("history");
            Intent in = new Intent(mContext, HistoryActivity.class);
            in.putStringArrayListExtra("history", historys);
            mContext.startActivity(in);
        }
    }


}
