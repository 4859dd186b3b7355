/*
 * Converts a whole number typed in one base into bases 2, 8, 10, 16 and 32. The index mSelected
 * picks the base, and with it the allowed characters, digit limits and keyboard type. A text
 * watcher filters and upper-cases the input as it changes. Tapping the convert view runs process,
 * which rebuilds mData with every other base and fills each row by parsing the input to a long
 * with N_to_10 and formatting it with _10_to_N. Choosing a base in the popup sets mSelected and
 * clears the input.
 */
package ej.easyjoy.cal.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.adapter.SystemAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.PopupView;
import ej.easyjoy.cal.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SystemActivity extends BaseActivity implements View.OnClickListener{
    private TextView mCal, mTextView;
    private View mBack, mShowLayout, button;
    private CalEditText mInput;
    private ArrayAdapter<String> mAdapter;
    private RecyclerView mListView;
    private SystemAdapter mResultAdapter;
    private List<String> mUnitList = new ArrayList<>();
    private List<SystemAdapter.Data> mData = new ArrayList<>();
    private PopupView mPopup;
    /**
     * Index into mUnitList and numStr_Allow. The switch in process maps 0 to 4 onto bases 2, 8,
     * 10, 16 and 32; it starts at 0, so base 2 is selected on launch.
     */
    private int mSelected;
    private List<PopupViewAdapter.Data> mUnSelData;
    private boolean bInit = false;

    /**
     * Digit character for each value 0 to 61, indexed by remainder in _10_to_N, so value 10 is 'a'
     * and value 31 is 'v'.
     */
    private static char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
            'y', 'z','A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Same ordering as digits; N_to_10 takes a character's position here as its value, so 'f' is
     * at 15.
     */
    private static String numStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Accepted characters per selected index, in the same order as process maps bases; the base 32
     * row ends at 'v' and 'V' because 32 digits are 0-9 and a-v.
     */
    private static String[] numStr_Allow = new String[] {
        "01",
                "01234567",
                "0123456789",
                "0123456789abcdefABCDEF",
                "0123456789abcdefghijklmnopqrstuvABCDEFGHIJKLMNOPQRSTUV"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_layout);
        mShowLayout = findViewById(R.id.show_layout);
        mCal = (TextView) findViewById(R.id.convert);
        mTextView = (TextView) findViewById(R.id.item);
        mBack = findViewById(R.id.backbtn);
        mInput = (CalEditText) findViewById(R.id.input);
        button = findViewById(R.id.button);
        mListView = (RecyclerView) findViewById(R.id.content_layout);
        // The order of this resource array defines the indices shared by mSelected, resetAdapter,
        // the popup entries and the switches in process.
        String[] numberList = getResources().getStringArray(R.array.unit);
        for(int i  = 0; i< numberList.length; i++)
            mUnitList.add(numberList[i]);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mListView.setLayoutManager(manager);
        mResultAdapter = new SystemAdapter(this, mData);
        mCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setVisibility(View.VISIBLE);
                process(mSelected);
                hideInputMethod(mInput);
                mInput.clearFocus();
            }
        });
        mAdapter = new ArrayAdapter<>(SystemActivity.this, R.layout.spinner_text, numberList);
        mAdapter.setDropDownViewResource(R.layout.system_spinner_item_layout);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();

                boolean bRemove = false;
                String string_allow = numStr_Allow[mSelected];
                // Strip every character not valid for the selected base
                for (int i = 0; i < string.length(); )
                {
                    // i advances only when a character is kept, because replace removes every copy
                    // of a rejected character and shifts the next one into position i; in base 8,
                    // "19a" drops '9' to give "1a", then drops 'a' to give "1".
                    if (string_allow.indexOf(string.charAt(i)) < 0)
                    {
                        bRemove = true;
                        string = string.replace(String.valueOf(string.charAt(i)), "");
                    }
                    else
                    {
                        i++;
                    }
                }

                if (bRemove)
                {
                    // setText runs this watcher again with the filtered text; that pass removes
                    // nothing, so the recursion stops there. setSelection keeps the cursor at the
                    // end.
                    mInput.setText(string);
                    mInput.setSelection(string.length());

                }

                if(s != null){
                    String str = s.toString();
                    for(int i = 0; i < str.length(); i++){
                        // A lowercase a to f upper-cases the whole text. Upper-case letters still
                        // pass numStr_Allow for bases 16 and 32, and the rewritten text re-enters
                        // the watcher with nothing left to change.
                        if("abcdef".indexOf(str.charAt(i)) >= 0){
                            String num = str.toUpperCase();
                            mInput.setText(num);
                            mInput.setSelection(num.length());
                            break;
                        }
                    }
                }
            }
        });

        mShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod(mInput);
                showPopup();
            }
        });
        mListView.setAdapter(mResultAdapter);
        TitleBarView titleBarView = (TitleBarView)findViewById(R.id.titleBar);
        titleBarView.setTitle(getResources().getString(R.string.item_jzzh));
        // Fills the rows for base 2 before any conversion, each showing "0"; the list stays hidden
        // until convert is tapped.
        resetAdapter(0);
        initMenuPopup();

        // These are the same limits the popup sets when index 0 is chosen.
        mInput.setDecimalMaxBit(4);
        mInput.setIntegerMaxBit(30);

        mListView.setVisibility(View.GONE);
    }

    /**
     * Centres the popup horizontally on the screen, with its top at the bottom edge of
     * mShowLayout, using that view's position on screen.
     */
    private void showPopup(){
        hideInputMethod(mInput);
        int parentLocation[] = new int[2];
        mShowLayout.getLocationOnScreen(parentLocation);
        int y = parentLocation[1] + mShowLayout.getHeight();
        mPopup.showAtLocation(mShowLayout, (Tools.getScreenWidth(this) - mPopup.getWidth())/2, y);
    }

    /**
     * Builds one popup entry per unit with the entry number equal to its list index.
     * StringBuilder.replace removes from ':' up to but not including ')', so "X (a:b)" shows as "X
     * (a)".
     */
    private void initMenuPopup(){
        mUnSelData = new ArrayList<>();
        for(int i = 0; i < mUnitList.size(); i++){
            StringBuilder item = new StringBuilder(mUnitList.get(i));
            if(item.indexOf(":") >= 0){
                item = item.replace(item.indexOf(":"), item.indexOf(")"),"");
            }
            if(i == mSelected){
                mTextView.setText(item.toString());
            }
            mUnSelData.add(new PopupViewAdapter.Data(i,item.toString()));
        }
        // The popup is 60% of the screen width, with wrap-content height.
        mPopup = new PopupView(this, (int)(Tools.getScreenWidth(this)*0.6f), WindowManager.LayoutParams.WRAP_CONTENT, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data item) {
                // item.number is the loop index assigned above, so mSelected follows the unit
                // array order. The label gets the full unit name, not the shortened menu text, and
                // the input is cleared so digits typed for the old base are not read in the new
                // one.
                mSelected = item.number;
                mTextView.setText(mUnitList.get(mSelected));
                mPopup.dismiss();
                mInput.setText("");
                // Base 2 allows 30 integer digits, base 32 allows 12 and every other base 15, so
                // the value fits in a long.
                if(mSelected == 0){
                    mInput.setDecimalMaxBit(4);
                    mInput.setIntegerMaxBit(30);
                }else {
                    mInput.setDecimalMaxBit(4);
                    mInput.setIntegerMaxBit(mSelected == 4 ? 12 : 15);
                }

                if(mSelected == 3 || mSelected == 4){
                    // Only bases 16 and 32 get the text keyboard, so letters can be typed.
                    mInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    mInput.setAllowChar(numStr_Allow[mSelected]);
                }else{
                    mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mInput.setAllowChar(null);
                }

            }
        });
    }


    /**
     * Clears and refills mData, the list given to mResultAdapter, with every unit except index,
     * each showing "0"; with five units and index 3, the rows are 0, 1, 2 and 4.
     */
    private void resetAdapter(int index){
        mData.clear();
        for(int i = 0; i < mUnitList.size(); i++){
            if(i == index) continue;
            mData.add(new SystemAdapter.Data(i, mUnitList.get(i), "0"));
        }
    }

    private void process(int selected){
        String num = mInput.getText().toString();
        // Empty input shows the no_input view, hides the results and stops before any parsing.
        if(TextUtils.isEmpty(num)){
            findViewById(R.id.no_input).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        }else{
            findViewById(R.id.no_input).setVisibility(View.GONE);
        }
        String result = "";

        resetAdapter(selected);

        int rate = 0;
        switch (selected)
        {
            case 0:
                rate = 2;
                break;

            case 1:
                rate = 8;
                break;

            case 2:
                rate = 10;
                break;

            case 3:
                rate = 16;
                break;

            case 4:
                rate = 32;
                break;

            default:
                rate = 10;
                break;
        }

        // Every row goes through a long. For input "1A" in base 16, N_to_10 gives 1*16 + 10 = 26,
        // so the base 2 row is "11010" and the base 8 row is "32".
        for(int i = 0; i < mData.size(); i++){
            SystemAdapter.Data data = mData.get(i);
            int index = data.index;
            switch (index){
                case 0:
                    result = _10_to_N(N_to_10(num, rate), 2);

                    break;
                case 1:
                    result = _10_to_N(N_to_10(num, rate), 8);

                    break;
                case 2:
                    result = _10_to_N(N_to_10(num, rate), 10);
                    break;
                case 3:
                    result = _10_to_N(N_to_10(num, rate), 16);
                    break;
                case 4:
                    result = _10_to_N(N_to_10(num, rate), 32);
                    break;
            }

            // Upper-cases letter digits so results match the upper-cased input.
            result = result.toUpperCase();
            mData.get(i).setNumber(result);
        }
        mResultAdapter.notifyDataSetChanged();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; the other click listeners are set as anonymous classes in
        // onCreate.
        if(v == mBack) finish();
    }

    /**
     *
     * 描述：10进制转换为N进制.
     *
     * @param Ten_num
     *            : 十进制数 如"12"
     * @param rate
     *            ：进制数如“16”
     * @return : 返回一个rate进制数
     */
    public static String _10_to_N(long Ten_num, int rate) {
        // Remainders come out least significant first, so the stack reverses them. For 26 to base
        // 16, 26 % 16 = 10 gives 'a' and 26 / 16 = 1 gives '1', which pop as "1a". Zero skips the
        // loop and returns "0". A negative value gives a negative remainder, which cannot index
        // digits.
        long num = Ten_num;
        Stack<Character> stack = new Stack<Character>();
        StringBuilder sb = new StringBuilder(0);
        while (num != 0) {
            stack.add(digits[(int) (num % rate)]);
            num = num / rate;
        }
        while (!stack.isEmpty()) {
            sb.append(stack.pop());
        }
        return (sb.length() == 0) ? "0" : sb.toString();
    }

    /**
     *
     * 描述：N进制转换成10进制.
     *
     * @param N_num
     *            ：N进制数, 如 " FF " (rate = 16)
     * @param rate
     *            : 进制数如“16”
     * @return : 返回一个十进制数
     */
    public static long N_to_10(String N_num, int rate) {
        // Reads the digits from the last character backwards while multi grows by rate, so "FF" in
        // base 16 is 15*1 + 15*16 = 255.
        char[] ch = N_num.toCharArray();
        int len = ch.length;
        if(rate == 10)
        {
            // Base 10 goes straight to Long.parseLong, which throws NumberFormatException for text
            // that is not a decimal long.
            return Long.parseLong(N_num);
        }
        long sum = 0;
        long multi = 1;
        for (int i = len - 1; i >= 0; i--) {
            // Input is upper-cased while typing; digit values are looked up case-insensitively
            sum += multi * (numStr.indexOf(Character.toLowerCase(ch[i])));
            multi = multi * rate;

        }
        return sum;
    }
}
