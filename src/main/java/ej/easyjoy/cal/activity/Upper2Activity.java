/*
 * Converts the amount typed on an on-screen keypad into its Chinese uppercase monetary wording and
 * shows it below the input. Each key tap goes through onClick, which edits the input text,
 * reparses the whole text and hands the value to number2CNMontrayUnit. That method works on the
 * amount in hundredths and walks it from the lowest digit up. For each digit it prepends a numeral
 * from CN_UPPER_NUMBER and a position unit from CN_UPPER_MONETRAY_UNIT, and the table index moves
 * up one place with each digit.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.CalAdapter;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.TitleBarView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Upper2Activity extends BaseActivity implements View.OnClickListener {
    private boolean bInit = false;
    private RecyclerView mList;
    private List<String> mUnitList = new ArrayList<>();
    private CalAdapter mAdapter;
    private List<CalAdapter.Data> mData = new ArrayList<>();
    private TitleBarView mTitlebar;
    private TextView [] mNumberList;
    private View mBack;
    private CalEditText mInput;
    private TextView mResult;
    private TextView mDot;
    private View mClear;
    private TextView mClearAll;
    private static final int MONEY_PRECISION = 2;//保留两位小数
    private static final String CN_FULL = "";
    private static final String CN_NEGATIVE = "负";//负
    private static final String CN_ZEOR_FULL = "零圆";//零圆
    private static final String[] CN_UPPER_NUMBER = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};//大写数字
    /**
     * Indexed by position counted from the second decimal place: 0 and 1 are the decimals, 2 is
     * the ones place, and every fourth index from 2 (6, 10, 14) is a group unit; 18 positions in
     * all.
     */
    private static final String[] CN_UPPER_MONETRAY_UNIT = {"分", "角", "圆", "拾", "佰", "仟", "萬", "拾", "佰", "仟",
        "亿", "拾", "佰", "仟", "兆", "拾", "佰", "仟"};//货币单位
    private Spinner mSpinner;
    private int mSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upper_layout);
        mList = (RecyclerView)findViewById(R.id.content_layout);
        mTitlebar = (TitleBarView)findViewById(R.id.titlebar);
        mTitlebar.setTitle(getString(R.string.item_dxje));
        mInput = (CalEditText) findViewById(R.id.input);
        mResult = (TextView) findViewById(R.id.result);
        mInput.setDecimalMaxBit(MONEY_PRECISION);
        mNumberList = new TextView[10];
        for (int i = 0; i < 10; i ++) {
            // Assumes the ids n0 to n9 are consecutive, so key i always types digit i.
            mNumberList[i] = (TextView)findViewById(R.id.n0+i);
            mNumberList[i].setOnClickListener(this);
            mNumberList[i].getPaint().setFakeBoldText(true);
        }
        mClear = findViewById(R.id.clear);
        mClearAll = (TextView) findViewById(R.id.clearall);
        mDot = (TextView) findViewById(R.id.dot);
        mClearAll.getPaint().setFakeBoldText(true);
        mDot.getPaint().setFakeBoldText(true);
        mClear.setOnClickListener(this);
        mClearAll.setOnClickListener(this);
        mDot.setOnClickListener(this);
    }

    /**
     * 将数字金额转换为中文大写金额
     *
     * @param monetray BigDecimal类型金额
     * @return 中文大写金额
     */
    public String number2CNMontrayUnit(BigDecimal monetray) {
        StringBuffer buffer = new StringBuffer();
        //是否负数
        int signNum = monetray.signum();
        //0直接返回中文零圆整
        if (signNum == 0) {
           return CN_ZEOR_FULL + getString(R.string.zheng_s);
        }
        //金额放大100倍后四舍五入并取绝对值
        long number = monetray.movePointRight(MONEY_PRECISION).setScale(0, BigDecimal.ROUND_HALF_UP).abs().longValue();
        //得到小数位，之前保留两位
        long scale = number % 100;
        int numUnit = 0;
        int numIndex = 0;
        boolean bZero = false;
        //没有小数部分，从圆开始
        if(scale <= 0) {
            number = number / 100;
            numIndex = 2;
            bZero = true;
        }
        //分位为0，从角开始
        if(scale > 0 && scale % 10 <= 0) {
            number = number / 10;
            numIndex = 1;
            bZero = true;
        }
        int zeroSize = 0;
      //分别对每一位进行处理
        while(true) {
            if(number <= 0){
                break;
            }

            //每次获取到最后一个数
            numUnit = (int) (number % 10);
            if (numUnit > 0) {
                // When positions 6 to 8 are all zero, the zero branch skipped the group unit at
                // index 6 because its number % 1000 was 0. That unit is therefore added here,
                // before the digit at index 9; index 13 restores the unit at index 10 the same
                // way.
                if ((numIndex == 9) && (zeroSize >= 3)) {
                    buffer.insert(0, CN_UPPER_MONETRAY_UNIT[6]);
                }
                if ((numIndex == 13) && (zeroSize >= 3)) {
                    buffer.insert(0, CN_UPPER_MONETRAY_UNIT[10]);
                }
                buffer.insert(0, CN_UPPER_MONETRAY_UNIT[numIndex]);
                buffer.insert(0, CN_UPPER_NUMBER[numUnit]);
                bZero = false;
                zeroSize = 0;
            } else {
                ++zeroSize;
                if (!(bZero)) {
                    buffer.insert(0, CN_UPPER_NUMBER[numUnit]);
                }
                bZero = true;
                // number is positive inside the loop, so the ones unit is written even when the
                // ones digit is zero.
                if (numIndex == 2) {
                    if (number > 0) {
                        buffer.insert(0, CN_UPPER_MONETRAY_UNIT[numIndex]);
                    }
                } else if (((numIndex - 2) % 4 == 0) && number % 1000 > 0) {
                    buffer.insert(0, CN_UPPER_MONETRAY_UNIT[numIndex]);
                }
            }
            number = number / 10;
            ++numIndex;
        }
        //如果signNum == -1，则说明输入的数字为负数，就在最前面追加特殊字符：负
        if (signNum == -1) {
            buffer.insert(0, CN_NEGATIVE);
        }
        //输入的数字小数点后两位为"00"，就在最后面追加特殊字符：整
        if (scale <= 0) {
            buffer.append(getString(R.string.zheng_s));
        }

        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        // A digit replaces a lone "0", so no leading zero stays in front of it.
        for (int i = 0; i < 10; i ++) {
            if (v == mNumberList[i]) {
                if (mInput.getText().toString().equals("0")) {
                    mInput.setText("");
                }
                mInput.append(String.valueOf(i));
            }
        }
        if (v == mDot) {
            if (TextUtils.isEmpty(mInput.getText())) {
                mInput.setText("0");
            }
            mInput.append(".");
        } else if (v == mClear) {
            // Backspace on a single character leaves "0", never an empty field.
            if (mInput.getText().length() == 1) {
                mInput.setText("0");
            } else if (mInput.getText().length() > 0) {
                mInput.setText(mInput.getText().subSequence(0, mInput.getText().length() - 1));
            }
        } else if (v == mClearAll) {
            mInput.setText("0");
            mResult.setText("0");
            mInput.setText("");
            mResult.setText(getString(R.string.upper_tips));
        }
        //如果我们的输入框为空  直接返回
        if (TextUtils.isEmpty(mInput.getText())) {
            return;
        }
        if (TextUtils.isEmpty(mInput.getText().toString())) {
            mInput.setText("0");
            mResult.setText("0");
        }

        String str = mInput.getText().toString();
        // Text with a second dot is reset to "0.", which converts as zero.
        if (str.indexOf(".") >= 0) {
            if (str.indexOf(".", str.indexOf(".") + 1) > 0) {
                str = "0.";
                mInput.setText("0.");
                mInput.setSelection("0.".length());
            }
        }
        // The whole input is reconverted on every tap, parsed through double first.
        BigDecimal bd = BigDecimal.valueOf(Double.valueOf(str));
       String result = number2CNMontrayUnit(bd);
        mResult.setText(result);
    }


}
