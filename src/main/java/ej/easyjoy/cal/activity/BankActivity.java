/*
 * A bank interest calculator screen with two tabs: tab 0 computes simple interest as principal
 * times years times rate, and tab 1 compounds the rate once per year. changeFragment sets
 * mSelected and the tab styling. The calculate button dispatches on mSelected to the matching
 * method, which reads the three input fields, reveals the result views and writes the interest and
 * the total rounded to two decimals; the keyboard is then hidden. The rate is entered as a
 * percentage, and the results and their labels stay hidden until the first calculation.
 */
package ej.easyjoy.cal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.CalAdapter;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the same 62 characters as numStr, ten digits then lowercase then uppercase letters, as
     * a char array.
     */
    private static char[] digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static String numStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Each entry is a prefix of numStr, of length 2, 9, 10, 16 and 32.
     */
    private static String[] numStr_Allow = {"01", "012345678", "0123456789", "0123456789abcdef",
            "0123456789abcdefghijklmnopqrstuv"};

    private TitleBarView mTitle;
    private TextView mLayout1;
    private TextView mLayout2;
    private ImageView mLayout1Line;
    private ImageView mLayout2Line;
    private View mCal;
    private TextView mResult1;
    private TextView mResult2;
    private TextView mBai;
    private View mLxText;
    private View mBjlxText;
    private CalEditText mBenjin;
    private CalEditText mNianxian;
    private CalEditText mLilv;

    /**
     * Only 0 or 1, set by changeFragment; it selects the calculation and decides which method may
     * write the results.
     */
    private int mSelected;
    private boolean bInit = false;
    private List<CalAdapter.Data> mData = new ArrayList<>();
    private View mButton1;
    private View mButton2;

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_layout);
        mTitle = findViewById(R.id.titleBar);
        mTitle.setTitle(getResources().getString(R.string.item_yhlxjs));
        mLayout1 = findViewById(R.id.layout_1);
        mLayout2 = findViewById(R.id.layout_2);
        mLayout1Line = findViewById(R.id.layout_1_line);
        mLayout2Line = findViewById(R.id.layout_2_line);
        mBai = findViewById(R.id.baifenhao);
        mResult1 = findViewById(R.id.lixi_result);
        mResult2 = findViewById(R.id.benjinlixi_result);
        mCal = findViewById(R.id.cal);
        mBjlxText = findViewById(R.id.bejinlixi_text);
        mLxText = findViewById(R.id.lixi_text);
        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mCal.setOnClickListener(this);

        mBenjin = findViewById(R.id.layout_1_edit1);
        mNianxian = findViewById(R.id.layout_1_edit2);
        mLilv = findViewById(R.id.layout_1_edit3);

        // Integer and decimal digit limits per field: principal 10 and 4, years 6 and 4, rate 2
        // and 4.
        mBenjin.setIntegerMaxBit(10);
        mBenjin.setDecimalMaxBit(4);
        mNianxian.setIntegerMaxBit(6);
        mNianxian.setDecimalMaxBit(4);
        mLilv.setIntegerMaxBit(2);
        mLilv.setDecimalMaxBit(4);

        mLilv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, so the percent sign shows only while the rate field has
                // text, appearing as text is typed and hiding when the field is cleared.
                if (TextUtils.isEmpty(mLilv.getText().toString())) {
                    mBai.setVisibility(View.GONE);
                } else {
                    mBai.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping anywhere on the rate row makes the rate field focusable, focuses it and forces
        // the soft keyboard open.
        findViewById(R.id.layout_1_edit3_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLilv.setFocusable(true);
                mLilv.setFocusableInTouchMode(true);
                mLilv.requestFocus();
                InputMethodManager imm = (InputMethodManager) mLilv.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mLilv, InputMethodManager.SHOW_FORCED);
            }
        });
        changeFragment(0);
        mResult1.setVisibility(View.GONE);
        mResult2.setVisibility(View.GONE);
        mLxText.setVisibility(View.GONE);
        mBjlxText.setVisibility(View.GONE);
    }

    /**
     * Empty fields count as 0, but non-empty text that is not a number, such as a lone '.', makes
     * Double.valueOf throw NumberFormatException.
     */
    private void calLayout1Result() {
        // Empty fields count as 0.
        double benjin = TextUtils.isEmpty(mBenjin.getText().toString()) ? 0 : Double.valueOf(mBenjin.getText().toString()).doubleValue();
        double nianxian = TextUtils.isEmpty(mNianxian.getText().toString()) ? 0 : Double.valueOf(mNianxian.getText().toString()).doubleValue();
        double lilv = TextUtils.isEmpty(mLilv.getText().toString()) ? 0 : Double.valueOf(mLilv.getText().toString()).doubleValue();
        lilv = lilv / 100;
        // Simple interest: 10000 at 3.5% for 3 years gives 10000 × 3 × 0.035 = 1050, so the total
        // is 11050.
        double sum = benjin * nianxian * lilv;
        double total = benjin + sum;
        mResult1.setVisibility(View.VISIBLE);
        mResult2.setVisibility(View.VISIBLE);
        mLxText.setVisibility(View.VISIBLE);
        mBjlxText.setVisibility(View.VISIBLE);
        if(mSelected == 0) {
            // Rounds HALF_UP to two places, so 1050.0 shows as 1050.00 and 12.345 as 12.35.
            mResult1.setText(BigDecimal.valueOf(sum).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            mResult2.setText(BigDecimal.valueOf(total).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }
    }
    
    private void calLayout2Result() {
        double benjin = TextUtils.isEmpty(mBenjin.getText().toString()) ? 0 : Double.valueOf(mBenjin.getText().toString()).doubleValue();
        double nianxian = TextUtils.isEmpty(mNianxian.getText().toString()) ? 0 : Double.valueOf(mNianxian.getText().toString()).doubleValue();
        // Any % characters are stripped before parsing, and empty text counts as 0 here too.
        String lilvStr = TextUtils.isEmpty(mLilv.getText().toString()) ? "0" : mLilv.getText().toString();
        double lilv = Double.valueOf(lilvStr.replace("%", "")).doubleValue();
        lilv = lilv / 100;
        double benxi = benjin;
        double lixi = 0;
        // Each pass adds one year's interest on the running balance. 10000 at 5% for 2 years adds
        // 500 and then 525, giving interest 1025.00 and total 11025.00. A fractional year count
        // such as 2.5 runs three passes, and 0 years leaves interest 0 and the total equal to the
        // principal.
        for(int i = 0; i < nianxian; i ++) {
            double temp = benxi * lilv;
            lixi += temp;
            benxi += temp;
        }
        mResult1.setVisibility(View.VISIBLE);
        mResult2.setVisibility(View.VISIBLE);
        mLxText.setVisibility(View.VISIBLE);
        mBjlxText.setVisibility(View.VISIBLE);
        if(mSelected == 1) {
            mResult1.setText(BigDecimal.valueOf(lixi).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            mResult2.setText(BigDecimal.valueOf(benxi).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }
    }

    /**
     * Changes only the tab colors, the underline and mSelected; results from the other tab stay on
     * screen until the next calculation.
     */
    private void changeFragment(int index) {
        if(index == 0) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            mSelected = 0;
        } else {
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mSelected = 1;
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads assets/shiqu.txt line by line and collects the text before the first comma; on
     * IOException it returns the lines read so far.
     */
    private List<String> getShiQu() {
        List<String> stringList = new ArrayList<>();
        try {
            InputStream is = getAssets().open("shiqu.txt");// 打开assets下的shiqu.txt文件
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {                                                      //按行读取整个文件内容
                String[] arrs = line.split(",");                                   //逗号分割
                String shiqu = arrs[0];
                stringList.add(shiqu);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringList;
    }

    /**
     * Reads the same file as getShiQu but collects the second comma field; a line without a comma
     * makes arrs[1] throw ArrayIndexOutOfBoundsException, which the IOException catch does not
     * handle.
     */
    private List<String> getChengshi() {
        List<String> stringList = new ArrayList<>();
        try {
            InputStream is = getAssets().open("shiqu.txt");// 打开assets下的shiqu.txt文件
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {                                                      //按行读取整个文件内容
                String[] arrs = line.split(",");                                   //逗号分割
                String shiqu = arrs[1];
                stringList.add(shiqu);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringList;
    }

    @Override
    public void onClick(View v) {
        if (v == mLayout1) {
            changeFragment(0);
        } else if (v == mLayout2) {
            changeFragment(1);
        } else if (v == mCal) {
            if(mSelected == 0) {
                calLayout1Result();
            } else {
                calLayout2Result();
            }
            // Runs after either tab's calculation, hiding the keyboard through each input field's
            // window token.
            hideInputMethod(mLilv);
            hideInputMethod(mNianxian);
            hideInputMethod(mBenjin);
        }
    }
}
