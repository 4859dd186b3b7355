/*
 * Hosts a two-tab calculator screen that swaps BzFragment and KxFragment into the R.id.fragment
 * container and highlights the matching tab label and underline. The launching intent's "isKx"
 * extra picks the first tab, and tab clicks later call changeFragment to switch. Screen rotation
 * is passed to whichever fragment is attached so it can resize. The "defaultLunch" value in
 * DataShare changes how the back key and back button behave. The history button opens
 * HistoryActivity with the stored history list.
 */
package ej.easyjoy.cal.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ag360.apk.R;

import ej.easyjoy.cal.constant.DataShare;

import java.util.ArrayList;

public class CalActivity extends BaseCalActivity implements View.OnClickListener{
    private TextView mBzText;
    private TextView mKxText;
    private View mkx_line;
    private View mBz_line;
    private LinearLayout mBzItem;
    private LinearLayout mKxItem;
    private View mBack;
    private BzFragment mBzFragment;
    private KxFragment mKxFragement;
    private View history;
    /**
     * Guards the first tab choice; a new instance starts false, so onCreate always makes that
     * choice once.
     */
    private boolean bInit = false;
    /**
     * True for 2000 ms after the first back press; a second press inside that window falls through
     * to the default back handling.
     */
    private boolean bIsKeyClicked = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal_layout);
        mBack = findViewById(R.id.backbtn);
        mKxFragement = new KxFragment();
        mBzFragment = new BzFragment();
        mKxItem = (LinearLayout) findViewById(R.id.kx_item_layout);
        mBzItem = (LinearLayout) findViewById(R.id.bz_item_layout);
        mBzText = (TextView) findViewById(R.id.bz_item_text);
        mKxText = (TextView) findViewById(R.id.kx_item_text);
        mkx_line = findViewById(R.id.kx_line);
        mBz_line = findViewById(R.id.bz_line);
        history = findViewById(R.id.history);
        history.setOnClickListener(this);
        mKxItem.setOnClickListener(this);
        mBzItem.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Picks the starting tab from the "isKx" extra: true shows KxFragment, while a missing or
        // false extra shows BzFragment.
        if(!bInit){
            if(getIntent().getBooleanExtra("isKx",false)){
                changeFragment(1);
            }else{
                changeFragment(0);
            }
            bInit = true;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("", "onConfigurationChanged = "+newConfig.orientation);
        if(mKxFragement.isAdded()){
            mKxFragement.resize(newConfig.orientation);
        }else{
            mBzFragment.resize(newConfig.orientation);
        }

    }

    /**
     * 0 selects BzFragment and any other value selects KxFragment. replace() removes whatever
     * fragment is in the container, so only one tab's fragment is ever attached. The label colours
     * and underline visibility are set in the same call so they always match the shown fragment.
     */
    private void changeFragment(int index){
        if(index == 0){
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment,mBzFragment);
            transaction.commit();
            mBzText.setTextColor(getResources().getColor(R.color.sel_high_color));
            mKxText.setTextColor(getResources().getColor(R.color.sel_normal_color));
            mkx_line.setVisibility(View.INVISIBLE);
            mBz_line.setVisibility(View.VISIBLE);
        }else{
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment,mKxFragement);
            transaction.commit();
            mBzText.setTextColor(getResources().getColor(R.color.sel_normal_color));
            mKxText.setTextColor(getResources().getColor(R.color.sel_high_color));
            mkx_line.setVisibility(View.VISIBLE);
            mBz_line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Press-twice-to-exit, active only when "defaultLunch" is 1: the first press shows the
        // exit toast and consumes the key, and a handler clears the flag after 2000 ms.
        if(keyCode == KeyEvent.KEYCODE_BACK && DataShare.getValue("defaultLunch") == 1 && !bIsKeyClicked){
            bIsKeyClicked = true;
            Toast toast = Toast.makeText(this,getResources().getString(R.string.exit),Toast.LENGTH_SHORT);
            toast.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bIsKeyClicked = false;
                }
            },2000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if(view == mBzItem){
            changeFragment(0);
        }else if(view == mKxItem){
            changeFragment(1);
        }else if(view == mBack){
            // When "defaultLunch" is 1, MainActivity is started before this screen finishes;
            // otherwise finishing simply returns to the previous screen.
            if(DataShare.getValue("defaultLunch") == 1){
                startActivity(new Intent(this,MainActivity.class));
            }
            finish();
        }else if(view == history){
            // The stored "history" value is cast to ArrayList<String> and handed to
            // HistoryActivity as a string-list extra under the same key.
            ArrayList<String> list = (ArrayList<String>) DataShare.getSharedPreference("history");
            Intent intent = new Intent(this,HistoryActivity.class);
            intent.putStringArrayListExtra("history",list);
            startActivity(intent);
        }
    }
}
