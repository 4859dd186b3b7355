/*
 * An area-code lookup screen with two tabs: one searches by place name in mSpinner1, the other by
 * code in mSpinner2. Codes and names are both read from the asset file that Tools.getConfigFile
 * picks, taking field 0 and field 1 of each comma-separated line. Each search scans its list for
 * substring matches and writes every matching code and name pair into mResult, or an unknown
 * message if nothing matches. Dropdown popups are built in posted runnables once the fields have a
 * width, and each tab switch rebuilds the popup for the field now shown. A newline typed into
 * either field is removed and starts that field's search.
 */
package ej.easyjoy.cal.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.CalAdapter;
import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.PopupView;
import ej.easyjoy.cal.view.PopupView2;
import ej.easyjoy.cal.view.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class QuHaoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Backs mPopup; initMenuPopup builds it anew each time, and each Data.number is the entry's
     * index in the source list.
     */
    private List<PopupViewAdapter.Data> mUnSelData;
    /**
     * Backs mTipsPopup; initTipsPopup creates it and doShowTips refills it on each call.
     */
    private List<PopupViewAdapter.Data> mUnSelData2;
    private List<String> mUnitList = new ArrayList<>();
    private List<CalAdapter.Data> mData = new ArrayList<>();
    /**
     * Indexes picked from a popup, into mChengshi for mSelected1 and into the menu's list for
     * mSelected2.
     */
    private int mSelected1;
    private int mSelected2;
    private PopupView mPopup;
    private PopupView2 mTipsPopup;
    private EditText mSpinner1;
    private EditText mSpinner2;
    private View mSearch1;
    private View mSearch2;
    private TextView mLayout1;
    private TextView mLayout2;
    private ImageView mLayout1Line;
    private ImageView mLayout2Line;
    private View mButton1;
    private View mButton2;
    private CalEditText mInput;
    private TextView mResult;
    private TextView mResult2;
    private List<String> mQuhao;
    private List<String> mChengshi;
    ArrayAdapter<String> adapter1;
    ArrayAdapter<String> adapter2;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quhao_layout);
        mSpinner1 = (EditText) findViewById(R.id.Spinner1);
        mSpinner2 = (EditText) findViewById(R.id.Spinner2);
        mSearch1 = findViewById(R.id.spinner_button1);
        mSearch2 = findViewById(R.id.spinner_button2);
        mLayout1 = (TextView) findViewById(R.id.layout_1);
        mLayout2 = (TextView) findViewById(R.id.layout_2);
        mLayout1Line = (ImageView) findViewById(R.id.layout_1_line);
        mLayout2Line = (ImageView) findViewById(R.id.layout_2_line);
        mButton1 = findViewById(R.id.button1);
        mButton2 = findViewById(R.id.button2);
        mInput = (CalEditText) findViewById(R.id.input);
        mResult = (TextView) findViewById(R.id.result);
        mResult2 = (TextView) findViewById(R.id.result2);
        // mQuhao and mChengshi are read from the same lines, so index i in one matches index i in
        // the other. Every search result depends on that pairing.
        mQuhao = getQuHao();
        // Collects the distinct codes in first-seen order, e.g. 010, 021, 010 gives 010, 021.
        List<String> tmpList = new ArrayList<>();
        for (String item: mQuhao) {
            if (!tmpList.contains(item)) {
                tmpList.add(item);
            }
        }
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
        titleBarView.setTitle(getResources().getString(R.string.item_qhybcx));

        mChengshi = getDiMing();
        // Wraps the place names with left-aligned item layouts.
        adapter2 = new ArrayAdapter(this, R.layout.simple_spinner_item_left, mChengshi);
        // 为适配器设置下拉列表下拉时的菜单样式。
        adapter2.setDropDownViewResource(R.layout.shiqu_spinner_item_layout);
        // Placeholder, replaced by the activity's own listener in the posted runnable below.
        mSearch1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
            }
        });

        // Needs at least one line in the asset; the code field starts with the first entry's code.
        mSpinner2.setText(mQuhao.get(0));
        changeFragment(0);
        // Posting waits for layout so mSpinner1.getWidth() is non-zero for the popup width. The
        // click listeners are attached only then, so taps before the first layout do nothing.
        mSpinner1.post(new Runnable() {
            @Override
            public void run() {
                initMenuPopup(mSpinner1, mChengshi);
                mButton1.setOnClickListener(QuHaoActivity.this);
                mButton2.setOnClickListener(QuHaoActivity.this);
                mLayout1.setOnClickListener(QuHaoActivity.this);
                mLayout2.setOnClickListener(QuHaoActivity.this);
                mSearch2.setOnClickListener(QuHaoActivity.this);
                mSpinner2.setOnClickListener(QuHaoActivity.this);
                mSearch1.setOnClickListener(QuHaoActivity.this);
            }
        });
        mSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The newline from the Enter key is removed and the cursor moved to the end. The
                // nested setText fires this watcher again, but there is no newline left, so it
                // doesn't loop.
                if (charSequence.toString().contains("\n")) {
                    mSpinner1.setText(mSpinner1.getText().toString().replaceAll("\n", ""));
                    mSpinner1.setSelection(mSpinner1.getText().toString().length());
                    mSearch1.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mSpinner2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains("\n")) {
                    mSpinner2.setText(mSpinner2.getText().toString().replaceAll("\n", ""));
                    mSpinner2.setSelection(mSpinner2.getText().toString().length());
                    mSearch2.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Filters place names by substring and keeps each match's original index in Data. Example: for
     * names Suzhou, Beijing, Hangzhou and the text "zhou", it keeps indexes 0 and 2. The popup is
     * shown only when there is at least one match, and focus goes back to the field.
     */
    private void doShowTips() {
        String text = mSpinner1.getText().toString();
        if (mTipsPopup == null) {
            initTipsPopup();
        }
        // This is the same list instance that was given to PopupView2, refilled in place before
        // refresh().
        mUnSelData2.clear();
        for (int i = 0; i < mChengshi.size(); i++) {
            if (mChengshi.get(i).contains(text)) {
                mUnSelData2.add(new PopupViewAdapter.Data(i, mChengshi.get(i)));
            }
        }
        mTipsPopup.refresh();
        if (mUnSelData2 != null && mUnSelData2.size() != 0) {
            showTipsPopup();
        }

        mSpinner1.requestFocus();
    }

    /**
     * The popup is anchored under the field of the active tab, judged by which underline is
     * visible. It uses the field's left edge on screen as x, and its top plus its height as y.
     */
    private void showPopup() {
        View v;
        if (mLayout1Line.getVisibility() == View.VISIBLE) {
            v = mSpinner1;
        } else {
            v = mSpinner2;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] + v.getHeight();
        mPopup.getWidth();
        mPopup.showAtLocation(v, x, y);
    }

    /**
     * Each call builds a new PopupView as wide as v and 60% of screen height, e.g. 1200 px on a
     * 2000 px screen. A pick stores the index in mSelected1 or mSelected2, depending on which
     * field v is, then copies the text and dismisses.
     */
    private void initMenuPopup(final TextView v, List<String> typeList) {
        int screenHeight = Tools.getScreenHeight(this);
        int popupHeight = (int) (0.6f * screenHeight);
        Tools.getScreenWidth(this);
        mUnSelData = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            mUnSelData.add(new PopupViewAdapter.Data(i, typeList.get(i)));
        }
        mPopup = new PopupView(this, v.getWidth(), popupHeight, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                if (v == mSpinner1) {
                    mSelected1 = data.number;
                } else {
                    mSelected2 = data.number;
                }
                v.setText(data.text);
                mPopup.dismiss();
            }
        });
    }

    /**
     * The popup is sized like mSpinner1. A pick fills that field with the full name and puts the
     * cursor at the end; the text has no newline, so no search starts.
     */
    private void initTipsPopup() {
        int screenHeight = Tools.getScreenHeight(this);
        int popupHeight = (int) (0.6f * screenHeight);
        Tools.getScreenWidth(this);
        mUnSelData2 = new ArrayList<>();
        mTipsPopup = new PopupView2(this, mSpinner1.getWidth(), popupHeight, mUnSelData2);
        mTipsPopup.setGravity(Gravity.LEFT);
        mTipsPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected1 = data.number;
                mSpinner1.setText(mChengshi.get(mSelected1));
                mSpinner1.setSelection(mChengshi.get(mSelected1).length());
                mTipsPopup.dismiss();
            }
        });
    }

    private void showTipsPopup() {
        mTipsPopup.showAsDropDown(mSpinner1);
    }

    /**
     * 0 selects the name-search tab with mSpinner1 and mChengshi. Any other value selects the code
     * tab with mSpinner2 and mQuhao.
     */
    private void changeFragment(int type) {
        // Each branch posts a rebuild, so after the next frame mPopup belongs to the field now
        // visible.
        if(type == 0) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_2_content).setVisibility(View.GONE);
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_1_content).setVisibility(View.VISIBLE);
            mSpinner1.post(new Runnable() {
                @Override
                public void run() {
                    initMenuPopup(mSpinner1, mChengshi);
                }
            });
        } else {
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_1_content).setVisibility(View.GONE);
            findViewById(R.id.layout_2_content).setVisibility(View.VISIBLE);
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);
            mSpinner2.post(new Runnable() {
                @Override
                public void run() {
                    initMenuPopup(mSpinner2, mQuhao);
                }
            });
        }
    }

    private void chageData(List<String> typeList) {
    }

    /**
     * Keeps the text before the first comma of every line, e.g. "0571,Hangzhou" gives "0571". On
     * IOException it returns the lines read so far. The lines are kept in file order, which is
     * what pairs each index with getDiMing's.
     */
    private List<String> getQuHao() {
        List<String> result = new ArrayList<>();
        BufferedReader reader = null;
        try (InputStream stream = getAssets().open(Tools.getConfigFile(this, "quhao"))) {
            reader = new BufferedReader(new InputStreamReader(stream));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                result.add(tempString.split(",")[0]);
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private List<String> getDiMing() {
        List<String> result = new ArrayList<>();
        BufferedReader reader = null;
        // Every line must contain a comma, because field 1 is read without a length check.
        try (InputStream stream = getAssets().open(Tools.getConfigFile(this, "quhao"))) {
            reader = new BufferedReader(new InputStreamReader(stream));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                result.add(tempString.split(",")[1]);
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        if(view == mLayout1) {
            // Tabs are indexed 0 for name search and 1 for code search.
            changeFragment(0);
        } else if (view == mLayout2) {
            changeFragment(1);
        } else if (view == mButton1) {
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (view == mButton2) {
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (view == mSpinner2) {

        } else if(view == mSearch1) {
            // Name search only needs non-empty input; code search below needs at least 2
            // characters.
            if (TextUtils.isEmpty(mSpinner1.getText())) {
                Toast.makeText(this, getResources().getString(R.string.input_search), Toast.LENGTH_SHORT).show();
                return;
            }
            mSpinner1.clearFocus();
            String text = mSpinner1.getText().toString();
            mResult.setText("");
            // All matches are listed, separated by a blank line, each as the code label and code
            // on one line with the name on the next.
            for (int i = 0; i < mChengshi.size(); i ++) {
                if (mChengshi.get(i).contains(text)) {
                    if (!TextUtils.isEmpty(mResult.getText())) {
                        mResult.append("\n\n");
                    }
                    mResult.append(getString(R.string.quhao) + "   " + mQuhao.get(i) + "\n" + mChengshi.get(i));
                }
            }
            // With no match, the result shows the unknown string.
            if (TextUtils.isEmpty(mResult.getText().toString())) {
                mResult.append(getString(R.string.unknown));
            }
            hideInputMethod(mSpinner1);
        } else if(view == mSearch2) {
            if (TextUtils.isEmpty(mSpinner2.getText()) || mSpinner2.getText().toString().length() < 2) {
                Toast.makeText(this, getResources().getString(R.string.least_2_char), Toast.LENGTH_SHORT).show();
                return;
            }
            mSpinner2.clearFocus();
            String text = mSpinner2.getText().toString();
            mResult.setText("");
            for (int i = 0; i < mQuhao.size(); i ++) {
                Log.i("", "vbnm = " + mQuhao.get(i) + "," + text);
                // Substring match, so "57" finds both "0571" and "0577".
                if (mQuhao.get(i).contains(text)) {
                    if (!TextUtils.isEmpty(mResult.getText())) {
                        mResult.append("\n\n");
                    }
                    mResult.append(getString(R.string.quhao) + "   " + mQuhao.get(i) + "\n" + mChengshi.get(i));
                }
            }
            if (TextUtils.isEmpty(mResult.getText().toString())) {
                mResult.append(getString(R.string.unknown));
            }
            hideInputMethod(mSpinner2);
        }
    }
}
