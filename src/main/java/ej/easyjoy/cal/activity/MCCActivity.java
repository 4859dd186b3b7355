/*
 * Looks up entries in a comma-separated asset table, which is read once per column into seven
 * parallel lists where index i always means the same row. The first tab's field drives two paths.
 * After a 200 ms pause with at least two characters, refresh() fills a RelationListView popup with
 * matches from one list, and picking one writes that text back. The search button or an Enter key
 * runs search(), which checks every column and prints one block per matching row into mResult. The
 * second tab's field matches only columns 0 and 1. The popup and most click listeners exist only
 * after the first field has been laid out.
 */
package ej.easyjoy.cal.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.CalAdapter;
import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.FullScreenLinearLayout;
import ej.easyjoy.cal.view.PopupView2;
import ej.easyjoy.cal.view.RelationListView;
import ej.easyjoy.cal.view.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MCCActivity extends BaseActivity implements View.OnClickListener {
    private TextView mLayout1;
    private TextView mLayout2;
    private ImageView mLayout1Line;
    private ImageView mLayout2Line;
    private View mButton1;
    private View mButton2;
    private View mSearch1;
    private View mSearch2;
    private EditText mSpinner1;
    ArrayAdapter<String> adapter1;
    ArrayAdapter<String> adapter2;
    private EditText mSpinner2;
    private List<String> mUnitList = new ArrayList<>();
    /**
     * Row index of the last entry picked from a popup; because the lists are parallel, it indexes
     * all seven of them alike.
     */
    private int mSelected1;
    private int mSelected2;
    private List<CalAdapter.Data> mData = new ArrayList<>();
    private CalEditText mInput;
    private TextView mTips;
    private PopupView2 mTipsPopup;
    private RelationListView mPopup;
    /**
     * Rows shown by mPopup; created in initMenuPopup and refilled by refresh(), so it stays null
     * until the runnable posted in onCreate has run.
     */
    private List<PopupViewAdapter.Data> mUnSelData;
    private List<PopupViewAdapter.Data> mUnSelData2;
    private TextView mResult;
    private TextView mResult2;
    private ScrollView mScrollView;

    /**
     * The seven lists from here down each hold one column of the same asset file: in declaration
     * order, columns 0, 1, 6, 5, 3, 4 and 2. They therefore have equal length and share row
     * indexes.
     */
    private List<String> mDaima1;
    private List<String> mDaima2;
    private List<String> mQuhao;
    private List<String> mContryName1;
    private List<String> mContryName2;
    private List<String> mContrySimpleName1;
    private List<String> mContrySimpleName2;
    /**
     * Created on the UI thread along with the activity, so runnables posted to it run on that
     * thread and may touch views.
     */
    private Handler mHandler = new Handler();
    private FullScreenLinearLayout mRoot;

    /**
     * Debounced lookup task: each text change removes it before reposting, and a popup pick
     * removes it, so at most one is pending.
     */
    private Runnable mAutoSearch = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /**
     * Holds column 4 or column 2, depending on Tools.isCN; the tips popup maps a picked row index
     * back through this list.
     */
    private List<String> mSpiner1List;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcc_layout);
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
        mTips = (TextView) findViewById(R.id.tips);
        mScrollView = (ScrollView) findViewById(R.id.scroll);
        mRoot = (FullScreenLinearLayout) findViewById(R.id.root);
        mInput = (CalEditText) findViewById(R.id.input);
        mResult = (TextView) findViewById(R.id.result);
        mResult2 = (TextView) findViewById(R.id.result2);

        // Each reader reopens and rescans the whole asset, so the lists line up row for row. A row
        // with fewer than six fields makes a fixed field index go out of range, and the readers do
        // not catch that exception.
        mQuhao = getQuHao();
        mDaima1 = getDaima1();
        mDaima2 = getDaima2();
        mContryName1 = getName1();
        mContryName2 = getName2();
        mContrySimpleName1 = getSimpleName1();
        mContrySimpleName2 = getSimpleName2();

        List<String> noRepeatdaimas = new ArrayList<>();
        for (String daima : mDaima1) {
            if (!noRepeatdaimas.contains(daima)) {
                noRepeatdaimas.add(daima);
            }
        }

        TitleBarView titlebar = (TitleBarView) findViewById(R.id.titleBar);
        titlebar.setTitle(getResources().getString(R.string.item_mcc));

        adapter2 = new ArrayAdapter<>(this, R.layout.simple_spinner_item_left,
                mContrySimpleName1);
        adapter2.setDropDownViewResource(R.layout.shiqu_spinner_item_layout);


        mSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (Tools.isCN(this)) {
            mSpiner1List = mContrySimpleName1;
        } else {
            mSpiner1List = mContrySimpleName2;
        }
        changeFragment(0);

        // Deferred with post so that the field has been measured and getWidth() gives the popup a
        // real width. The button listeners are attached only here, after mPopup exists, so
        // showPopup never runs before the popup is built.
        mSpinner1.post(new Runnable() {
            @Override
            public void run() {
                initMenuPopup(mSpinner1, mSpiner1List);
                mButton1.setOnClickListener(MCCActivity.this);
                mButton2.setOnClickListener(MCCActivity.this);
                mLayout1.setOnClickListener(MCCActivity.this);
                mLayout2.setOnClickListener(MCCActivity.this);
                mSearch2.setOnClickListener(MCCActivity.this);
                mSpinner2.setOnClickListener(MCCActivity.this);
                mSearch1.setOnClickListener(MCCActivity.this);
            }
        });


        mSpinner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: every change cancels the pending lookup. Typing "C" then "H" quickly
                // queues nothing for "C" (one character), then queues refresh 200 ms after "H".
                mHandler.removeCallbacks(mAutoSearch);
                // An Enter newline is stripped and treated as a press of the search button.
                // setSelection moves the cursor back to the end, because setText resets it.
                if (s.toString().contains("\n")) {
                    mSpinner1.setText(mSpinner1.getText().toString().replaceAll("\n", ""));
                    mSpinner1.setSelection(mSpinner1.getText().toString().length());
                    mSearch1.performClick();
                } else {
                    if (s != null && s.length() >= 2) {
                        mHandler.postDelayed(mAutoSearch, 200);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The second field has no auto lookup; only an Enter newline triggers its search button.
        mSpinner2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains("\n")) {
                    mSpinner2.setText(mSpinner2.getText().toString().replaceAll("\n", ""));
                    mSpinner2.setSelection(mSpinner2.getText().toString().length());
                    mSearch2.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showPopup() {
        View anchor = null;
        // Whichever tab's underline is visible decides the anchor, so the popup opens under that
        // tab's field.
        if (mLayout1Line.getVisibility() == View.VISIBLE) {
            anchor = mSpinner1;
        } else {
            anchor = mSpinner2;
        }
        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        int x = pos[0];
        // Places the popup just under the anchor's bottom edge in screen coordinates; on API 21
        // and later, the status bar height reported by Tools is subtracted first.
        int y = pos[1] + anchor.getHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            y -= Tools.getStateBarHeight(this);
        }
        mPopup.getWidth();
        mPopup.showAtLocation(x, y);
    }

    private void hidePopup() {
        mPopup.dismiss();
    }

    private void refresh() {
        String input = mSpinner1.getText().toString();
        // Re-checked here because the text may have shrunk below two characters since the task was
        // queued.
        if (input.length() < 2) {
            mPopup.dismiss();
            return;
        }
        List<String> findin = null;
        boolean isFind = false;
        // The lists are tried in a fixed order, and only the first list with any case-insensitive
        // substring hit is used. If "ch" occurs anywhere in column 4, only column 4 entries are
        // offered, even when columns 2 or 5 also contain it.
        for (int i = 0; i < mContrySimpleName1.size(); i++) {
            if (mContrySimpleName1.get(i).toUpperCase().contains(input.toUpperCase())) {
                isFind = true;
                findin = mContrySimpleName1;
            }
        }
        if (!isFind) {
            for (int i = 0; i < mContrySimpleName2.size(); i++) {
                if (mContrySimpleName2.get(i).toUpperCase().contains(input.toUpperCase())) {
                    isFind = true;
                    findin = mContrySimpleName2;
                }
            }
        }
        if (!isFind) {
            for (int i = 0; i < mDaima1.size(); i++) {
                if (mDaima1.get(i).toUpperCase().contains(input.toUpperCase())) {
                    isFind = true;
                    findin = mDaima1;
                }
            }
        }
        if (!isFind) {
            for (int i = 0; i < mDaima2.size(); i++) {
                if (mDaima2.get(i).toUpperCase().contains(input.toUpperCase())) {
                    isFind = true;
                    findin = mDaima2;
                }
            }
        }
        if (!isFind) {
            for (int i = 0; i < mQuhao.size(); i++) {
                if (mQuhao.get(i).toUpperCase().contains(input.toUpperCase())) {
                    isFind = true;
                    findin = mQuhao;
                }
            }
        }
        if (!isFind) {
            for (int i = 0; i < mContryName1.size(); i++) {
                if (mContryName1.get(i).toUpperCase().contains(input.toUpperCase())) {
                    isFind = true;
                    findin = mContryName1;
                }
            }
        }
        if (!isFind) {
            for (int i = 0; i < mContryName2.size(); i++) {
                if (mContryName2.get(i).toUpperCase().contains(input.toUpperCase())) {
                    isFind = true;
                    findin = mContryName2;
                }
            }
        }
        // findin stays null when no list matched, which closes any open popup.
        if (findin == null || findin.size() == 0) {
            hidePopup();
            return;
        }
        // mUnSelData is the same list object passed to RelationListView in initMenuPopup, so it is
        // refilled in place before mPopup.refresh().
        mUnSelData.clear();
        for (int i = 0; i < findin.size(); i++) {
            if (findin.get(i).toUpperCase().contains(input.toUpperCase())) {
                // Each entry keeps its row index and the matched column's text. If row 12 of
                // column 1 contains the input, the entry is (12, column 1 text of row 12).
                PopupViewAdapter.Data data = new PopupViewAdapter.Data(i, findin.get(i));
                mUnSelData.add(data);
            }
        }
        mPopup.refresh();
        showPopup();
    }

    private void initMenuPopup(TextView selectTv, List<String> dataList) {
        // Popup height is 60% of the screen height, so a 2000 px screen gives 1200 px.
        int height = (int) (Tools.getScreenHeight(this) * 0.6f);
        mUnSelData = new ArrayList<>();
        // Width comes from selectTv, which has a real width only because this runs inside the post
        // from onCreate.
        mPopup = new RelationListView(this, selectTv.getWidth(), height, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                // The field receives the text of whichever column matched, which may be a code
                // rather than a name; the row index goes to mSelected1.
                mSelected1 = data.number;
                mSpinner1.setText(data.text);
                mSpinner1.setSelection(data.text.length());
                mPopup.dismiss();
                // The pick's own text change queued a search; it would reopen the list.
                mHandler.removeCallbacks(mAutoSearch);
            }
        });
        mPopup.dismiss();
        // The popup is dismissed first so it starts hidden, then is added above the content with
        // wrap-content size.
        addContentView(mPopup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRoot.setWatchView(mPopup);
        // A tap on the root closes the keyboard opened for the first field.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod(mSpinner1);
            }
        });
        mRoot.setEditList(mSpinner1);
    }

    private void initTipsPopup() {
        int height = (int) (Tools.getScreenHeight(this) * 0.6f);
        mUnSelData2 = new ArrayList<>();
        mTipsPopup = new PopupView2(this, mSpinner1.getWidth(), height, mUnSelData2);
        mTipsPopup.setGravity(Gravity.LEFT);
        mTipsPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected1 = data.number;
                // data.number is used as a row index into mSpiner1List, so the field shows column
                // 4 or column 2 text for that row, whatever text the entry itself carried.
                mSpinner1.setText(mSpiner1List.get(mSelected1));
                mSpinner1.setSelection(mSpiner1List.get(mSelected1).length());
                mTipsPopup.dismiss();
            }
        });
    }

    private void showTipsPopup() {
        mTipsPopup.showAsDropDown(mSpinner1);
    }


    /**
     * 0 selects the first tab and any other value selects the second. The visible underline set
     * here is what showPopup reads to choose its anchor.
     */
    private void changeFragment(int f) {
        if (f == 0) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_2_content).setVisibility(View.GONE);
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_1_content).setVisibility(View.VISIBLE);
        } else {
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_1_content).setVisibility(View.GONE);
            findViewById(R.id.layout_2_content).setVisibility(View.VISIBLE);
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Column 0 of each line. On IOException, the part of the list read so far is returned; an
     * empty list makes every lookup report nothing found.
     */
    private List<String> getDaima1() {
        List<String> daimas = new ArrayList<>();
        String fileName = Tools.getConfigFile(this, "daima");
        try (InputStream in = getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
            String info = "";
            while ((info = bufferedReader.readLine()) != null) {
                String[] fields = info.split(",");
                daimas.add(fields[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return daimas;
    }

    /**
     * Column 1 of each line, read the same way as getDaima1.
     */
    private List<String> getDaima2() {
        List<String> daimas = new ArrayList<>();
        String fileName = Tools.getConfigFile(this, "daima");
        try (InputStream in = getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
            String info = "";
            while ((info = bufferedReader.readLine()) != null) {
                String[] fields = info.split(",");
                daimas.add(fields[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return daimas;
    }

    /**
     * Column 4 of each line.
     */
    private List<String> getSimpleName1() {
        List<String> values = new ArrayList<>();
        String fileName = Tools.getConfigFile(this, "daima");
        try (InputStream in = getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
            String info = "";
            while ((info = bufferedReader.readLine()) != null) {
                String[] fields = info.split(",");
                values.add(fields[4]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return values;
    }

    private List<String> getQuHao() {
        List<String> values = new ArrayList<>();
        String fileName = Tools.getConfigFile(this, "daima");
        try (InputStream in = getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
            String info = "";
            while ((info = bufferedReader.readLine()) != null) {
                String[] fields = info.split(",");
                // String.split drops trailing empty fields, so a line whose seventh field is blank
                // also ends up here. Such lines get "" so this list keeps one entry per row like
                // the others.
                if (fields.length < 7) {
                    values.add("");
                    continue;
                }
                values.add(fields[6]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Column 2 of each line.
     */
    private List<String> getSimpleName2() {
        List<String> values = new ArrayList<>();
        String fileName = Tools.getConfigFile(this, "daima");
        try (InputStream in = getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
            String info = "";
            while ((info = bufferedReader.readLine()) != null) {
                String[] fields = info.split(",");
                values.add(fields[2]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Column 5 of each line.
     */
    private List<String> getName1() {
        List<String> values = new ArrayList<>();
        String fileName = Tools.getConfigFile(this, "daima");
        try (InputStream in = getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
            String info = "";
            while ((info = bufferedReader.readLine()) != null) {
                String[] fields = info.split(",");
                values.add(fields[5]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Column 3 of each line.
     */
    private List<String> getName2() {
        List<String> values = new ArrayList<>();
        String fileName = Tools.getConfigFile(this, "daima");
        try (InputStream in = getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
            String info = "";
            while ((info = bufferedReader.readLine()) != null) {
                String[] fields = info.split(",");
                values.add(fields[3]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return values;
    }

    @Override
    public void onClick(View v) {
        if (v == mLayout1) {
            changeFragment(0);
        } else if (v == mLayout2) {
            changeFragment(1);
        } else if (v == mButton1) {
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (v == mButton2) {
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (v == mSpinner2) {
            // nothing to do for the second input itself
        } else if (v == mSearch1) {
            mSpinner1.clearFocus();
            search();
            hideInputMethod(mSpinner1);
        } else if (v == mSearch2) {
            // Fewer than two characters, including an empty field, shows a toast and stops.
            if (TextUtils.isEmpty(mSpinner2.getText()) || mSpinner2.getText().toString().length() < 2) {
                Toast.makeText(this, getResources().getString(R.string.least_2_char), Toast.LENGTH_SHORT).show();
                return;
            } else if (mSpinner2.getText().length() < 2) {
                Toast.makeText(this, getResources().getString(R.string.least_2_char), Toast.LENGTH_SHORT).show();
                return;
            }
            mSpinner2.clearFocus();
            String text = mSpinner2.getText().toString();
            mResult.setText("");
            boolean isFind = false;
            // Case-sensitive substring match on column 0. If rows 3 and 7 both contain the text,
            // two blocks separated by a blank line are written.
            for (int i = 0; i < mDaima1.size(); i++) {
                Log.i("", "vbnm = " + mDaima1.get(i) + "," + text);
                if (mDaima1.get(i).contains(text)) {
                    if (!TextUtils.isEmpty(mResult.getText())) {
                        mResult.append("\n\n");
                    }
                    mResult.append(getString(R.string.erweima) + "   " + mDaima1.get(i) + "\n" + getString(R.string.sanweima) + "   " + mDaima2.get(i) + "\n" + getString(R.string.zwjc) + "   " + mContrySimpleName1.get(i) + "\n" + getString(R.string.zwqc) + "   " + mContryName1.get(i) + "\n" + getString(R.string.ywjc) + "   " + mContrySimpleName2.get(i) + "\n" + getString(R.string.ywqc) + "   " + mContryName2.get(i) + "\n");
                    isFind = true;
                }
            }
            // no two-letter code matched, try the three-letter codes
            if (!isFind) {
                for (int i = 0; i < mDaima2.size(); i++) {
                    Log.i("", "vbnm = " + mDaima1.get(i) + "," + text);
                    if (mDaima2.get(i).contains(text)) {
                        if (!TextUtils.isEmpty(mResult.getText())) {
                            mResult.append("\n\n");
                        }
                        mResult.append(getString(R.string.erweima) + mDaima1.get(i) + "\n" + getString(R.string.sanweima) + mDaima2.get(i) + "\n" + getString(R.string.zwjc) + mContrySimpleName1.get(i) + "\n" + getString(R.string.zwqc) + mContryName1.get(i) + "\n" + getString(R.string.ywjc) + mContrySimpleName2.get(i) + "\n" + getString(R.string.ywqc) + mContryName2.get(i) + "\n");
                    }
                }
            }
            // When nothing matched, the result shows the unknown string instead of staying blank.
            if (TextUtils.isEmpty(mResult.getText().toString()))
                mResult.append(getString(R.string.unknown));
        }
    }

    private void search() {
        // An empty field and a one-character field get different toasts; both stop the search.
        if (TextUtils.isEmpty(mSpinner1.getText())) {
            Toast.makeText(this, getResources().getString(R.string.input_search), Toast.LENGTH_SHORT).show();
            return;
        } else if (mSpinner1.getText().length() < 2) {
            Toast.makeText(this, getResources().getString(R.string.least_2_char), Toast.LENGTH_SHORT).show();
            return;
        }
        String pattern = mSpinner1.getText().toString();
        mResult.setText("");
        String resultStr = "";
        List<Integer> matchIndexes = new ArrayList<>();
        // area codes are compared with a leading '+'
        String quhaoPattern = pattern;
        // Worked example: input "86" is compared as "+86", and input "+86" is left as is. The
        // area-code match is exact, not a substring.
        if (pattern.charAt(0) != '+') {
            quhaoPattern = "+" + pattern;
        }
        for (int i = 0; i < mContrySimpleName1.size(); i++) {
            // Names in columns 2 to 5 match by case-insensitive substring; columns 0 and 1 and the
            // area code need a case-insensitive exact match. So "u" can match many names, but it
            // matches a code only if the code is exactly "U".
            if (mContrySimpleName1.get(i).toUpperCase().contains(pattern.toUpperCase()) || mContrySimpleName2.get(i).toUpperCase().contains(pattern.toUpperCase()) || mContryName1.get(i).toUpperCase().contains(pattern.toUpperCase()) || mContryName2.get(i).toUpperCase().contains(pattern.toUpperCase()) || mDaima1.get(i).toUpperCase().equals(pattern.toUpperCase()) || mDaima2.get(i).toUpperCase().equals(pattern.toUpperCase()) || mQuhao.get(i).toUpperCase().equals(quhaoPattern.toUpperCase())) {
                if (!TextUtils.isEmpty(resultStr)) {
                    resultStr = resultStr + "\n\n";
                }
                matchIndexes.add(i);
                // Each block leaves out a full-name line when it equals the short name, and the
                // area-code line when that column is empty.
                resultStr = resultStr + getString(R.string.zwjc) + "   " + mContrySimpleName1.get(i) + "\n" +
                        (mContryName1.get(i).equals(mContrySimpleName1.get(i)) ? "" : getString(R.string.zwqc) + "   " + mContryName1.get(i) + "\n") +
                        getString(R.string.ywjc) + "   " + mContrySimpleName2.get(i) + "\n" +
                        (mContryName2.get(i).equals(mContrySimpleName2.get(i)) ? "" : getString(R.string.ywqc) + "   " + mContryName2.get(i) + "\n") +
                        getString(R.string.erweima) + "   " + mDaima1.get(i) + "\n" +
                        getString(R.string.sanweima) + "   " + mDaima2.get(i) + "\n" +
                        (TextUtils.isEmpty(mQuhao.get(i)) ? "" : getString(R.string.quhao_) + "   " + mQuhao.get(i)) + "\n";
            }
        }
        mResult.append(resultStr);
        if (TextUtils.isEmpty(mResult.getText().toString()))
            mResult.append(getString(R.string.unknown));
        mTips.setVisibility(View.GONE);
        // The scroll is posted after 100 ms instead of running at once, so the ScrollView can
        // first re-measure the new result text.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        }, 100);
    }

    private void chageData(List<String> conf) {

    }

}
