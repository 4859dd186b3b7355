/*
 * Lookup screen over a two-column comma-separated asset. Each line's first field goes into mShiqu
 * and its second into mChengshi at the same index, so the two lists stay parallel. The first tab
 * searches the second column by substring and prints each matching pair. The second tab picks a
 * first-column value from a case-insensitively de-duplicated list, mDestShiqu, and lists every
 * second-column entry stored under it. A dropdown PopupView is rebuilt for whichever tab is
 * active, a filtering PopupView2 suggests second-column entries for typed text, and picks are kept
 * as indexes in mSelected1 and mSelected2.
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

public class ShiQuActivity extends BaseActivity implements View.OnClickListener {
    private EditText mSpinner1;
    private TextView mSpinner2;

    private TextView mResult;
    ArrayAdapter<String> adapter1;

    ArrayAdapter<String> adapter2;

    private View mSearch1;
    private View mSearch2;
    private TextView mLayout1;
    private TextView mLayout2;
    private ImageView mLayout1Line;
    private ImageView mLayout2Line;
    private TextView mResult2;
    private View mButton1;
    private View mButton2;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiqu_layout);

        mSpinner1 = findViewById(R.id.Spinner1);
        mSpinner2 = findViewById(R.id.Spinner2);
        mSearch1 = findViewById(R.id.spinner_button1);
        mSearch2 = findViewById(R.id.spinner_button2);
        mLayout1 = findViewById(R.id.layout_1);
        mLayout2 = findViewById(R.id.layout_2);
        mLayout1Line = findViewById(R.id.layout_1_line);
        mLayout2Line = findViewById(R.id.layout_2_line);
        mButton1 = findViewById(R.id.button1);
        mButton2 = findViewById(R.id.button2);
        mInput = findViewById(R.id.input);
        mResult = findViewById(R.id.result);
        mResult2 = findViewById(R.id.result2);

        // The asset is read twice, once per column. Both reads must see the same lines in the same
        // order, or the parallel indexes no longer match.
        mShiqu = getShiQu();

        mDestShiqu = new ArrayList<>();
        // Keeps the first spelling of each value, compared case-insensitively; A, a, B gives [A,
        // B]. Since the first element is always kept, mDestShiqu.get(0) equals mShiqu.get(0).
        for (String s : mShiqu) {
            if (!contains(mDestShiqu, s)) {
                mDestShiqu.add(s);
            }
        }

        ((TitleBarView) findViewById(R.id.titleBar)).setTitle(getResources().getString(R.string.item_sqcx));
        mChengshi = getChengshi();
        adapter2 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_left, mChengshi);
        adapter2.setDropDownViewResource(R.layout.shiqu_spinner_item_layout);

        mResult.setVisibility(View.GONE);
        mResult2.setVisibility(View.GONE);

        // Shows the first value as the default pick, which agrees with mSelected2 starting at 0,
        // because mDestShiqu begins with that same value.
        mSpinner2.setText(mShiqu.get(0));
        changeFragment(0);

        // Posted so it runs after layout, when mSpinner1.getWidth() is non-zero and can size the
        // popup. Click listeners are attached only here, so no tap can reach showPopup before
        // mPopup exists.
        mSpinner1.post(new Runnable() {
            @Override
            public void run() {
                initMenuPopup(mSpinner1, mChengshi);
                mButton1.setOnClickListener(ShiQuActivity.this);
                mButton2.setOnClickListener(ShiQuActivity.this);
                mLayout1.setOnClickListener(ShiQuActivity.this);
                mLayout2.setOnClickListener(ShiQuActivity.this);
                mSearch1.setOnClickListener(ShiQuActivity.this);
                mSpinner2.setOnClickListener(ShiQuActivity.this);
                mSearch2.setOnClickListener(ShiQuActivity.this);
            }
        });

        mSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enter key inserts a newline; strip it and run the search instead
                if (s.toString().contains("\n")) {
                    // setText fires this callback again, but the new text has no newline, so the
                    // branch runs once. Moving the cursor to the end keeps the typing position
                    // after the rewrite.
                    mSpinner1.setText(mSpinner1.getText().toString().replaceAll("\n", ""));
                    mSpinner1.setSelection(mSpinner1.getText().toString().length());
                    mSearch1.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSpinner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTipsPopup != null && mTipsPopup.isShowing())
                    return;
            }
        });
    }

    /**
     * Fills the suggestions with every second-column entry that contains the current text, each
     * keeping its index into mChengshi. It refreshes the popup but shows it only when something
     * matched; empty text is contained in every string, so it suggests all entries.
     */
    private void doShowTips() {
        String text = mSpinner1.getText().toString();
        if (mTipsPopup == null)
            initTipsPopup();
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
     * Anchors the dropdown below the field of the visible tab, chosen by which underline is shown.
     * An anchor at screen (40, 300) with height 120 opens the popup at (40, 420).
     */
    private void showPopup() {
        View v = mSpinner1;
        if (mLayout1Line.getVisibility() != View.VISIBLE)
            v = mSpinner2;
        int[] arr = new int[2];
        v.getLocationOnScreen(arr);
        int x = arr[0];
        int y = arr[1] + v.getHeight();
        int w = mPopup.getWidth();
        mPopup.showAtLocation(v, x, y);
    }

    /**
     * Case-insensitive membership test by linear scan.
     */
    private boolean contains(List<String> destShiqu, String text) {
        for (String s : destShiqu) {
            if (s.equalsIgnoreCase(text))
                return true;
        }
        return false;
    }

    private PopupView mPopup;
    private PopupView2 mTipsPopup;

    private int mSelected1;
    private int mSelected2;

    private List<PopupViewAdapter.Data> mUnSelData;
    private List<PopupViewAdapter.Data> mUnSelData2;

    /**
     * Replaces mPopup with one listing data, as wide as v and at most 60% of the screen height
     * (1152 px on a 1920 px screen). Each entry keeps its index in data, and a click writes that
     * index to mSelected1 or mSelected2, depending on which field v is, and copies the text into
     * that field.
     */
    private void initMenuPopup(final TextView v, List<String> data) {
        Log.i("", "aaaaa = " + v.getWidth());
        int maxHeight = (int) (Tools.getScreenHeight(this) * 0.6f);
        mUnSelData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            mUnSelData.add(new PopupViewAdapter.Data(i, data.get(i)));
        }
        mPopup = new PopupView(this, v.getWidth(), maxHeight, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                if (v == mSpinner1) {
                    mSelected1 = data.number;
                    mSpinner1.setText(data.text);
                } else {
                    mSelected2 = data.number;
                    mSpinner2.setText(data.text);
                }
                mPopup.dismiss();
            }
        });

    }

    /**
     * Created on first use from doShowTips. doShowTips then clears and refills mUnSelData2 in
     * place before calling refresh, so this is the list object the popup was constructed with.
     */
    private void initTipsPopup() {
        int maxHeight = (int) (Tools.getScreenHeight(this) * 0.6f);
        mUnSelData2 = new ArrayList<>();
        mTipsPopup = new PopupView2(this, mSpinner1.getWidth(), maxHeight, mUnSelData2);
        mTipsPopup.setGravity(Gravity.LEFT);
        mTipsPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                // data.number indexes mChengshi, so the full entry replaces the typed fragment,
                // with the cursor at its end.
                mSelected1 = data.number;
                mSpinner1.setText(mChengshi.get(data.number));
                mSpinner1.setSelection(mChengshi.get(data.number).length());
                mTipsPopup.dismiss();
            }
        });
    }

    private void showTipsPopup() {
        mTipsPopup.showAsDropDown(mSpinner1);
    }

    private void updatePopup(int p) {

    }

    private List<String> mShiqu;
    private List<String> mDestShiqu;
    private List<String> mChengshi;

    /**
     * Entries are joined with "、" and the trailing separator is cut off, e.g. lines "A,x" and
     * "A,y" give the prefix + "x、y". Every value in mDestShiqu is a spelling taken from mShiqu, so
     * equalsIgnoreCase matches at least one line.
     */
    private String getSearchResult() {
        // mSelected2 indexes mDestShiqu, not mShiqu, and the lookup then scans mShiqu for every
        // line with that value.
        String result = getResources().getString(R.string.city_in_zoo);
        String destQu = mDestShiqu.get(mSelected2);
        for (int i = 0; i < mShiqu.size(); i++) {
            if (mShiqu.get(i).equalsIgnoreCase(destQu))
                result += (mChengshi.get(i) + "、");
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * p of 0 shows the search tab and any other value the picker tab. It swaps highlight colors,
     * content visibility and underlines, then rebuilds mPopup after layout for the matching field
     * and list. showPopup picks its anchor from underline visibility, so the underline and the
     * rebuilt popup must agree.
     */
    private void changeFragment(int p) {
        if (p == 0) {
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
                    initMenuPopup(mSpinner2, mDestShiqu);
                }
            });
        }
    }

    private List<String> getShiQu() {
        // Opens the asset named by Tools.getConfigFile for the shiqu key; on IOException an empty
        // list is returned.
        try (InputStream codeIs = getAssets().open(Tools.getConfigFile(this, "shiqu"))) {
            List<String> result = new ArrayList<>();
            BufferedReader br = new BufferedReader(new InputStreamReader(codeIs, "UTF-8"));
            String line = null;
            while ((line = br.readLine()) != null) {
                // Keeps the field before the first comma.
                String[] arr = line.split(",");
                result.add(arr[0]);
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private List<String> getChengshi() {
        try (InputStream codeIs = getAssets().open(Tools.getConfigFile(this, "shiqu"))) {
            List<String> result = new ArrayList<>();
            BufferedReader br = new BufferedReader(new InputStreamReader(codeIs));
            String line = null;
            while ((line = br.readLine()) != null) {
                String[] arr = line.split(",");
                // Takes the second field, so mChengshi.get(i) pairs with mShiqu.get(i) for the
                // same line.
                result.add(arr[1]);
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private CalEditText mInput;
    private List<String> mUnitList = new ArrayList<String>();
    private List<CalAdapter.Data> mData = new ArrayList<CalAdapter.Data>();

    @Override
    public void onClick(View v) {
        if (v == mLayout1) {
            changeFragment(0);
        } else if (v == mLayout2) {
            changeFragment(1);
        } else if (v == mButton1 || v == mButton2 || v == mSpinner2) {
            // Hides the keyboard so it does not cover the dropdown.
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (v == mSearch1) {
            String s = mSpinner1.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(this, getResources().getString(R.string.input_search), Toast.LENGTH_SHORT).show();
                return;
            }
            mSpinner1.clearFocus();
            mResult.setText("");
            // Lists each row whose second field contains s, as first field, newline, second field,
            // with a blank line between rows. Searching x over lines A,x1 and B,x2 gives A, x1, a
            // blank line, B, x2.
            for (int i = 0; i < mChengshi.size(); i++)
                if (mChengshi.get(i).contains(s)) {
                    if (!TextUtils.isEmpty(mResult.getText()))
                        mResult.append(("\n\n"));
                    mResult.setVisibility(View.VISIBLE);
                    mResult.append(mShiqu.get(i) + "\n" + mChengshi.get(i));
                    mResult2.setVisibility(View.GONE);
                }
            mResult.setVisibility(View.VISIBLE);
            // With no match the view would stay empty, so the localized unknown text is shown
            // instead.
            if (TextUtils.isEmpty(mResult.getText().toString()))
                mResult.append(getString(R.string.unknown));
            hideInputMethod(mSpinner1);
        } else if (v == mSearch2) {
            String s = mSpinner2.getText().toString();
            // Only an empty field is rejected; the query itself uses mSelected2, not this text.
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(this, getResources().getString(R.string.input_search), Toast.LENGTH_SHORT).show();
                return;
            }
            mSpinner2.clearFocus();
            for (int i = 0; i < mShiqu.size(); i++) {
                // The text is the selected mDestShiqu value, a blank line, then the joined list
                // that getSearchResult builds for that value.
                mResult.setText(mDestShiqu.get(mSelected2) + "\n\n" + getSearchResult());
            }
            mResult.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mResult.getText().toString()))
                mResult.append(getString(R.string.unknown));
            hideInputMethod(mSpinner2);
        }
    }


}
