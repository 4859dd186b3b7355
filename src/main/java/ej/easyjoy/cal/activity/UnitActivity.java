/*
 * Converts a number between units of one quantity. The units come from an asset file named by the
 * "config" intent extra, and the "title" extra is the heading. Each line of the file gives a unit
 * name and a scale: getUnit and getScale read them into parallel lists that share indices with
 * mSelected, the popup entries and mData rows. Tapping convert runs process, which fills a row for
 * every other unit with input × target scale / selected scale using BigDecimal. The popup is built
 * after onCreate returns, and a touch while it is open only closes it.
 */
package ej.easyjoy.cal.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.adapter.SystemAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.PopupView;
import ej.easyjoy.cal.view.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

public class UnitActivity extends BaseActivity implements View.OnClickListener{
    private boolean bInit = false;
    private TextView mCal, mTextView;
    private View mBack, mShowLayout, button;
    private CalEditText mInput;
    private ArrayAdapter<String> mAdapter;
    private RecyclerView mListView;
    private SystemAdapter mResultAdapter;
    private List<String> mUnitArray;
    private List<SystemAdapter.Data> mData = new ArrayList<>();
    private PopupView mPopup;
    /**
     * Index into both mUnitArray and mScaleArray; starts at 0, the first line of the config file.
     */
    private int mSelected;
    private List<String> mScaleArray;
    private List<PopupViewAdapter.Data> mUnSelData;
    TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_layout);
        mCal = (TextView) findViewById(R.id.convert);
        mShowLayout = findViewById(R.id.show_layout);
        mTextView = (TextView) findViewById(R.id.item);
        mBack = findViewById(R.id.backbtn);
        mInput = (CalEditText) findViewById(R.id.input);
        // Input is limited to 10 integer digits and 8 decimal digits.
        mInput.setDecimalMaxBit(8);
        mInput.setIntegerMaxBit(10);
        button = findViewById(R.id.button);
        mListView = (RecyclerView) findViewById(R.id.content_layout);
        String file = getIntent().getStringExtra("config");
        // The asset is read twice, once for the name column and once for the scale column, so both
        // lists have one entry per line.
        mUnitArray = getUnit(file);
        mScaleArray = getScale(file);
        String title = getIntent().getStringExtra("title");
        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        titleBar.setTitle(title);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mListView.setLayoutManager(manager);
        mResultAdapter = new SystemAdapter(UnitActivity.this, mData);
        mCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setVisibility(View.VISIBLE);
                process(mSelected);
                hideInputMethod(mInput);
                mInput.clearFocus();
            }
        });

        mAdapter = new ArrayAdapter<>(this, R.layout.spinner_text, mUnitArray);
        mAdapter.setDropDownViewResource(R.layout.system_spinner_item_layout);
        mShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        resetAdapter(0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        // initMenuPopup is posted to run after onCreate returns; until then mPopup is null, which
        // is why resetAdapter and dispatchTouchEvent check it.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                initMenuPopup();
            }
        });
        mListView.setAdapter(mResultAdapter);
        mListView.setVisibility(View.GONE);
    }

    private void showPopup(){
        hideInputMethod(mInput);
        int parentLocation[] = new int[2];
        mShowLayout.getLocationOnScreen(parentLocation);
        int y = parentLocation[1] + mShowLayout.getHeight();
        mPopup.showAtLocation(mShowLayout, (Tools.getScreenWidth(this) - mPopup.getWidth())/2, y);
    }

    private void initMenuPopup(){
        mUnSelData = new ArrayList<>();
        for(int i = 0; i < mUnitArray.size(); i++){
            StringBuilder item = new StringBuilder(mUnitArray.get(i));
            if(item.indexOf(":") >= 0){
                item = item.replace(item.indexOf(":"), item.indexOf(")"),"");
            }
            if(i == mSelected){
                mTextView.setText(item.toString());
            }
            mUnSelData.add(new PopupViewAdapter.Data(i,item.toString()));
        }


        // Uses the popup's default size. Choosing a unit only changes mSelected and the label; the
        // typed value is kept and converted from the new unit on the next convert.
        mPopup = new PopupView(this,mUnSelData);
        mPopup.setGravity(Gravity.CENTER);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data item) {
                mSelected = item.number;
                mTextView.setText(item.text);
                mPopup.dismiss();

            }
        });

    }

    /**
     * Rebuilds mData with every unit except index, each showing "0", and refreshes the popup once
     * it exists.
     */
    private void resetAdapter(int index){
        mData.clear();
        for(int i = 0; i < mUnitArray.size(); i++){
            if(i == index) continue;
            mData.add(new SystemAdapter.Data(i, mUnitArray.get(i), "0"));
        }
        if(mPopup != null){
            mPopup.refresh();
        }
    }

    private void process(int selected){
        String number = mInput.getText().toString();
        if(TextUtils.isEmpty(number)){
            findViewById(R.id.no_input).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        }else{
            findViewById(R.id.no_input).setVisibility(View.GONE);
        }
        double num = Double.valueOf(number);
        resetAdapter(selected);
        String result = "";

        for(int i = 0; i < mData.size(); i++){
            SystemAdapter.Data md = mData.get(i);
            // Scales are parsed as BigDecimal from the file text for each row; a selected scale of
            // zero makes divide throw ArithmeticException.
            String selectedScale = mScaleArray.get(selected);
            String sScale = mScaleArray.get(md.index);
            BigDecimal num1 = new BigDecimal(number);
            BigDecimal k2 = new BigDecimal(sScale);
            BigDecimal k1 = new BigDecimal(selectedScale);
            // The result is value × target scale / selected scale to 12 significant digits, shown
            // without exponent or trailing zeros: with a selected scale of 1 and a target scale of
            // 100, input 2 shows "200".
            result = delLastZero(num1.multiply(k2).divide(k1, new MathContext(12)).toPlainString());
            mData.get(i).setNumber(result);
        }
        mResultAdapter.notifyDataSetChanged();

    }

    /**
     * index marks the start of the last run of '0' characters and resets on any other character;
     * this runs only when the text has a '.'. "12.500" cuts to "12.5", "200.0" cuts to "200." and
     * then to "200", and "200" is returned unchanged.
     */
    private String delLastZero(String num){
        int index = -1;
        if(num.indexOf('.') >= 0){
            for(int i = 0; i < num.length(); i++){
                char s = num.charAt(i);
                if(s == '0'){
                    if(index == -1){
                        index = i;
                    }
                }else
                    index = -1;
            }
        }
        if(index != -1) {
            String sub = num.substring(0, index);
            return sub.charAt(sub.length()-1) == '.' ? sub.substring(0, sub.length() - 1) : sub;
        }else{
            return  num;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        if(v == mBack) finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press while the popup is showing closes it, and the event is not passed on to the
        // window's views.
        if(ev.getAction() == MotionEvent.ACTION_DOWN &&  mPopup != null && mPopup.isShowing()){
            mPopup.dismiss();
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Keeps the text before the first comma on each line, or the whole line if it has none. An
     * IOException is printed, and the lines read so far are returned.
     */
    private List<String> getUnit(String file){
        List<String> mList = new ArrayList<>();
        String line;
        try (InputStream inputStream = getAssets().open(file)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = reader.readLine()) != null){
                mList.add(line.split(",")[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Keeps the text between the first and second comma. A line with no comma makes index 1 throw
     * ArrayIndexOutOfBoundsException.
     */
    private List<String> getScale(String file){
        List<String> mList = new ArrayList<>();
        String line;
        try (InputStream inputStream = getAssets().open(file)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = reader.readLine()) != null){
                Log.i("", "heool = " + line);
                mList.add(line.split(",")[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mList;
    }
}
